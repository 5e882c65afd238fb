/*
 * Fetches alarm details by posting the caller's JSON string to the alarm info endpoint with the
 * stored bearer token, then reports to the listener. A reply with success true has its data object
 * mapped by fastjson into an AlarmDetailsEntity. A reply with success false passes on errMessage.
 * Malformed JSON and errors surfaced by the callback base class also end in onFailure.
 */
package com.jallatec.largetransportapp.mvp.alarm.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jallatec.largetransportapp.common.Logger;
import com.jallatec.largetransportapp.entity.AlarmDetailsEntity;
import com.jallatec.largetransportapp.mvp.alarm.contract.IAlarmDetailsContract;
import com.jallatec.largetransportapp.utils.PrefsUtil;
import com.jallatec.largetransportapp.view.AbstractStringDialogCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class IAlarmDetailsModelImpl implements IAlarmDetailsContract.IModel {
    private Context mContext;
    public IAlarmDetailsModelImpl(Context context) {
        mContext = context;
    }

    @Override
    public void getMessage(String par, IAlarmDetailsContract.IListener iListener) {
        // A missing token reads as an empty string, so the header goes out as a bare "Bearer " and
        // the server decides the outcome.
        String token = PrefsUtil.getInstance(mContext).getString("key_token", "");
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), par);
        OkGo.<String>post("https://www.transport-api.example:9545/api/alarm-service/app/alarm/info")
                .headers("Authorization", "Bearer " + token)
                .upRequestBody(body)
                .tag(mContext)
                .execute(new AbstractStringDialogCallback(mContext) {
                    @Override
                    public void Success(Response<String> response) {
                        String body = response.body();
                        Logger.e("lyt", "报警详情：" + body);
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            // getBoolean throws if success is absent or not a boolean, which lands
                            // in the catch below.
                            if (jsonObject.getBoolean("success")) {
                                AlarmDetailsEntity alarmDetailsEntity = JSON.parseObject(jsonObject.getJSONObject("data").toString(), AlarmDetailsEntity.class);
                                iListener.onSuccess(alarmDetailsEntity);
                            } else {
                                // optString gives an empty string when errMessage is absent, so
                                // the listener may receive an empty message.
                                String errMessage = jsonObject.optString("errMessage");
                                iListener.onFailure(errMessage);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            iListener.onFailure("数据解析错误");
                        }
                    }

                    @Override
                    protected void onErrorHandled(String errMessage) {
                        iListener.onFailure(errMessage);
                    }
                });

    }
}
