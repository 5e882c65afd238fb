/*
 * Routes OkGo string responses into two hooks that subclasses override, Success and
 * onErrorHandled, and both do nothing by default. HTTP 200 goes to Success. A 401 opens a prompt
 * whose submit button sends the user to LoginActivity, and other outcomes become a message for
 * onErrorHandled. The constructor's context is kept as the Activity that hosts that prompt.
 */
package com.jallatec.largetransportapp.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.jallatec.largetransportapp.MainActivity;
import com.jallatec.largetransportapp.R;
import com.jallatec.largetransportapp.common.AppManager;
import com.jallatec.largetransportapp.common.CustomApplication;
import com.jallatec.largetransportapp.common.Logger;
import com.jallatec.largetransportapp.mvp.login.LoginActivity;
import com.jallatec.largetransportapp.utils.PhoneInfoUtils;
import com.jallatec.largetransportapp.view.dialog.CustomDialog2;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

public abstract class AbstractMySelfDefStringCallback extends StringCallback {

    private Activity activity;
    private CustomDialog2 dialog1;

    /**
     * The context must be an Activity or the cast throws; a null context passes the cast and
     * leaves activity null, which the 401 branch checks.
     */
    public AbstractMySelfDefStringCallback(Context context) {
        activity = (Activity)context;
    }

    protected void Success(Response<String> response) {
    }

    @Override
    public void onSuccess(Response<String> response) {
        // Only 200 reaches Success; 400 gets a fixed permission message, and any other code, such
        // as 500, passes response.message() on.
        if (response.code() == 200) {
            Success(response);
        } else if (response.code() == 401) {
            if (activity != null) {
                showDiaLog();
            }
        } else if (response.code() == 400) {
            onErrorHandled("无此权限");
        } else {
            onErrorHandled(response.message());
        }
    }

    @Override
    public void onError(Response<String> response) {
        Logger.e("onError：" + response.code() + response.getException());
        // Connectivity is checked first, so when offline the network message wins even if the
        // exception is a timeout.
        if (!PhoneInfoUtils.checkNet(activity.getApplicationContext())) {
            onErrorHandled("网络异常");
            return;
        }else {
            if (response.getException() instanceof SocketTimeoutException) {
                onErrorHandled("请求链接超时");
            } else if (response.getException() instanceof ConnectException) {
                onErrorHandled("服务器异常，请稍后重试");
            } else {
                onErrorHandled(response.getException().getMessage());
            }
        }
    }

    protected void onErrorHandled(String errorMessage) {
        //do nothing
    }

    private void showDiaLog() {
        dialog1 = new CustomDialog2(activity, R.style.CustomDialog, R.layout.dialog_style_item3, false,
                        "", false)
                .setOnClickSubmitListener(v -> {
                    dialog1.dismiss();
                    CustomApplication.clearAccountMsg(activity.getApplicationContext());
                    Intent intent = new Intent(activity, LoginActivity.class);
                    activity.startActivity(intent);
                // MainActivity is not finished here because the AppManager call below targets it
                // by class.
                if (!activity.getClass().equals(MainActivity.class)) {
                    activity.finish();
                }
                AppManager.getInstance().finishActivity(MainActivity.class);
        });
        dialog1.show();
    }
}
