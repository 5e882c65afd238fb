/*
 * Fetches the event list by POSTing a JSON body with the stored Bearer token. The reply envelope
 * is unpacked: when "success" is true, the "data" array is mapped to EventListEntity objects and
 * handed to the listener; otherwise the server's error text is handed on. Parse failures and
 * transport errors also end in onFailure. Each request therefore produces exactly one callback.
 */
package com.jallatec.largetransportapp.mvp.home.messageinfo.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jallatec.largetransportapp.common.Logger;
import com.jallatec.largetransportapp.entity.EventListEntity;
import com.jallatec.largetransportapp.mvp.home.messageinfo.contract.IEventListContract;
import com.jallatec.largetransportapp.utils.PrefsUtil;
import com.jallatec.largetransportapp.view.AbstractMySelfDefStringCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class IEventListModelImpl implements IEventListContract.IModel{
    private Context mContext;

    public IEventListModelImpl(Context context){
        mContext=context;
    }

    @Override
    public void getMessage(String par, final IEventListContract.IListener iListener) {
        String token = PrefsUtil.getInstance(mContext).getString("key_token","");
        // par is sent verbatim as the JSON request body, so the caller must already have
        // serialised the filter or paging fields into it.
        RequestBody body=RequestBody.create(MediaType.parse("application/json; charset=utf-8"),par);
        OkGo.<String>post("https://api.transport.example:9545/api/monitoring-service/appBillVoucher/eventReportingList")
                .headers("Authorization","Bearer "+token)
                .upRequestBody(body)
                .tag(mContext)
                .execute(new AbstractMySelfDefStringCallback(mContext) {
                    @Override
                    public void Success(Response<String> response) {
                        String entity=response.body();
                        Logger.e("lyt","事件列表："+entity);
                        try {
                            JSONObject jsonObject=new JSONObject(entity);
                            boolean flag=jsonObject.getBoolean("success");
                            if (flag){
                                // getJSONArray requires "data" to be an array. An object or a
                                // missing key throws here and is reported as a parse error.
                                String data=jsonObject.getJSONArray("data").toString();
                                List<EventListEntity> mList= JSON.parseArray(data,EventListEntity.class);
                                iListener.onSuccess(mList);
                            }else {
                                // getString throws when "errMessage" is absent. In that case the
                                // listener receives the parse-error text instead of a server
                                // message.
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
                        // Transport-level failures come out through the same onFailure path as
                        // server-reported ones.
                        iListener.onFailure(reason);
                    }
                });
    }
}
