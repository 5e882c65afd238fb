/*
 * Shows app version information and drives the update flow. onCreate registers for sticky
 * MessageEvent2 events, prepares a non-cancelable loading dialog, and asks the version presenter
 * for the release time, notes and force flag. If no event has marked the app as present, the
 * installed version is compared with the stored latest one, and an update dialog may start
 * UpdateService. Download results come back as events that close the loading dialog and, on
 * success, offer to install the APK.
 */
package com.jallatec.largetransportapp.mvp.version;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.jallatec.largetransportapp.R;
import com.jallatec.largetransportapp.base.BaseAppCompatActivity;
import com.jallatec.largetransportapp.entity.MessageEvent2;
import com.jallatec.largetransportapp.mvp.version.contract.IVersionContract;
import com.jallatec.largetransportapp.mvp.version.presenter.IVersionPresenterImpl;
import com.jallatec.largetransportapp.service.UpdateService;
import com.jallatec.largetransportapp.utils.Function;
import com.jallatec.largetransportapp.utils.PhoneInfoUtils;
import com.jallatec.largetransportapp.utils.PrefsUtil;
import com.jallatec.largetransportapp.utils.Toa;
import com.jallatec.largetransportapp.view.dialog.CustomDialog1;
import com.jallatec.largetransportapp.view.dialog.CustomDialog3;
import com.jallatec.largetransportapp.view.dialog.LoadingDialog;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VersionActivity extends BaseAppCompatActivity {
    private TextView versionName;
    private CustomDialog1 dialog1;
    private TextView timeTv;
    private TextView messageTv;
    private CustomDialog3 dialog3;
    /**
     * Non-cancelable loading dialog, built once in onCreate and shown only for forced updates
     * until a download result event arrives.
     */
    LoadingDialog dialog2;

    /**
     * Set by event type 3 and cleared by type 4. While it is true, a successful version query
     * skips the update check.
     */
    boolean ishasAPP = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version, getString(R.string.version_str));
        EventBus.getDefault().register(this);
        versionName = findViewById(R.id.version_name);
        timeTv = findViewById(R.id.add_time_text_view);
        messageTv = findViewById(R.id.add_message_text_view);
        showDiaLog2();
        checkApp();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops EventBus from holding and calling this activity after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Because delivery is sticky, the latest posted MessageEvent2 is received on register even if
     * it was posted earlier. Type 1 is a finished download, 2 a failed one, and 3 and 4 set
     * ishasAPP.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getMainActivityMessage(MessageEvent2 event) {
        if (event.getType() == 1) {
            //下载完成
            dialog2.dismiss();
            showDiaLog3(event.getApkFile());
        } else if (event.getType() == 2) {
            //下载失败
            dialog2.dismiss();
        } else if (event.getType() == 3) {
            //存在app
            ishasAPP = true;
        } else if (event.getType() == 4) {
            //不存在app
            ishasAPP = false;
        }
    }

    private void checkApp() {
        // An anonymous view lets the callbacks reach this activity's text views and ishasAPP
        // directly.
        IVersionContract.IView iView = new IVersionContract.IView() {
            @Override
            public String getPar() {
                return "";
            }

            @Override
            public void showErrInfo(String errInfo) {
                Toa.newShowShort(titleBar,errInfo);
            }

            @Override
            public void success(String isForce, String time, String message) {
                // Values that are empty or the literal text null are skipped, so the layout's
                // existing text stays in place.
                if (!TextUtils.isEmpty(time) && !"null".equals(time)) {
                    timeTv.setText(time);
                }
                if (!TextUtils.isEmpty(message)&& !"null".equals(message)) {
                    messageTv.setText(message);
                }
                if (!ishasAPP) {
                    checkVersion(isForce);
                }
            }
        };
        IVersionPresenterImpl iVersionPresenter = new IVersionPresenterImpl(this, iView);
        //获取app信息
        iVersionPresenter.getMessage();
    }

    private void checkVersion(String isforce) {
        // Only a negative result from compareVersion(installed, stored) opens the update dialog.
        // Zero or positive shows that the app is current, and any exception from the comparison
        // shows a version error.
        String app_NAME = PrefsUtil.getInstance(this).getString("key_versioncode");
        String version = PhoneInfoUtils.getVersionName(this);
        if (!TextUtils.isEmpty(app_NAME) && !"null".equals(app_NAME)) {
            versionName.setText(app_NAME);
            try {
                if (Function.compareVersion(version, app_NAME) < 0) {
                    showDiaLog1(isforce);
                } else {
                    Toa.newShowShort(titleBar, "已是最新版本");
                }
            } catch (Exception e) {
                Toa.newShowShort(titleBar, "版本出错");
                e.printStackTrace();
            }
        } else {
            // With no stored latest version, the installed version name is shown and no update is
            // offered.
            versionName.setText(version);
            Toa.newShowShort(titleBar, "已是最新版本");
        }
    }

    private void showDiaLog1(String isForce) {
        String content = PrefsUtil.getInstance(getApplicationContext()).getString("key_versionDesc");
        String title = "系统检测到最新版本" + PrefsUtil.getInstance(this).getString("key_versioncode") + "。请立即更新";
        // An isForce value of "1" selects the forced-update layout, and also decides below whether
        // the loading dialog blocks the screen.
        int resouce = "1".equals(isForce) ? R.layout.dialog_style_item13 : R.layout.dialog_style_item1;
        dialog1 = new CustomDialog1(this, R.style.CustomDialog, resouce, false, isForce, title);
        dialog1.setOnClickSubmitListener(d -> {
            //点击了确定
            Intent intent1 = new Intent(this, UpdateService.class);
            // UpdateService receives the stored download URL and the force flag; the activity
            // learns the outcome only through MessageEvent2 events.
            intent1.putExtra("key_version_url", PrefsUtil.getInstance(this).getString("key_url"));
            intent1.putExtra("key_is_force", isForce);
            startService(intent1);
            dialog1.dismiss();

            // For a forced update the loading dialog stays up, non-cancelable, until an event of
            // type 1 or 2 dismisses it.
            if ("1".equals(isForce)) {
                //强制更新
                dialog2.show();
            }
        });
        dialog1.show();
    }

    private void showDiaLog2() {
        dialog2 = new LoadingDialog(this, R.style.CustomDialog, R.layout.dialog_style_item32, false);
        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog2.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        dialog2.setCanceledOnTouchOutside(false);
        dialog2.setCancelable(false);
    }

    /**
     * 下载完成
     */
    private void showDiaLog3(final File file) {
        dialog3 = new CustomDialog3(this, R.style.CustomDialog, R.layout.dialog_style_item4, false, "下载成功");
        dialog3.setOnClickSubmitListener(d -> {
            //点击了确定
            install(file);
        });
        dialog3.show();
    }

    public void install(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // From Android N, passing a file URI to another app raises FileUriExposedException, so a
        // FileProvider content URI is built instead. Its authority string must match the provider
        // declared for the app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri apkUri = FileProvider.getUriForFile(this, "com.jallatec.largetransportapp.base"+".fileprovider", file);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The grant flags let the package installer read the content URI without holding
            // storage permission itself.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            // Older releases accept a plain file URI for the installer.
            Uri uri = Uri.fromFile(file);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        }
        startActivity(intent);
    }
}
