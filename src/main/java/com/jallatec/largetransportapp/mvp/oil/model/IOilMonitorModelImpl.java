/*
 * Posts the view's request JSON to the monitoring service with the stored bearer token, then turns
 * the reply into chart rows, alarm rows and four display strings. Results reach the caller only
 * through the IListener. A reply flagged successful goes to onSuccess. A failure flag, a JSON
 * parsing error or a request error from the dialog callback goes to onFailure.
 */
package com.jallatec.largetransportapp.mvp.oil.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jallatec.largetransportapp.common.Logger;
import com.jallatec.largetransportapp.entity.OilChartInfoEntity;
import com.jallatec.largetransportapp.entity.OilMonitorAlarmInfo;
import com.jallatec.largetransportapp.mvp.oil.contract.IOilMonitorContract;
import com.jallatec.largetransportapp.utils.PrefsUtil;
import com.jallatec.largetransportapp.view.AbstractStringDialogCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IOilMonitorModelImpl implements IOilMonitorContract.IModel {

    /**
     * Used for the token lookup, as the request tag and by the dialog callback.
     */
    private Context mContext;

    public IOilMonitorModelImpl(Context context) {
        this.mContext = context;
    }

    @Override
    public void getMessage(String requestJson, final IOilMonitorContract.IListener iListener) {
        // With no stored token this is empty, so the header becomes just "Bearer ".
        String token = PrefsUtil.getInstance(mContext).getString("key_token","");
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),requestJson);
        OkGo.<String>post("https://www.server.example:9545/api/monitoring-service/app/monitoring/findResistanceOliList")
            .headers("Authorization","Bearer " + token)
            .upRequestBody(body)
            .tag(mContext)
            .execute(new AbstractStringDialogCallback(mContext) {
                @Override
                public void Success(Response<String> response) {
                    String resultJson = response.body();
                    Logger.e("lyt","油量监控：" + resultJson);
                    try {
                        JSONObject result = new JSONObject(resultJson);
                        // A missing "success" key throws JSONException, which lands in the catch
                        // and reports the generic parse-error message.
                        if (result.getBoolean("success")) {
                            JSONObject dataJson = result.getJSONObject("data");
                            JSONArray alarmInfosArray = dataJson.getJSONArray("alarmInfos");
                            JSONArray resistanceOliArray = dataJson.getJSONArray("resistanceOliDto");
                            // optDouble yields NaN when the key is absent or not numeric, which
                            // the "-" branches below test for.
                            Double distanceCount = dataJson.optDouble("distanceCount");
                            JSONObject oilStatisObj = dataJson.getJSONObject("statis");
                            Double oilReduce = oilStatisObj.optDouble("oilReduceAlarm");
                            Double oilAdd = oilStatisObj.optDouble("oilAddSum");
                            Double oilSub = oilStatisObj.optDouble("oilExpendSum");
                            // Whole numbers drop the decimal part; for example, 12.0 gives "12km",
                            // 12.5 gives "12.5km" and NaN gives "-". The litre strings below
                            // follow the same rule.
                            String distanceCountStr = distanceCount.isNaN() ? "-" : (distanceCount % 1 == 0 ? distanceCount.intValue() + "km" :
                                    distanceCount + "km");
                            String oilReduceStr = oilReduce.isNaN() ? "-" : (oilReduce % 1 == 0 ? oilReduce.intValue() + "L" :
                                    oilReduce + "L");
                            String oilAddStr = oilAdd.isNaN() ? "-" : (oilAdd % 1 == 0 ? oilAdd.intValue() + "L" :
                                    oilAdd + "L");
                            String oilSubStr = oilSub.isNaN() ? "-" : (oilSub % 1 == 0 ? oilSub.intValue() + "L" :
                                    oilSub + "L");
                            // The parsed lists are copied into fresh ArrayLists before being
                            // handed to the listener.
                            List<OilChartInfoEntity> chartlist = JSON.parseArray(resistanceOliArray.toString(),OilChartInfoEntity.class);
                            List<OilChartInfoEntity> temList = new ArrayList<>();
                            if (chartlist.size() > 0) {
                                temList.addAll(chartlist);
                            }
                            List<OilMonitorAlarmInfo> alarmlist = JSON.parseArray(alarmInfosArray.toString(),OilMonitorAlarmInfo.class);
                            List<OilMonitorAlarmInfo> temAlarmList = new ArrayList<>();
                            if (alarmlist.size() > 0) {
                                temAlarmList.addAll(alarmlist);
                            }
                            // Argument order maps distance to mileage, oilExpendSum to
                            // oildConsumption, oilAddSum to addOil and oilReduceAlarm to subOil.
                            iListener.onSuccess(temList,temAlarmList,
                                    distanceCountStr,oilSubStr,oilAddStr,oilReduceStr);
                        } else {
                            // getString throws if "errMessage" is missing, which again ends in the
                            // catch.
                            String errInfo = result.getString("errMessage");
                            iListener.onFailure(errInfo);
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
