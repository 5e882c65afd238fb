/*
 * Fetches a list of phrase records from the phrase info endpoint and hands it to a contract
 * listener as CommonWordsEntity objects. On each call the bearer token is read from preferences
 * under key_token. The request is tagged with the context, which OkGo uses to cancel requests by
 * tag. Each outcome handled here ends in one listener call: onSuccess with the parsed list, or
 * onFailure with the server's errMessage, a parse-error text, or the message supplied by the
 * callback's error handling.
 */
package com.jallatec.largetransportapp.mvp.home.message.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jallatec.largetransportapp.common.Logger;
import com.jallatec.largetransportapp.entity.CommonWordsEntity;
import com.jallatec.largetransportapp.mvp.home.message.contract.ICommonWordsListContract;
import com.jallatec.largetransportapp.utils.PrefsUtil;
import com.jallatec.largetransportapp.view.AbstractMySelfDefStringCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ICommonWordsListModelImpl implements ICommonWordsListContract.IModel {
    private Context mContext;

    public ICommonWordsListModelImpl(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void getMessage(ICommonWordsListContract.IListener listener) {
        // A missing token falls back to the default, so the request is still sent, with an
        // Authorization header that carries no credential.
        String token = PrefsUtil.getInstance(mContext).getString("key_token", "");
        OkGo.<String>get("https://www.transport.example:9545/api/base-service/phrase/info")
                .headers("Authorization", "Bearer " + token)
                .tag(mContext)
                .execute(new AbstractMySelfDefStringCallback(mContext) {
                    @Override
                    public void Success(Response<String> response) {
                        String json = response.body();
                        Logger.e("lyt", "常用语列表：" + json);
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            // getBoolean throws JSONException when success is absent or not a
                            // boolean, so the catch below reports the parse-error text.
                            boolean success = jsonObject.getBoolean("success");
                            if (success) {
                                // The data array is serialised back to a string so fastjson can
                                // map each element onto CommonWordsEntity; an empty array gives an
                                // empty list.
                                String data = jsonObject.getJSONArray("data").toString();
                                List<CommonWordsEntity> list = JSON.parseArray(data, CommonWordsEntity.class);
                                listener.onSuccess(list);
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
                        listener.onFailure(msg);
                    }
                });
    }
}
