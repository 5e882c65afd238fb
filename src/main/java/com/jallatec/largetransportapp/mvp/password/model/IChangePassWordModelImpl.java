/*
 * Sends a password change request and turns the JSON reply into a listener callback. getMessage
 * posts the caller's string as the JSON body with a bearer token read from preferences. The
 * reply's success flag selects onSuccess with a fixed message or onFailure with the server's
 * errMessage. Errors handled by the base dialog callback reach onFailure through onErrorHandled.
 */
package com.jallatec.largetransportapp.mvp.password.model;

import android.content.Context;

import com.jallatec.largetransportapp.common.Logger;
import com.jallatec.largetransportapp.mvp.IContract;
import com.jallatec.largetransportapp.utils.PrefsUtil;
import com.jallatec.largetransportapp.view.AbstractStringDialogCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class IChangePassWordModelImpl implements IContract.IModel {
    private Context mContext;

    public IChangePassWordModelImpl(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void getMessage(String par, IContract.IListener iListener) {
        // The token is read again on every call, so a token saved after this model was built is
        // still used.
        String token = PrefsUtil.getInstance(mContext).getString("key_token", "");
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        // par goes out as the raw body, so it must already be a JSON string; nothing here builds
        // or checks it.
        RequestBody body = RequestBody.create(JSON, par);
        OkGo.<String>post("https://api.transport.example:9545/api/base-service/app/operator/updatePassWordByMobile")
                .upRequestBody(body)
                .headers("Authorization", "Bearer " + token)
                .tag(mContext)
                .execute(new AbstractStringDialogCallback(mContext) {
                    @Override
                    public void Success(Response<String> response) {
                        String data = response.body();
                        Logger.e("lyt", "修改密码：" + data);
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            // getBoolean throws JSONException when success is missing or not a
                            // boolean, so such a reply ends in the catch and reports the parse
                            // error message, not a server message.
                            Boolean success = jsonObject.getBoolean("success");
                            if (success) {
                                iListener.onSuccess("修改成功");
                            } else {
                                // A failed reply without errMessage also throws here and falls
                                // through to the same parse error path.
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
