/*
 * Uses the same status routing as the other string callbacks but holds no Activity. HTTP 200
 * reaches Success, 400 and other codes become a message for onErrorHandled, and 401 is dropped
 * with no callback. Subclasses override both hooks, which do nothing by default.
 */
package com.jallatec.largetransportapp.view;

import com.jallatec.largetransportapp.common.Logger;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

public abstract class AbstractMyStringCallback extends StringCallback {


    protected void Success(Response<String> response) {
    }

    @Override
    public void onSuccess(Response<String> response) {
        if (response.code() == 200) {
            Success(response);
        } else if (response.code() == 401) {
            // 401 is ignored here
        } else if (response.code() == 400) {
            onErrorHandled("无此权限");
        } else {
            onErrorHandled(response.message());
        }
    }

    @Override
    public void onError(Response<String> response) {
        Logger.e("onError：" + response.code() + response.getException());
        // There is no connectivity check here, unlike the context-holding callbacks, so an offline
        // failure is reported by its exception type.
        if (response.getException() instanceof SocketTimeoutException) {//请求链接超时异常
            onErrorHandled("请求链接超时");
        } else if (response.getException() instanceof ConnectException) {//连接异常
            onErrorHandled("服务器异常，请稍后重试");
        } else {
            onErrorHandled(response.getException().getMessage());
        }
    }

     protected void onErrorHandled(String errorMessage){
        //do nothing
    }


}
