/*
 * Posts a prepared JSON login body to the login endpoint. Both the password and mobile presenters
 * send through it. On success it reads the "data" object, saves the token, operator id and two
 * subscribe values to preferences, and reports "desc" through the listener. Any other outcome
 * reaches the listener's onFailure as errMessage, a parse-error text, or the onErrorHandled text.
 */
package com.jallatec.largetransportapp.mvp.login.model;

import android.content.Context;

import com.jallatec.largetransportapp.common.Logger;
import com.jallatec.largetransportapp.mvp.login.contract.ILoginContract;
import com.jallatec.largetransportapp.utils.PrefsUtil;
import com.jallatec.largetransportapp.view.AbstractStringDialogCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ILoginModelImpl implements ILoginContract.IModel {
    private Context context;

    public ILoginModelImpl(Context context) {
        this.context = context;
    }

    @Override
    public void getMessage(String jsonContent, ILoginContract.IListener iListener) {
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, jsonContent);
        String url = "https://www.transport-service.example:9545/api/base-service/app/operator/appLogin";
        PostRequest<String> postRequest = OkGo.<String>post(url).upRequestBody(body);
        postRequest.tag(context).execute(new AbstractStringDialogCallback(context) {
            @Override
            protected void onErrorHandled(String data) {
                iListener.onFailure(data);
            }

            @Override
            public void Success(Response<String> response) {
                String body = response.body();
                // 返回内容含登录令牌，不写入日志
                Logger.e("登录:" + (body == null ? 0 : body.length()));
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    // A missing or non-boolean "success" throws and ends in the parse-error
                    // failure, and nothing is saved.
                    if (jsonObject.getBoolean("success")) {
                        // getJSONObject throws if "data" is absent or not an object, so a
                        // malformed success reply stores nothing and reports the parse-error text.
                        JSONObject data = jsonObject.getJSONObject("data");
                        // optString yields an empty string for a missing key, so absent fields are
                        // saved as empty rather than failing the login.
                        String token = data.optString("token");
                        String operId = data.optString("operId");
                        String appUserSubscribe = data.optString("appUserSubscribe");
                        String appGroupSubscribe = data.optString("appGroupSubscribe");
                        String desc = data.optString("desc");
                        // Saving happens before onSuccess, so anything triggered by the success
                        // callback can already read the token, as the login-log upload does.
                        PrefsUtil.getInstance(context).saveString("key_token", token);
                        PrefsUtil.getInstance(context).saveString("key_operId", operId);
                        // The same operId is stored under both key_operId and key_account_id.
                        PrefsUtil.getInstance(context).saveString("key_account_id", operId);
                        PrefsUtil.getInstance(context).saveString("appUserSubscribe", appUserSubscribe);
                        PrefsUtil.getInstance(context).saveString("appGroupSubscribe", appGroupSubscribe);
                        iListener.onSuccess(desc);
                    } else {
                        // optString is used here, so a reply without errMessage reports empty
                        // failure text rather than the parse-error one.
                        String errMessage = jsonObject.optString("errMessage");
                        iListener.onFailure(errMessage);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    iListener.onFailure("数据解析错误");
                }
            }
        });
    }
}
