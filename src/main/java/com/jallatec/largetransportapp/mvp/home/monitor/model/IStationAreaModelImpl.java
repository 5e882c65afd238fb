/*
 * Loads lists of station areas from three different server calls. The results of all three are
 * decoded the same way: when "success" is true, the "data" array becomes StationAreaEntity
 * objects; otherwise the "errMessage" text is returned. getMessage and getMessage1 are GET
 * requests that put par in the path, while getMessage2 POSTs par as a JSON body. getMessage uses
 * AbstractMySelfDefStringCallback, while the other two use AbstractStringDialogCallback. Every
 * request reads the stored token and tags the request with the context.
 */
package com.jallatec.largetransportapp.mvp.home.monitor.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jallatec.largetransportapp.common.Logger;
import com.jallatec.largetransportapp.entity.StationAreaEntity;
import com.jallatec.largetransportapp.mvp.home.monitor.contract.IStationAreaContract;
import com.jallatec.largetransportapp.utils.PrefsUtil;
import com.jallatec.largetransportapp.view.AbstractMySelfDefStringCallback;
import com.jallatec.largetransportapp.view.AbstractStringDialogCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class IStationAreaModelImpl implements IStationAreaContract.IModel{
    /**
     * Shared by all three requests for reading the token, tagging requests and building callbacks.
     */
    private Context mContext;

    public IStationAreaModelImpl(Context context){
        mContext=context;
    }

    @Override
    public void getMessage(String par, final IStationAreaContract.IListener iListener) {
        // The token is re-read from preferences on every call, so a token refreshed between calls
        // is picked up.
        String token= PrefsUtil.getInstance(mContext).getString("key_token","");
        // par becomes the final path segment without any encoding.
        OkGo.<String>get("https://api.transport.example:9545/api/monitoring-service/app/monitoring/getBuildingListOfGroupIdChild/"+par)
                .headers("Authorization","Bearer "+token)
                .tag(mContext)
                .execute(new AbstractMySelfDefStringCallback(mContext) {
                    @Override
                    public void Success(Response<String> response) {
                        String entity=response.body();
                        Logger.e("lyt","围栏："+entity);
                        try {
                            JSONObject jsonObject=new JSONObject(entity);
                            boolean flag=jsonObject.getBoolean("success");
                            if (flag){
                                // A non-array "data" makes getJSONArray throw, and the listener
                                // then gets the parse-error text.
                                List<StationAreaEntity> list=JSON.parseArray(jsonObject.getJSONArray("data").toString(),StationAreaEntity.class);
                                iListener.onSuccess(list);
                            }else {
                                // optString means a missing "errMessage" still reaches onFailure
                                // instead of being treated as a parse error.
                                String errMessage=jsonObject.optString("errMessage");
                                iListener.onFailure(errMessage);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            iListener.onFailure("数据解析错误");
                        }
                    }

                    @Override
                    protected void onErrorHandled(String reason) {
                        // Transport failures reach the listener through the same method as server
                        // errors.
                        iListener.onFailure(reason);
                    }
                });
    }

    @Override
    public void getMessage1(String par, final IStationAreaContract.IListener iListener) {
        String token=PrefsUtil.getInstance(mContext).getString("key_token","");
        OkGo.<String>get("https://api.transport.example:9545/api/monitoring-service/app/monitoring/getBuildingListByGroupId/"+par)
                .headers("Authorization","Bearer "+token)
                .tag(mContext)
                .execute(new AbstractStringDialogCallback(mContext) {
                    @Override
                    public void Success(Response<String> response) {
                        String result=response.body();
                        Logger.e("lyt","轨迹查询的电子围栏："+result);
                        try {
                            JSONObject jsonObject=new JSONObject(result);
                            boolean flag=jsonObject.getBoolean("success");
                            if (flag){
                                // The list shape is identical to getMessage's, so the view's
                                // single success method can handle either result.
                                List<StationAreaEntity> list=JSON.parseArray(jsonObject.getJSONArray("data").toString(),StationAreaEntity.class);
                                iListener.onSuccess(list);
                            }else {
                                String errMessage=jsonObject.optString("errMessage");
                                iListener.onFailure(errMessage);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            iListener.onFailure("数据解析错误");
                        }
                    }

                    @Override
                    protected void onErrorHandled(String reason) {
                        // Transport failures are forwarded unchanged.
                        iListener.onFailure(reason);
                    }
                });
    }

    @Override
    public void getMessage2(String par, final IStationAreaContract.IListener iListener) {
        // The caller must pass already-serialised JSON, because it is wrapped as the body
        // verbatim.
        RequestBody body=RequestBody.create(MediaType.parse("application/json; charset=utf-8"),par);
        String token=PrefsUtil.getInstance(mContext).getString("key_token","");
        OkGo.<String>post("https://api.transport.example:9545/api/base-service/building/listBuildingSuperior")
                .upRequestBody(body)
                .headers("Authorization","Bearer "+token)
                .tag(mContext)
                .execute(new AbstractStringDialogCallback(mContext) {
                    @Override
                    public void Success(Response<String> response) {
                        String result=response.body();
                        Logger.e("lyt","通行证查询的电子围栏："+result);
                        try {
                            JSONObject jsonObject=new JSONObject(result);
                            boolean flag=jsonObject.getBoolean("success");
                            if (flag){
                                // A non-array "data" throws here and ends in the parse-error
                                // callback.
                                List<StationAreaEntity> list=JSON.parseArray(jsonObject.getJSONArray("data").toString(),StationAreaEntity.class);
                                iListener.onSuccess(list);
                            }else {
                                String errMessage=jsonObject.optString("errMessage");
                                iListener.onFailure(errMessage);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            iListener.onFailure("数据解析错误");
                        }
                    }

                    @Override
                    protected void onErrorHandled(String reason) {
                        // Transport failures are forwarded unchanged.
                        iListener.onFailure(reason);
                    }
                });
    }
}
