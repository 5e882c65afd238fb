/*
 * Posts the alarm list query to the alarm service with the stored bearer token and turns the JSON
 * reply into AlarmListEntity objects plus a total count. getMessage builds and sends the request,
 * and the anonymous callback's Success and onErrorHandled hooks report back through the listener:
 * onSuccess with the list and total, or onFailure with a message from the server, the base
 * callback or a fixed parse-error text.
 */
package com.jallatec.largetransportapp.mvp.home.page.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jallatec.largetransportapp.common.Logger;
import com.jallatec.largetransportapp.entity.AlarmListEntity;
import com.jallatec.largetransportapp.mvp.home.page.contract.IAlarmListContract;
import com.jallatec.largetransportapp.utils.PrefsUtil;
import com.jallatec.largetransportapp.view.AbstractMySelfDefStringCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求“报警列表” Model层实现类
 */

public class IAlarmListModelImpl implements IAlarmListContract.IModel {

    /**
     * Used to read the saved token, to build the callback and to tag the request.
     */
    private Context mContext;

    public IAlarmListModelImpl(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void getMessage(String par, IAlarmListContract.IListener iListener) {

        // The token saved under "key_token" is read on each call, so a newly stored token applies
        // to the next request; an empty string is the default when none is stored.
        String accessToken = PrefsUtil.getInstance(mContext).getString("key_token","" );

        // par is sent unchanged as a UTF-8 JSON body; this method neither builds nor checks it.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), par);

        // Tagging with mContext groups the request under that context, which OkGo can use to
        // cancel all of that context's requests at once.
        OkGo.<String>post("https://api.example:9545/api/alarm-service/app/alarm/list")
                .headers("Authorization","Bearer " + accessToken)
                .upRequestBody(body)
                .tag(mContext)
                .execute(new AbstractMySelfDefStringCallback(mContext) {

                    @Override
                    public void Success(Response<String> response) {

                        String body = response.body();

                        Logger.e("lyt", "报警列表：" + body);

                        try {
                            JSONObject jsonObject = new JSONObject(body);

                            // getBoolean throws if "success" is absent, so such a reply is
                            // reported as a parse error rather than a server error.
                            if (jsonObject.getBoolean("success")) {

                                JSONObject data = jsonObject.getJSONObject("data");

                                // isNull is true both when "alarmList" is missing and when it is
                                // JSON null, and that case counts as an empty success with total
                                // "0" rather than a failure.
                                if (!data.isNull("alarmList")) {

                                    JSONArray alarmList = data.getJSONArray("alarmList");

                                    // optString gives an empty string instead of throwing when
                                    // "total" is absent, so a list can arrive with a blank total.
                                    String total = data.optString("total");

                                    List<AlarmListEntity> entities = JSON.parseArray(alarmList.toString(), AlarmListEntity.class);

                                    iListener.onSuccess(entities, total);

                                } else {

                                    List<AlarmListEntity> list = new ArrayList<>();

                                    iListener.onSuccess(list, "0");
                                }

                            } else {
                                // If a failed reply lacks "errMessage", getString throws and the
                                // catch below reports the parse-error text instead.
                                iListener.onFailure(jsonObject.getString("errMessage"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Any missing or mistyped field read with a throwing getter ends here
                            // with one fixed message.
                            iListener.onFailure("数据解析错误");
                        }

                    }

                    @Override
                    protected void onErrorHandled(String error) {
                        // Errors the base callback has already turned into text are passed to the
                        // listener unchanged.
                        iListener.onFailure(error);
                    }

                });

    }
}
