/*
 * Fetches the current user's notification list with the stored bearer token and turns the JSON
 * reply into NotificationMessageEntity objects for the listener. The reply is read as an object
 * with a success flag. When the flag is true its data array is parsed; when it is false its
 * errMessage text is passed on. Transport errors arrive through onErrorHandled. Malformed
 * top-level JSON becomes a fixed parse-error message.
 */
package com.jallatec.largetransportapp.mvp.version.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jallatec.largetransportapp.common.Logger;
import com.jallatec.largetransportapp.entity.NotificationMessageEntity;
import com.jallatec.largetransportapp.mvp.version.contract.IGetMyNotificationMessageContract;
import com.jallatec.largetransportapp.utils.PrefsUtil;
import com.jallatec.largetransportapp.view.AbstractStringDialogCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IGetMyNotificationMessageModelImpl implements IGetMyNotificationMessageContract.IModel {
    private Context mContext;

    public IGetMyNotificationMessageModelImpl(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void getMessage(final IGetMyNotificationMessageContract.IListener listener) {
        // Falls back to an empty string when no token is stored, and the request is still sent.
        String token = PrefsUtil.getInstance(mContext).getString("key_token", "");
        GetRequest<String> request = OkGo.get("https://www.transport-platform.example:9545/api/base-service/notice/new/message");
        request.headers("Authorization", "Bearer " + token);
        // Tagging with the context lets the request be cancelled together with others carrying
        // that tag.
        request.tag(mContext).execute(new AbstractStringDialogCallback(mContext) {
            @Override
            public void Success(Response<String> response) {
                String body = response.body();
                Logger.e("lyt","我的通知消息："+body);
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    // getBoolean throws when success is missing or not a boolean, which sends the
                    // reply to the parse-error branch.
                    boolean success = jsonObject.getBoolean("success");
                    if (success) {
                        // optJSONArray returns null for an absent or non-array data field.
                        // Substituting an empty JSON array there means the listener gets an empty
                        // list instead of null.
                        JSONArray dataArray = jsonObject.optJSONArray("data");
                        List<NotificationMessageEntity> entityList = JSON.parseArray(dataArray == null ? "[]" : dataArray.toString(), NotificationMessageEntity.class);
                        listener.onSuccess(entityList);
                    } else {
                        // optString yields an empty string when errMessage is absent, so the
                        // listener may receive empty text.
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
                // Network and HTTP failures end up in the same onFailure path as server-reported
                // errors.
                listener.onFailure(errorMsg);
            }
        });
    }
}
