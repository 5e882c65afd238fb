/*
 * Fetches one event's details with an authenticated GET and decodes the reply. The reply is an
 * envelope holding a success flag. When the flag is true, its "data" object is mapped to an
 * EventListEntity; when false, the error text is passed on. Exactly one listener method fires for
 * each completed request, whether the outcome is success, a server-reported failure, a parse
 * failure or a transport error.
 */
package com.jallatec.largetransportapp.mvp.home.messageinfo.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jallatec.largetransportapp.common.Logger;
import com.jallatec.largetransportapp.entity.EventListEntity;
import com.jallatec.largetransportapp.mvp.home.messageinfo.contract.IEventDetailsContract;
import com.jallatec.largetransportapp.utils.PrefsUtil;
import com.jallatec.largetransportapp.view.AbstractStringDialogCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class IEventDetailsModelImpl implements IEventDetailsContract.IModel{
    /**
     * Used for three things: reading the stored token, tagging the request so it can be looked up
     * by this context, and constructing the callback.
     */
    private Context mContext;

    public IEventDetailsModelImpl(Context context){
        mContext=context;
    }

    @Override
    public void getMessage(String par, final IEventDetailsContract.IListener iListener) {
        // A token saved earlier under "key_token" is sent as a Bearer header.
        String token = PrefsUtil.getInstance(mContext).getString("key_token","");
        // par is appended raw as the last path segment, so the caller must pass a value that is
        // already path-safe.
        OkGo.<String>get("https://api.transport.example:9545/api/monitoring-service/appBillVoucher/eventReportingInfo/"+par)
                .headers("Authorization","Bearer "+token)
                .tag(mContext)
                .execute(new AbstractStringDialogCallback(mContext) {
                    @Override
                    public void Success(Response<String> response) {
                        String entity=response.body();
                        Logger.e("lyt","事件详情："+entity);
                        try {
                            JSONObject jsonObject=new JSONObject(entity);
                            boolean flag=jsonObject.getBoolean("success");
                            if (flag){
                                // getJSONObject throws if "data" is missing or is not an object.
                                // That case lands in the catch below and is reported as a parse
                                // error.
                                String data=jsonObject.getJSONObject("data").toString();
                                EventListEntity eventListEntity= JSON.parseObject(data,EventListEntity.class);
                                iListener.onSuccess(eventListEntity);
                            }else {
                                // optString does not throw, so a missing "errMessage" still
                                // reaches onFailure rather than the parse-error branch.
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
                        // Request-level errors from the callback base class are forwarded
                        // unchanged, so the view shows them just like server messages.
                        iListener.onFailure(reason);
                    }
                });
    }
}
