/*
 * Fetches one notification by id with the stored bearer token and hands the parsed
 * NotificationMessageEntity to the listener. A true success flag leads to parsing the data object.
 * A false flag forwards errMessage. A JSON problem becomes a fixed parse-error message. Transport
 * failures come through onErrorHandled.
 */
package com.jallatec.largetransportapp.mvp.version.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jallatec.largetransportapp.common.Logger;
import com.jallatec.largetransportapp.entity.NotificationMessageEntity;
import com.jallatec.largetransportapp.mvp.version.contract.IGetNotificationMessageContract;
import com.jallatec.largetransportapp.utils.PrefsUtil;
import com.jallatec.largetransportapp.view.AbstractStringDialogCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class IGetNotificationMessageModelImpl implements IGetNotificationMessageContract.IModel {
    private Context mContext;

    public IGetNotificationMessageModelImpl(Context mContext) {
        this.mContext = mContext;
    }


    @Override
    public void getMessage(String par, final IGetNotificationMessageContract.IListener listener) {
        String token = PrefsUtil.getInstance(mContext).getString("key_token", "");
        // par is appended directly to the path, so a null id would produce the literal text null
        // in the URL.
        GetRequest<String> request = OkGo.get("https://www.transport-platform.example:9545/api/base-service/notice/info/" + par);
        request.headers("Authorization", "Bearer " + token);
        request.tag(mContext).execute(new AbstractStringDialogCallback(mContext) {
            @Override
            public void Success(Response<String> response) {
                String body = response.body();
                Logger.e("lyt","mqtt的通知消息："+body);
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    // getBoolean throws on a missing or non-boolean success field, which lands in
                    // the parse-error branch.
                    boolean success = jsonObject.getBoolean("success");
                    if (success) {
                        // getJSONObject throws when data is missing or not an object, so a
                        // successful reply without data is reported as a parse error rather than
                        // passing null on.
                        NotificationMessageEntity entity = JSON.parseObject(jsonObject.getJSONObject("data").toString(), NotificationMessageEntity.class);
                        listener.onSuccess(entity);
                    } else {
                        // optString gives an empty string when errMessage is absent.
                        String errMessage = jsonObject.optString("errMessage");
                        listener.onFailure(errMessage);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onFailure("数据解析错误");
                }
            }

            @Override
            protected void onErrorHandled(String errorMsg) {
                // Transport and HTTP failures reach the listener through the same onFailure path.
                listener.onFailure(errorMsg);
            }
        });
    }
}
