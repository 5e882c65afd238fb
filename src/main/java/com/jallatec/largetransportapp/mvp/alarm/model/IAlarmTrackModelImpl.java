/*
 * Loads the track points around an alarm by posting the caller's JSON string to the track endpoint
 * with the stored bearer token. When success is true, it reads data.posTrackDtos, maps each
 * element with fastjson into an AlarmTrackPointListEntity and passes the list to the listener.
 * Otherwise, and on parse or callback errors, the listener's onFailure receives a message.
 */
package com.jallatec.largetransportapp.mvp.alarm.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jallatec.largetransportapp.common.Logger;
import com.jallatec.largetransportapp.entity.AlarmTrackPointListEntity;
import com.jallatec.largetransportapp.mvp.alarm.contract.IAlarmTrackContract;
import com.jallatec.largetransportapp.utils.PrefsUtil;
import com.jallatec.largetransportapp.view.AbstractStringDialogCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IAlarmTrackModelImpl implements IAlarmTrackContract.IModel {
    private Context mContext;
    public IAlarmTrackModelImpl(Context context) {
        mContext = context;
    }

    @Override
    public void getMessage(String par, IAlarmTrackContract.IListener iListener) {
        // An absent token reads as empty, which gives a bare "Bearer " header.
        String token = PrefsUtil.getInstance(mContext).getString("key_token", "");
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), par);
        OkGo.<String>post("https://www.transport-api.example:9545/api/monitoring-service/app/posTrack/alarm/frontback")
                .headers("Authorization", "Bearer " + token)
                .upRequestBody(body)
                .tag(mContext)
                .execute(new AbstractStringDialogCallback(mContext) {
                    @Override
                    public void Success(Response<String> response) {
                        String body = response.body();
                        Logger.e("lyt", "报警轨迹查询：" + body);
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            if (jsonObject.getBoolean("success")) {
                                // Throws JSONException when data or posTrackDtos is absent, so a
                                // success reply without the array is reported as a parse error; an
                                // empty array yields an empty list.
                                JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("posTrackDtos");
                                List<AlarmTrackPointListEntity> alarmTrackPointListEntities = JSON.parseArray(jsonArray.toString(), AlarmTrackPointListEntity.class);
                                iListener.onSuccess(alarmTrackPointListEntities);
                            } else {
                                // Unlike optString, getString throws when errMessage is absent, so
                                // a failure without a message turns into the generic parse-error
                                // text.
                                String errMessage = jsonObject.getString("errMessage");
                                iListener.onFailure(errMessage);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            iListener.onFailure("数据解析错误");
                        }
                    }

                    @Override
                    protected void onErrorHandled(String errMessage) {
                        // Errors surfaced by the callback base class reach the same onFailure
                        // path, which the presenter forwards to the view.
                        iListener.onFailure(errMessage);
                    }
                });
    }
}
