/*
 * Fetches one car's details with an authenticated GET to the monitoring service, with the given id
 * appended to the car info path. The JSON reply is turned into a CarListEntity, or into an error
 * message, and each outcome is reported through the listener exactly once.
 */
package com.jallatec.largetransportapp.mvp.car.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jallatec.largetransportapp.common.Logger;
import com.jallatec.largetransportapp.entity.CarListEntity;
import com.jallatec.largetransportapp.mvp.car.contract.ICarDetailsContract;
import com.jallatec.largetransportapp.utils.PrefsUtil;
import com.jallatec.largetransportapp.view.AbstractStringDialogCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class ICarDetailsModelImpl implements ICarDetailsContract.IModel {

    private Context mContext;

    public ICarDetailsModelImpl(Context context) {
        mContext = context;
    }

    /**
     * 获取车辆信息
     */
    @Override
    public void getMessage(String id, ICarDetailsContract.IListener iListener) {
        // Falls back to an empty token when none is saved, so the request still goes out with a
        // bare "Bearer " header.
        String mToken = PrefsUtil.getInstance(mContext).getString("key_token", "");
        Logger.e("https://api.transport.example:9545/api/monitoring-service/app/monitoring/car/info/" + id);
        GetRequest<String> getRequest = OkGo.get("https://api.transport.example:9545/api/monitoring-service/app/monitoring/car/info/" + id);
        // Tagging with the context lets OkGo cancel this request by that tag.
        getRequest.headers("Authorization","Bearer "+mToken).tag(mContext);
        getRequest.execute(new AbstractStringDialogCallback(mContext) {
            @Override
            public void Success(Response<String> response) {

                String body = response.body();
                Logger.e("lyt","车辆详情："+body);

                try {

                    // A body that is not JSON, or a missing "success" field or a missing "data"
                    // object on success, throws JSONException. Each of these ends in the generic
                    // parse-error message below.
                    JSONObject jsonObject = new JSONObject(body);

                    boolean success = jsonObject.getBoolean("success");

                    if (success){
                        JSONObject data = jsonObject.getJSONObject("data");

                        CarListEntity carListEntity = JSON.parseObject(data.toString(), CarListEntity.class);
                        iListener.onSuccess(carListEntity);

                    }else {
                        // optString gives "" when the server sends no errMessage, so the view may
                        // receive an empty message.
                        String errMessage = jsonObject.optString("errMessage");
                        iListener.onFailure(errMessage);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    iListener.onFailure("数据解析错误");
                }
            }

            @Override
            protected void onErrorHandled(String err) {
                iListener.onFailure(err);
            }
        });
    }
}
