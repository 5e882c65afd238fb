/*
 * Sends a roll-call request for a vehicle by POSTing a JSON body with the stored Bearer token.
 * Only the reply's success flag is used. A true flag yields a fixed success message; otherwise the
 * server's error text, or a default, goes to the listener. Parse failures and transport errors
 * also go to onFailure, so each request produces exactly one callback.
 */
package com.jallatec.largetransportapp.mvp.home.monitor.model;

import android.content.Context;

import com.jallatec.largetransportapp.common.Logger;
import com.jallatec.largetransportapp.mvp.IContract;
import com.jallatec.largetransportapp.utils.PrefsUtil;
import com.jallatec.largetransportapp.view.AbstractMySelfDefStringCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class IPositionCarModelImpl implements IContract.IModel{
    private Context mContext;

    public IPositionCarModelImpl(Context context){
        mContext=context;
    }

    @Override
    public void getMessage(String par, final IContract.IListener iListener) {
        // par is sent unchanged as the JSON request body.
        RequestBody body=RequestBody.create(MediaType.parse("application/json; charset=utf-8"),par);
        String token=PrefsUtil.getInstance(mContext).getString("key_token","");
        OkGo.<String>post("https://api.transport.example:9545/api/gpsp-service/sendCar/sendCallCarMessage")
                .upRequestBody(body)
                .headers("Authorization","Bearer "+token)
                .tag(mContext)
                .execute(new AbstractMySelfDefStringCallback(mContext) {
                    @Override
                    public void Success(Response<String> response) {
                        String result=response.body();
                        Logger.e("lyt","车辆点名："+result);
                        try {
                            JSONObject jsonObject=new JSONObject(result);
                            // getBoolean throws if "success" is missing or not boolean, and that
                            // is treated as a parse error.
                            boolean flag=jsonObject.getBoolean("success");
                            if (flag){
                                // No data from the response is passed on; success is signalled
                                // only by this fixed message.
                                iListener.onSuccess("点名成功");
                            }else {
                                // When errMessage is missing, a generic failure message is reported.
                                String errMessage=jsonObject.optString("errMessage","点名失败");
                                iListener.onFailure(errMessage);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            iListener.onFailure("数据解析错误");
                        }
                    }

                    @Override
                    protected void onErrorHandled(String reason) {
                        // Transport errors go to the same onFailure as server-reported failures.
                        iListener.onFailure(reason);
                    }
                });
    }
}
