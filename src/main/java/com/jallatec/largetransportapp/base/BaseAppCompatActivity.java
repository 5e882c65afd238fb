/*
 * Shared base for the app's Activities. On create, it registers the Activity with AppManager and
 * sets a white status bar. In MainActivity only, it also registers a connectivity-change receiver.
 * It provides permission requests under request code 11, with a toast when the first result is
 * denied. It also offers a hit test for touches outside an EditText and a title-bar setup whose
 * back icon finishes the Activity. On destroy, it unregisters that receiver, cancels OkGo requests
 * tagged with this Activity and removes it from AppManager, all before the framework teardown.
 */
package com.jallatec.largetransportapp.base;

import android.Manifest;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.jallatec.largetransportapp.MainActivity;
import com.jallatec.largetransportapp.R;
import com.jallatec.largetransportapp.common.AppManager;
import com.jallatec.largetransportapp.service.NetStateBroadcastReceiver;
import com.jallatec.largetransportapp.view.TitleBar;
import com.lzy.okgo.OkGo;

public abstract class BaseAppCompatActivity extends AppCompatActivity {

    protected TitleBar titleBar;
    /**
     * Non-null only in MainActivity, where setStatusBar creates it; onDestroy relies on this null
     * check to decide whether to unregister.
     */
    public NetStateBroadcastReceiver receivers;
    protected void setStatusBar() {
        // The light-status-bar flag asks for dark status icons so they stay visible on the white
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // Compares exact classes, so a subclass of MainActivity would not register the receiver.
        if(getClass().equals(MainActivity.class))
        {
            receivers = new NetStateBroadcastReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            registerReceiver(receivers, filter);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with finishActivity in onDestroy, so AppManager tracks the Activity for its whole
        // lifetime.
        AppManager.getInstance().addActivity(this);
        setStatusBar();
    }

    /**
     * Checks RECORD_AUDIO only. It returns true if the permission is already granted. Otherwise it
     * starts a request and returns false, and the user's answer arrives later in
     * onRequestPermissionsResult.
     */
    public boolean checkPermission1() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.RECORD_AUDIO}, 11);
            return false;
        } else
            return true;
    }

    public void checkSelfPermission() {
        // Runtime permissions start at API 23, so earlier versions skip the check. If any one of
        // the five is missing, all five are requested together.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO
                        , Manifest.permission.ACCESS_COARSE_LOCATION
                        , Manifest.permission.ACCESS_FINE_LOCATION
                        , Manifest.permission.READ_EXTERNAL_STORAGE
                        , Manifest.permission.WRITE_EXTERNAL_STORAGE}, 11);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, and for both requests above that is RECORD_AUDIO. An
        // empty result array, which the system sends when the dialog is cancelled, also shows the
        // toast.
        if (requestCode == 11) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            } else {
                Toast.makeText(this, "请允许同意该权限.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Returns true only when v is an EditText and the touch lies strictly outside its window box;
     * a null view or any other kind of view returns false.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // Example: an EditText at (100, 200) sized 300 by 50 spans x from 100 to 400 and y
            // from 200 to 250. A touch at (150, 220) returns false and one at (150, 260) returns
            // true. Points exactly on an edge count as outside.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets the layout first and then the title bar. The layout must contain a TitleBar with id
     * title_bar, or setUpToolbar throws on the null view.
     */
    public void setContentView(int layoutResID, String title) {
        super.setContentView(layoutResID);
        setUpToolbar(title);

    }

    /**
     * 初始化toolbar
     */
    protected void setUpToolbar(String title) {
        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(title);
        titleBar.setToolbarNavigationIcon(R.mipmap.back);
        // The back arrow only finishes this Activity.
        titleBar.setOnToolbarNavigationClick(v -> finish());
    }

    @Override
    protected void onDestroy() {

        // Only MainActivity registers a receiver, so other Activities skip unregisterReceiver,
        // which throws for a receiver that was never registered.
        if(receivers!=null)
        {
            unregisterReceiver(receivers);
        }
        // Cancels pending OkGo requests tagged with this Activity, so their callbacks do not reach
        // a destroyed screen.
        OkGo.getInstance().cancelTag(this);
        AppManager.getInstance().finishActivity(this);
        super.onDestroy();
    }

    @Override
    public boolean moveTaskToBack(boolean nonRoot) {
        // Ignores the caller's nonRoot and always passes true, so the task moves back even when
        // this Activity is not the root of its task.
        return super.moveTaskToBack(true);
    }
}
