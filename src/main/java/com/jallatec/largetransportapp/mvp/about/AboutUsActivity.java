/*
 * Shows the About Us screen. Its contact entry places a phone call, and its two agreement entries
 * open AgreementUrlActivity with different "Type" extras. A call goes through call, which first
 * checks CALL_PHONE with checkReadPermission. If the permission is missing, a tip dialog appears
 * and the system request starts; onRequestPermissionsResult later dismisses that dialog and shows
 * a toast on denial. A granted result does not place the call, so the user has to tap again.
 */
package com.jallatec.largetransportapp.mvp.about;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.jallatec.largetransportapp.R;
import com.jallatec.largetransportapp.base.BaseAppCompatActivity;
import com.jallatec.largetransportapp.mvp.login.AgreementUrlActivity;
import com.jallatec.largetransportapp.view.dialog.CustomDialogTips;

public class AboutUsActivity extends BaseAppCompatActivity {
    CustomDialogTips dialogTips;
    /**
     * Request code that ties the CALL_PHONE request to its branch in onRequestPermissionsResult;
     * results with any other code are ignored there.
     */
    public final static int REQUEST_CALL_PERMISSION = 10111;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us, getString(R.string.about_us));

        findViewById(R.id.contact_us).setOnClickListener(v -> {
            call("tel:4001234567");
        });

        findViewById(R.id.to_agreement).setOnClickListener(v -> {
            Intent intent = new Intent(AboutUsActivity.this, AgreementUrlActivity.class);
            intent.putExtra("Type", 2);
            startActivity(intent);
        });

        findViewById(R.id.to_agreement1).setOnClickListener(v -> {
            Intent intent = new Intent(AboutUsActivity.this, AgreementUrlActivity.class);
            intent.putExtra("Type", 1);
            startActivity(intent);
        });
    }

    private void showDiaLog() {
        // The tip dialog stays open while the system permission prompt is pending and is dismissed
        // when the result arrives.
        dialogTips = new CustomDialogTips(this, R.style.CustomDialog, R.layout.dialog_style_item_tip, true);
        dialogTips.show();
    }

    /**
     * Returns true only when the permission is already held. Otherwise it shows the tip dialog,
     * starts the system request and returns false at once, before the user answers.
     */
    public boolean checkReadPermission(String each, int requestCode) {
        boolean permission = ContextCompat.checkSelfPermission(this, each) == PackageManager.PERMISSION_GRANTED;
        if (!permission) {
            showDiaLog();
            ActivityCompat.requestPermissions(this, new String[]{each}, requestCode);
        }
        return permission;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CALL_PERMISSION:
                if (dialogTips != null) {
                    dialogTips.dismiss();
                }
                // An empty permissions array means the request was interrupted, so no toast
                // appears; otherwise a denied first result asks the user to allow dialing.
                if (permissions.length != 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "请允许拨号权限", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    public void call(String tel) {
        boolean b = checkReadPermission(Manifest.permission.CALL_PHONE, REQUEST_CALL_PERMISSION);
        if (b) {
            // ACTION_CALL dials straight away without the dialer confirming, which is why the
            // CALL_PHONE grant must be held first.
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(tel));
            startActivity(intent);
        }
    }

}
