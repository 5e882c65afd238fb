/*
 * Loads the in-transit pass-record list and the in-transit waybill list by posting the caller's
 * JSON body with the stored bearer token. Both calls parse the data array into PassportListEntity
 * objects and report through the same onSuccess, so a listener cannot tell from the callback which
 * list arrived. They use AbstractMySelfDefStringCallback, while the other models here use
 * AbstractStringDialogCallback.
 */
package com.jallatec.largetransportapp.mvp.home.passport.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jallatec.largetransportapp.common.Logger;
import com.jallatec.largetransportapp.entity.PassportListEntity;
import com.jallatec.largetransportapp.mvp.home.passport.contract.IPassportListContract;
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
 * @Description: 在途通行证列表 业务处理类 ---
 */
public class IPassportListModelImpl implements IPassportListContract.IModel {

    /**
     * Read for the token and used as the request tag on every call.
     */
    private Context mContext;
    public IPassportListModelImpl(Context mContext){
        this.mContext=mContext;
    }

    @Override
    public void getMessage(String json, final IPassportListContract.IListener listener) {

        // Posted as-is with a JSON content type.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

        //获取token
        String token = PrefsUtil.getInstance(mContext).getString("key_token","");

        // The token is fetched per call, so the header carries whatever is stored at request time.
        OkGo.<String>post("https://api.freight.example:9545/api/monitoring-service/passRecord/list")//通行证列表
                .upRequestBody(body)
                .headers("Authorization", "Bearer "+token)
                .tag(mContext)
                .execute(new AbstractMySelfDefStringCallback(mContext) {
                    @Override
                    public void Success(Response<String> response) {
                        String str = response.body();
                        Logger.e("lyt","通行证列表："+str);
                        try {
                            JSONObject json = new JSONObject(str);
                            boolean success = json.getBoolean("success");

                            if (success) {

                                // The reply must hold an array under data; an empty array yields
                                // an empty list, and a missing key ends in the parse-error text.
                                JSONArray arr = json.getJSONArray("data");

                                List<PassportListEntity> lists = JSON.parseArray(arr.toString(), PassportListEntity.class);

                                listener.onSuccess(lists);

                            }else {
                                // getString, unlike the detail model's optString, throws when
                                // errMessage is missing, so that case reports 数据解析错误.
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
                        // Forwarded without change.
                        listener.onFailure(errMsg);
                    }
                });
    }

    /**
     * Identical to getMessage except for the waybill list endpoint and the log label; waybill rows
     * are parsed into the same PassportListEntity type.
     */
    @Override
    public void getMessage1(String json, final IPassportListContract.IListener listener) {

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

        //获取token
        String token = PrefsUtil.getInstance(mContext).getString("key_token","");

        OkGo.<String>post("https://api.freight.example:9545/api/monitoring-service/bill/list")//运单列表
                .upRequestBody(body)
                .headers("Authorization", "Bearer "+token)
                .tag(mContext)
                .execute(new AbstractMySelfDefStringCallback(mContext) {
                    @Override
                    public void Success(Response<String> response) {
                        String str = response.body();
                        Logger.e("lyt","运单列表："+str);
                        try {
                            JSONObject json = new JSONObject(str);
                            boolean success = json.getBoolean("success");

                            if (success) {

                                JSONArray arr = json.getJSONArray("data");

                                // Sharing the entity means both server lists are mapped onto the
                                // fields PassportListEntity has; fastjson drops fields the entity
                                // lacks.
                                List<PassportListEntity> lists = JSON.parseArray(arr.toString(), PassportListEntity.class);

                                listener.onSuccess(lists);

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
                        // Transport errors reach the same onFailure as server-reported ones.
                        listener.onFailure(errMsg);
                    }
                });
    }


}
