/*
 * Requests a login verification code with an OkGo GET that ends in the phone number. The callback
 * gives the listener one of two calls. onSuccess gets a fixed text when "success" is true.
 * onFailure gets the server's errMessage, a parse-error text, or whatever onErrorHandled receives.
 */
package com.jallatec.largetransportapp.mvp.login.model;

import android.content.Context;

import com.jallatec.largetransportapp.common.Logger;
import com.jallatec.largetransportapp.mvp.IContract;
import com.jallatec.largetransportapp.view.AbstractStringDialogCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class ILoginCodeModelImpl implements IContract.IModel {
    private Context mContext;

    public ILoginCodeModelImpl(Context context) {
        this.mContext = context;
    }

    @Override
    public void getMessage(String phone, IContract.IListener iListener) {
        // The phone is appended without encoding as the final path segment.
        String url = "https://www.transport-service.example:9545/api/base-service/app/operator/loginSendVerify/" + phone;
        GetRequest<String> getRequest = OkGo.get(url);
        // Tagging with the context lets OkGo cancel this request by that tag.
        getRequest.tag(mContext).execute(new AbstractStringDialogCallback(mContext) {
            @Override
            protected void onErrorHandled(String data) {
                iListener.onFailure(data);
            }

            @Override
            public void Success(Response<String> response) {
                String body = response.body();
                Logger.e("lyt", "获取登录验证码：" + body);
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    // getBoolean throws JSONException when "success" is missing or not a boolean,
                    // and the same holds for getString on errMessage below. Either case falls into
                    // the catch and reports the parse-error text.
                    if (jsonObject.getBoolean("success")) {
                        iListener.onSuccess("发送成功！");
                    } else {
                        String msg = jsonObject.getString("errMessage");
                        iListener.onFailure(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    iListener.onFailure("数据解析错误");
                }
            }
        });
    }
}
