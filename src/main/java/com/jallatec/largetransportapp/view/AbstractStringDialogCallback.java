/*
 * Adds a modal loading dialog to the same status routing used by the other string callbacks. The
 * dialog is built in the constructor, shown in onStart and dismissed in onFinish. Cancelling it
 * cancels OkGo requests tagged with the host activity. HTTP 401 opens a prompt that returns the
 * user to LoginActivity, and other results reach the Success and onErrorHandled hooks, which
 * subclasses override.
 */
package com.jallatec.largetransportapp.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Window;
import android.view.WindowManager;

import com.jallatec.largetransportapp.MainActivity;
import com.jallatec.largetransportapp.R;
import com.jallatec.largetransportapp.common.AppManager;
import com.jallatec.largetransportapp.common.CustomApplication;
import com.jallatec.largetransportapp.common.Logger;
import com.jallatec.largetransportapp.mvp.login.LoginActivity;
import com.jallatec.largetransportapp.utils.PhoneInfoUtils;
import com.jallatec.largetransportapp.view.dialog.CustomDialog2;
import com.jallatec.largetransportapp.view.dialog.LoadingDialog1;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

public abstract class AbstractStringDialogCallback extends StringCallback implements DialogInterface.OnCancelListener {

    private LoadingDialog1 dialog1;
    private Activity activity;
    private CustomDialog2 dialog2;

    /**
     * The context must be an Activity; it hosts both the loading dialog and the 401 prompt.
     */
    public AbstractStringDialogCallback(Context context) {
        dialog1 = new LoadingDialog1(context);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity = (Activity)context;
        dialog1.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        // Touches outside do not cancel the loader; any cancel that does happen reaches onCancel
        // through the listener set below.
        dialog1.setCanceledOnTouchOutside(false);

        dialog1.setMessage("数据加载");

        dialog1.setOnCancelListener(this);
    }

    protected void Success(Response<String> response) {
    }

    @Override
    public void onSuccess(Response<String> response) {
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

    protected void onErrorHandled(String errorMessage) {
        //do nothing
    }

    @Override
    public void onError(Response<String> response) {
        Logger.e("onError：" + response.code());
        // Connectivity is checked before the exception type, so an offline timeout is still
        // reported as a network problem.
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

    @Override
    public void onStart(Request<String, ? extends Request> request) {
        super.onStart(request);
        // The isShowing check keeps a second onStart on the same callback from showing the dialog
        // twice.
        if (dialog1 != null && !dialog1.isShowing()) {
            dialog1.show();
        }
    }

    @Override
    public void onFinish() {
        // The loader is hidden only here, so overrides of the hooks need not dismiss it.
        if (dialog1 != null && dialog1.isShowing()) {
            dialog1.dismiss();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Only requests whose tag is this activity are cancelled; a request with another tag keeps
        // running after the loader is cancelled.
        OkGo.getInstance().cancelTag( activity);
    }

    private void showDiaLog() {
        dialog2 = new CustomDialog2(activity, R.style.CustomDialog, R.layout.dialog_style_item3, false,
                        "", false)
                .setOnClickSubmitListener(v -> {
                    CustomApplication.clearAccountMsg(activity.getApplicationContext());
                    // MainActivity is closed through AppManager before LoginActivity starts,
                    // unlike the activity-only callback. The current activity is finished last
                    // unless it is MainActivity.
                    AppManager.getInstance().finishActivity(MainActivity.class);
                    Intent intent = new Intent(activity, LoginActivity.class);
                    activity.startActivity(intent);
                    dialog2.dismiss();
                    if (!activity.getClass().equals(MainActivity.class)) {
                        activity.finish();
                    }
        });
        dialog2.show();
    }
}
