/*
 * Posts the view's JSON request string, with a bearer token read from preferences, to the
 * temperature-monitoring endpoint. It turns the reply into three entity lists plus an alarm count.
 * Inside the HTTP callback, a true success flag leads to onSuccess and a false one to onFailure
 * with the server's errMessage. Malformed JSON, or an error handled by the callback base class,
 * also ends in onFailure.
 */
package com.jallatec.largetransportapp.mvp.temperature.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jallatec.largetransportapp.common.Logger;
import com.jallatec.largetransportapp.entity.OilMonitorAlarmInfo;
import com.jallatec.largetransportapp.entity.TempChartInfoEntity;
import com.jallatec.largetransportapp.entity.TempStatisInfoEntity;
import com.jallatec.largetransportapp.mvp.temperature.contract.ITemperatureMonitorContract;
import com.jallatec.largetransportapp.utils.PrefsUtil;
import com.jallatec.largetransportapp.view.AbstractStringDialogCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ITemperatureMonitorModelImpl implements ITemperatureMonitorContract.IModel {
    /**
     * Used for the token lookup, as the context of the dialog callback, and as the request tag.
     */
    private Context mContext ;

    public ITemperatureMonitorModelImpl(Context context){
        mContext = context;
    }


    /**
     * The map argument is a string, sent unchanged as the application/json request body.
     */
    @Override
    public void getMessage(String map, ITemperatureMonitorContract.IListener listener) {
        //获取token
        String token = PrefsUtil.getInstance(mContext).getString("key_token", "");
        final MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(mediaType,map);
        // The request is tagged with the context, so OkGo can cancel requests as a group by that
        // tag.
        OkGo.<String>post("https://www.server.example:9545/api/monitoring-service/app/monitoring/findTempByPostrack")
                .headers("Authorization", "Bearer " + token)
                .upRequestBody(requestBody)
                .tag(mContext)
                .execute(new AbstractStringDialogCallback(mContext) {
                    @Override
                    public void Success(Response<String> response) {
                        String json = response.body();
                        Logger.e("lyt","温度监控："+json);

                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            // getBoolean throws JSONException when success is missing or is not a
                            // boolean, which lands in the catch block and reports a parse error.
                            if (jsonObject.getBoolean("success")) {

                                JSONObject data = jsonObject.getJSONObject("data");
                                // getJSONArray throws if any of the three arrays is absent, so one
                                // missing array fails the whole reply. alarmNum uses optString,
                                // which returns a default instead of throwing.
                                JSONArray alarmInfos = data.getJSONArray("alarmInfos");//报警点
                                JSONArray tempStatis = data.getJSONArray("tempStatis");//温度统计
                                JSONArray carringOilSpotList = data.getJSONArray("tempList");//温度
                                String alarmNum = data.optString("alarmNum");//报警数量

                                // Each array is re-serialised and parsed with fastjson into typed
                                // entities, then copied into a fresh ArrayList. An empty array
                                // leaves the copy empty, and the listener receives new list
                                // objects rather than the parser's.
                                List<TempChartInfoEntity> tempLists = JSON.parseArray(carringOilSpotList.toString(), TempChartInfoEntity.class);
                                List<TempChartInfoEntity> list1 = new ArrayList<>();
                                if (tempLists.size()>0){
                                    list1.addAll(tempLists);
                                }

                                Logger.e("alarmInfos"+alarmInfos.toString());
                                List<OilMonitorAlarmInfo> alarmInfoss = JSON.parseArray(alarmInfos.toString(), OilMonitorAlarmInfo.class);
                                List<OilMonitorAlarmInfo> list2 = new ArrayList<>();
                                if (alarmInfoss.size()>0){
                                    list2.addAll(alarmInfoss);
                                }


                                Logger.e("tempStatis"+tempStatis.toString());
                                List<TempStatisInfoEntity> tempStatiss = JSON.parseArray(tempStatis.toString(), TempStatisInfoEntity.class);
                                List<TempStatisInfoEntity> list3 = new ArrayList<>();
                                if (tempStatiss .size()>0){
                                    list3.addAll(tempStatiss);
                                }

                                listener.onSuccess (list1,list2,list3,alarmNum);

                            } else {
                                // getString throws if errMessage is absent, so a failure reply
                                // without it is reported as the generic parse error instead.
                                String errMessage = jsonObject.getString("errMessage");
                                listener.onFailure(errMessage);
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A fixed parse-error message replaces the exception detail shown to
                            // the view.
                            listener.onFailure("数据解析错误");
                        }
                    }

                    @Override
                    protected void onErrorHandled(String msg) {
                        // Errors handled by the callback base class arrive here as a message and
                        // take the same onFailure path as server-reported failures.
                        listener.onFailure(msg);
                    }
                });
    }
}
