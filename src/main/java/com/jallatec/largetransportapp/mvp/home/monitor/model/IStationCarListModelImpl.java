/*
 * Fetches the cars that belong to a station. It POSTs a JSON body with the stored Bearer token and
 * decodes the reply envelope. When "success" is true, the "data" array is mapped to CarListEntity
 * objects and handed to the listener. When it is false, the "errMessage" text is returned.
 * Malformed replies and transport errors also end in onFailure, so each request triggers one
 * listener call.
 */
package com.jallatec.largetransportapp.mvp.home.monitor.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jallatec.largetransportapp.common.Logger;
import com.jallatec.largetransportapp.entity.CarListEntity;
import com.jallatec.largetransportapp.mvp.home.monitor.contract.IStationCarListContract;
import com.jallatec.largetransportapp.utils.PrefsUtil;
import com.jallatec.largetransportapp.view.AbstractMySelfDefStringCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class IStationCarListModelImpl implements IStationCarListContract.IModel{
        /**
         * Used for reading the token, tagging the request and constructing the callback.
         */
        private Context mContext;

        public IStationCarListModelImpl(Context context){
            mContext=context;
        }

    @Override
    public void getMessage(String par, final IStationCarListContract.IListener iListener) {
        // par goes out verbatim as the JSON body, so any paging or filter fields must already be
        // inside it.
        RequestBody body=RequestBody.create(MediaType.parse("application/json; charset=utf-8"),par);
        String token= PrefsUtil.getInstance(mContext).getString("key_token","");
        OkGo.<String>post("https://api.transport.example:9545/api/monitoring-service/app/monitoring/car/page")
                .upRequestBody(body)
                .headers("Authorization","Bearer "+token)
                .tag(mContext)
                .execute(new AbstractMySelfDefStringCallback(mContext) {
                    @Override
                    public void Success(Response<String> response) {
                        String entity=response.body();
                        Logger.e("lyt","业户下的车辆列表："+entity);
                        try {
                            JSONObject jsonObject=new JSONObject(entity);
                            // A missing or non-boolean "success" throws and is reported as a parse
                            // error.
                            boolean flag=jsonObject.getBoolean("success");
                            if (flag){
                                // "data" must be an array here; an object or a missing key throws
                                // and falls into the catch.
                                String data=jsonObject.getJSONArray("data").toString();
                                List<CarListEntity> list= JSON.parseArray(data, CarListEntity.class);
                                iListener.onSuccess(list);
                            }else {
                                // getString throws when "errMessage" is absent. The listener then
                                // receives the parse-error text instead of a server message.
                                String errMessage=jsonObject.getString("errMessage");
                                iListener.onFailure(errMessage);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            iListener.onFailure("数据解析错误");
                        }
                    }

                    @Override
                    protected void onErrorHandled(String reason) {
                        // Request failures share the onFailure path with server-reported errors.
                        iListener.onFailure(reason);
                    }
                });
    }
}
