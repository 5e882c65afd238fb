/*
 * Fetches a list of monitoring records with an authenticated GET whose path ends in the caller's
 * parameter. It then maps the reply's data.travelVoucherList array into
 * MonitoringRecordsListEntity objects with fastjson. A false flag, missing org.json fields and
 * errors passed to onErrorHandled are each reported through onFailure.
 */
package com.jallatec.largetransportapp.mvp.video.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jallatec.largetransportapp.common.Logger;
import com.jallatec.largetransportapp.entity.MonitoringRecordsListEntity;
import com.jallatec.largetransportapp.mvp.video.contract.IMonitoringRecordsListContract;
import com.jallatec.largetransportapp.utils.PrefsUtil;
import com.jallatec.largetransportapp.view.AbstractStringDialogCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IMonitoringRecordsListModelImpl implements IMonitoringRecordsListContract.IModel{

    private Context mContext;

    public IMonitoringRecordsListModelImpl(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void getMessage(String par, IMonitoringRecordsListContract.IListener listener) {
        // 获取本地存储的 Token
        PrefsUtil util = PrefsUtil.getInstance(mContext);
        // A missing token gives an empty string and a bare "Bearer " header.
        String token = util.getString("key_token", "");

        // par is concatenated into the path as is, so an empty par requests the path ending in a
        // slash.
        GetRequest<String> postRequest = OkGo.<String>get("https://api.transport.example:9545/api/monitoring-service/bill/travelVoucher/"+par)
                // 设置通用的 token
                .headers("Authorization", "Bearer " + token)
                .tag(mContext);
        postRequest.execute(new AbstractStringDialogCallback(mContext) {
            @Override
            public void Success(Response<String> response) {
                String result = response.body();
                Logger.e("lyt","监控记录列表："+result);
                JSONObject objJson;

                try {
                    objJson = new JSONObject(result);
                    boolean success = objJson.getBoolean("success");
                    if (success) {
                        JSONObject jsonObject = objJson.getJSONObject("data");
                        // A missing data or travelVoucherList throws JSONException and is reported
                        // as the parse-error text rather than as an empty list.
                        JSONArray array = jsonObject.getJSONArray("travelVoucherList");
                        // The array is serialised back to text so fastjson can bind it. An empty
                        // array produces an empty list, which is still passed to onSuccess.
                        List<MonitoringRecordsListEntity> list = JSON.parseArray(array.toString(), MonitoringRecordsListEntity.class);
                        listener.onSuccess(list);
                    } else {
                        // Appending an empty string leaves the key as errMessage, and a reply
                        // without that key goes to the catch.
                        String errMessage = objJson.getString("errMessage" + "");
                        listener.onFailure(errMessage);
                        return;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onFailure("数据解析错误");
                }
            }

            @Override
            protected void onErrorHandled(String errMsg) {
                listener.onFailure(errMsg);
            }
        });
    }
}
