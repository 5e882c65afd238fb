/*
 * Posts a depart-car request with the caller's JSON and the stored bearer token, then turns the
 * server's reply into a PassportDetailsEntity or an error message for the listener. The reply is
 * read as an object with a success flag, data on success and errMessage on failure.
 */
package com.jallatec.largetransportapp.mvp.home.passport.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jallatec.largetransportapp.common.Logger;
import com.jallatec.largetransportapp.entity.PassportDetailsEntity;
import com.jallatec.largetransportapp.mvp.home.passport.contract.IDepartCarContract;
import com.jallatec.largetransportapp.utils.PrefsUtil;
import com.jallatec.largetransportapp.view.AbstractStringDialogCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 启运发车 业务处理类 ---
 */
public class IDepartCarModelImpl implements IDepartCarContract.IModel {

    /**
     * Used both for the token lookup and as the request tag, so the model keeps the context it was
     * built with.
     */
    private Context mContext;
    public IDepartCarModelImpl(Context mContext){
        this.mContext=mContext;
    }

    @Override
    public void getMessage(String json, final IDepartCarContract.IListener listener) {

        // The caller's string is sent as-is with a JSON content type; no parsing or validation
        // happens here.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

        //获取token
        String token = PrefsUtil.getInstance(mContext).getString("key_token","");

        // Tagging the call with the context lets OkGo cancel it together with other requests that
        // carry the same tag.
        OkGo.<String>post("https://api.freight.example:9545/api/monitoring-service/bill/departCar")//启动发车
                .upRequestBody(body)
                .headers("Authorization", "Bearer "+token)
                .tag(mContext)
                .execute(new AbstractStringDialogCallback(mContext) {
                    @Override
                    public void Success(Response<String> response) {
                        String str = response.body();
                        Logger.e("lyt","启运发车："+str);
                        try {
                            JSONObject json = new JSONObject(str);
                            boolean success = json.getBoolean("success");

                            // Any other shape fails: a missing success, data or errMessage key
                            // throws JSONException, which ends in the generic 数据解析错误 message.
                            if (success) {

                                JSONObject dataObj = json.getJSONObject("data");

                                PassportDetailsEntity passport = JSON.parseObject(dataObj.toString(),PassportDetailsEntity.class);

                                listener.onSuccess(passport);
                            }else {
                                String errMessage = json.getString("errMessage");
                                listener.onFailure(errMessage);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.onFailure("数据解析错误");
                        }
                    }

                    @Override
                    protected void onErrorHandled(String errMsg) {
                        // Request-level failures from the callback base are forwarded unchanged,
                        // so the view sees the same onFailure path as server errors.
                        listener.onFailure(errMsg);
                    }
                });
    }


}
