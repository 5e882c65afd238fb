/*
 * Posts the alarm type query to the alarm service with the stored bearer token and parses the
 * reply's data array into AlarmTypeListEntity objects. The anonymous callback turns a true success
 * flag into onSuccess, a false flag into onFailure with the server's message, and unreadable JSON
 * into a fixed parse-error message.
 */
package com.jallatec.largetransportapp.mvp.home.page.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jallatec.largetransportapp.common.Logger;
import com.jallatec.largetransportapp.entity.AlarmTypeListEntity;
import com.jallatec.largetransportapp.mvp.home.page.contract.IAlarmTypeListContract;
import com.jallatec.largetransportapp.utils.PrefsUtil;
import com.jallatec.largetransportapp.view.AbstractMySelfDefStringCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求“报警类型” Model层实现类
 */

public class IAlarmTypeListModelImpl implements IAlarmTypeListContract.IModel {

    private Context mContext;

    public IAlarmTypeListModelImpl(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void getMessage(String par, IAlarmTypeListContract.IListener iListener) {

        // Read per request, so the most recently saved token under "key_token" is the one sent.
        String accessToken = PrefsUtil.getInstance(mContext).getString("key_token","" );

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), par);

        // The request is tagged with mContext so OkGo can cancel it together with other requests
        // for that context.
        OkGo.<String>post("https://api.example:9545/api/alarm-service/app/alarm/source/list")
                .headers("Authorization","Bearer " + accessToken)
                .upRequestBody(body)
                .tag(mContext)
                .execute(new AbstractMySelfDefStringCallback(mContext) {

                    @Override
                    public void Success(Response<String> response) {

                        String body = response.body();

                        Logger.e("lyt", "报警类型列表：" + body);

                        try {
                            JSONObject jsonObject = new JSONObject(body);

                            if (jsonObject.getBoolean("success")) {

                                // Unlike the alarm list, data here must itself be an array; a
                                // missing or null data field throws and is reported as a parse
                                // error, not as an empty list.
                                JSONArray data = jsonObject.getJSONArray("data");

                                // fastjson maps each array element to an entity by field name; an
                                // empty array gives an empty list.
                                List<AlarmTypeListEntity> entities = JSON.parseArray(data.toString(), AlarmTypeListEntity.class);

                                iListener.onSuccess(entities);

                            } else {
                                // A missing "errMessage" also throws here and falls into the
                                // catch.
                                iListener.onFailure(jsonObject.getString("errMessage"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            iListener.onFailure("数据解析错误");
                        }

                    }

                    @Override
                    protected void onErrorHandled(String error) {
                        // Transport and callback-level errors reach the listener as the text the
                        // base callback produced.
                        iListener.onFailure(error);
                    }

                });

    }

}
