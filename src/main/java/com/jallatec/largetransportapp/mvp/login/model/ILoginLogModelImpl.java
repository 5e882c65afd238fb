/*
 * Uploads a login-log record. The given string is posted as a JSON body, with a bearer token taken
 * from preferences under "key_token". The response is only logged, and errors are dropped, so
 * callers never learn the outcome.
 */
package com.jallatec.largetransportapp.mvp.login.model;

import android.content.Context;

import com.jallatec.largetransportapp.common.Logger;
import com.jallatec.largetransportapp.mvp.login.contract.ILoginLogContract;
import com.jallatec.largetransportapp.utils.PrefsUtil;
import com.jallatec.largetransportapp.view.AbstractMySelfDefStringCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ILoginLogModelImpl implements ILoginLogContract.IModel {
    private Context mContext;

    public ILoginLogModelImpl(Context context) {
        this.mContext = context;
    }

    @Override
    public void getMessage(String content) {
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        // content goes out unchanged, so the caller must pass already-serialised JSON.
        RequestBody body = RequestBody.create(mediaType, content);
        // ILoginModelImpl saves this token after a successful login, so the header carries a token
        // only when this upload comes after that login.
        String token = PrefsUtil.getInstance(mContext).getString("key_token", "");

        String url = "https://www.transport-service.example:9545/api/base-service/loginLog/save";
        PostRequest<String> postRequest = OkGo.<String>post(url)
                .upRequestBody(body)
                .headers("Authorization", "Bearer " + token);
        postRequest.tag(mContext).execute(new AbstractMySelfDefStringCallback(mContext) {
            @Override
            public void Success(Response<String> response) {
                String body = response.body();
                Logger.e("lyt", "登录日志上传：" + body);
            }

            // Failures are deliberately swallowed, so a failed upload reaches no caller.
            @Override
            protected void onErrorHandled(String data) {

            }
        });
    }
}
