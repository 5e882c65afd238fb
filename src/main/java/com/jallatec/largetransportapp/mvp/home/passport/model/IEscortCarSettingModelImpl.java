/*
 * Sends the two escort-car settings, one for a pass record and one for a waybill, as authenticated
 * JSON posts that differ only in endpoint and log text. On a true success flag both report a fixed
 * Chinese confirmation instead of any returned data. Otherwise they forward the server's
 * errMessage, and a malformed body or a missing key becomes a generic parse-error text.
 */
package com.jallatec.largetransportapp.mvp.home.passport.model;

import android.content.Context;

import com.jallatec.largetransportapp.common.Logger;
import com.jallatec.largetransportapp.mvp.home.passport.contract.IEscortCarSettingContract;
import com.jallatec.largetransportapp.utils.PrefsUtil;
import com.jallatec.largetransportapp.view.AbstractStringDialogCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 护送车设置 业务处理类 ---
 */
public class IEscortCarSettingModelImpl implements IEscortCarSettingContract.IModel {

    /**
     * Kept for reading the stored token and for tagging requests.
     */
    private Context mContext;
    public IEscortCarSettingModelImpl(Context mContext){
        this.mContext=mContext;
    }

    @Override
    public void getMessage(String json, final IEscortCarSettingContract.IListener listener) {

        // The caller's JSON string is posted unchanged; this class never inspects its fields.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

        //获取token
        String token = PrefsUtil.getInstance(mContext).getString("key_token","");

        // The token is read on every call rather than at construction, so a token stored after
        // this model was created is still sent in the Authorization header.
        OkGo.<String>post("https://api.freight.example:9545/api/monitoring-service/passRecord/updateCertidByIdForApp")//护送车设置
                .upRequestBody(body)
                .tag(mContext)
                .headers("Authorization", "Bearer "+token)
                .execute(new AbstractStringDialogCallback(mContext) {
                    @Override
                    public void Success(Response<String> response) {
                        String str = response.body();
                        Logger.e("lyt","护送车辆设置："+str);
                        try {
                            JSONObject json = new JSONObject(str);
                            boolean success = json.getBoolean("success");

                            // Only the flag is checked; any data in the response is ignored, so
                            // the view cannot tell what was changed.
                            if (success) {
                                listener.onSuccess("护送车设置成功！");
                            }else {
                                // getString throws if errMessage is absent, and the catch below
                                // turns that into 数据解析错误 instead of a server message.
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
                        listener.onFailure(errMsg);
                    }
                });
    }

    /**
     * Mirrors getMessage step for step, only posting to the waybill convoy endpoint and logging
     * under a different label.
     */
    @Override
    public void getMessage1(String json, final IEscortCarSettingContract.IListener listener) {

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

        //获取token
        String token = PrefsUtil.getInstance(mContext).getString("key_token","");

        OkGo.<String>post("https://api.freight.example:9545/api/monitoring-service/bill/convoy")//运单护送车设置
                .upRequestBody(body)
                .tag(mContext)
                .headers("Authorization", "Bearer "+token)
                .execute(new AbstractStringDialogCallback(mContext) {
                    @Override
                    public void Success(Response<String> response) {
                        String str = response.body();
                        Logger.e("lyt","运单护送车辆设置："+str);
                        try {
                            JSONObject json = new JSONObject(str);
                            boolean success = json.getBoolean("success");

                            if (success) {
                                // Same text as the pass-record variant, so the listener cannot
                                // tell from the message alone which endpoint succeeded.
                                listener.onSuccess("护送车设置成功！");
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
                        // Forwarded unchanged, like the other network-level errors.
                        listener.onFailure(errMsg);
                    }
                });
    }


}
