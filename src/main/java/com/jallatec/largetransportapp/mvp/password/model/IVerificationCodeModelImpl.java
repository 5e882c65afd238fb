/*
 * Asks the server to send a verification code and reports the outcome to a listener. getMessage
 * appends the caller's string to the request path of a GET with a bearer token from preferences. A
 * true success flag yields onSuccess with a fixed message, false yields onFailure with errMessage,
 * and errors from the base dialog callback come through onErrorHandled.
 */
package com.jallatec.largetransportapp.mvp.password.model;

import android.content.Context;

import com.jallatec.largetransportapp.common.Logger;
import com.jallatec.largetransportapp.mvp.IContract;
import com.jallatec.largetransportapp.utils.PrefsUtil;
import com.jallatec.largetransportapp.view.AbstractStringDialogCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class IVerificationCodeModelImpl implements IContract.IModel {
    private Context mContext;

    public IVerificationCodeModelImpl(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void getMessage(String par, IContract.IListener iListener) {
        String token = PrefsUtil.getInstance(mContext).getString("key_token", "");
        // par is joined to the path without encoding, so it must already be a valid path segment;
        // an empty par leaves the path ending at the slash.
        OkGo.<String>get("https://api.transport.example:9545/api/base-service/app/operator/updatePasswdSendVerify/" + par)
                .headers("Authorization", "Bearer " + token)
                .tag(mContext)
                .execute(new AbstractStringDialogCallback(mContext) {
                    @Override
                    public void Success(Response<String> response) {
                        String data = response.body();
                        Logger.e("lyt", "获取验证码：" + data);
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            // A missing or non-boolean success throws JSONException and is
                            // reported as the parse error message.
                            Boolean success = jsonObject.getBoolean("success");
                            if (success) {
                                iListener.onSuccess("发送成功！");
                            } else {
                                // A failed reply without errMessage throws too and ends in the
                                // same parse error path.
                                String errMessage = jsonObject.getString("errMessage");
                                iListener.onFailure(errMessage);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            iListener.onFailure("数据解析错误");
                        }
                    }

                    @Override
                    protected void onErrorHandled(String s) {
                        iListener.onFailure(s);
                    }
                });

    }
}
