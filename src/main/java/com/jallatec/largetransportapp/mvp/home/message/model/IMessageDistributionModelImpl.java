/*
 * Posts a caller-built JSON message to the send-car message endpoint and reports the outcome
 * through a contract listener. Before sending, it parses the same JSON locally only to read its
 * certid field, which is kept for the error path. A successful response passes the data field as a
 * string to onSuccess, and a server-reported failure passes errMessage. Malformed response JSON
 * passes a parse-error text. Errors handled by the shared callback pass the captured certid rather
 * than a message.
 */
package com.jallatec.largetransportapp.mvp.home.message.model;

import android.content.Context;

import com.jallatec.largetransportapp.common.Logger;
import com.jallatec.largetransportapp.mvp.home.message.contract.IMessageDistributionContract;
import com.jallatec.largetransportapp.utils.PrefsUtil;
import com.jallatec.largetransportapp.view.AbstractMySelfDefStringCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class IMessageDistributionModelImpl implements IMessageDistributionContract.IModel {
    private Context mContext;

    public IMessageDistributionModelImpl(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void getMessage(String json, IMessageDistributionContract.IListener listener) {
        JSONObject jsonObject = null;
        try {
            // The payload is parsed here only to extract certid; the original string, not this
            // object, is what gets sent.
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // optString does not throw when certid is absent; it returns a default, so the error path
        // always has a value to pass.
        String certid = jsonObject.optString("certid");
        String token = PrefsUtil.getInstance(mContext).getString("key_token", "");
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        OkGo.<String>post("https://www.transport.example:9545/api/gpsp-service/sendCar/sendCarMessage")
                .headers("Authorization", "Bearer " + token)
                .upRequestBody(body)
                .tag(mContext)
                .execute(new AbstractMySelfDefStringCallback(mContext) {
                    @Override
                    public void Success(Response<String> response) {
                        String json = response.body();
                        Logger.e("lyt", "消息下发：" + json);
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            boolean success = jsonObject.getBoolean("success");
                            if (success) {
                                // A missing data field throws here and is reported as the
                                // parse-error text, even if success was true.
                                String data = jsonObject.getString("data");
                                listener.onSuccess(data);
                            } else {
                                String msg = jsonObject.getString("errMessage");
                                listener.onFailure(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.onFailure("数据解析错误");
                        }
                    }

                    @Override
                    protected void onErrorHandled(String msg) {
                        listener.onFailure(certid);
                    }
                });
    }
}
