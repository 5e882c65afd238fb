/*
 * Posts the view's JSON request string, with a bearer token read from preferences, to the
 * position-track list endpoint. It parses the reply into alarm, track and stop point entity lists
 * plus a mileage value. A true success flag sends these to onSuccess. A false flag, a JSON error,
 * or an error handled by the callback base class each lead to onFailure.
 */
package com.jallatec.largetransportapp.mvp.trajectory.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jallatec.largetransportapp.common.Logger;
import com.jallatec.largetransportapp.entity.AlarmPointListEntity;
import com.jallatec.largetransportapp.entity.StopCarPointListEntity;
import com.jallatec.largetransportapp.entity.TrackPointListEntity;
import com.jallatec.largetransportapp.mvp.trajectory.contract.ITrackPlayContract;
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

public class ITrackPlayModelImpl implements ITrackPlayContract.IModel {
    private Context mContext ;

    public ITrackPlayModelImpl(Context context){
        mContext = context;
    }


    @Override
    public void getMessage(String map, ITrackPlayContract.IListener listener) {
        //获取token
        String token = PrefsUtil.getInstance(mContext).getString("key_token", "");
        final MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        // The map string is sent unchanged as the application/json request body.
        RequestBody requestBody = RequestBody.create(mediaType,map);
        OkGo.<String>post("https://www.server.example:9545/api/monitoring-service/app/posTrack/list")
                .headers("Authorization", "Bearer " + token)
                .upRequestBody(requestBody)
                .tag(mContext)
                .execute(new AbstractStringDialogCallback(mContext) {
                    @Override
                    public void Success(Response<String> response) {
                        String json = response.body();
                        Logger.e("lyt","轨迹查询："+json);

                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            if (jsonObject.getBoolean("success")) {

                                // All three arrays are read with getJSONArray, so a missing one
                                // throws and the whole reply is reported as a parse error.
                                JSONObject data = jsonObject.getJSONObject("data");
                                JSONArray alarmPointList = data.getJSONArray("alarmPointList");//报警点
                                JSONArray posTrackDtoList = data.getJSONArray("posTrackDtoList");//轨迹点
                                JSONArray stopPoints = data.getJSONArray("stopPoints");//停车点
                                // optDouble returns NaN rather than throwing when timeMile is
                                // absent or not numeric, so the listener still receives a value.
                                Double timeMile = data.optDouble("timeMile");//里程


                                // Unlike the temperature model, the fastjson results here are
                                // passed straight to the listener without being copied.
                                List<AlarmPointListEntity> alarmPointLists = JSON.parseArray(alarmPointList.toString(), AlarmPointListEntity.class);


                                List<TrackPointListEntity> posTrackDtoLists = JSON.parseArray(posTrackDtoList.toString(), TrackPointListEntity.class);


                                List<StopCarPointListEntity> stopPointss = JSON.parseArray(stopPoints.toString(), StopCarPointListEntity.class);

                                listener.onSuccess (alarmPointLists,posTrackDtoLists,stopPointss,timeMile);

                            } else {
                                // An absent errMessage key throws here and ends in the parse-error
                                // failure instead.
                                String errMessage = jsonObject.getString("errMessage");
                                listener.onFailure(errMessage);
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.onFailure("数据解析错误");
                        }
                    }

                    @Override
                    protected void onErrorHandled(String msg) {
                        // Errors handled by the callback base class are forwarded as their message
                        // to the same failure path.
                        listener.onFailure(msg);
                    }
                });
    }
}
