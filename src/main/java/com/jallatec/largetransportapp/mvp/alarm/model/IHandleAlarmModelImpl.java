/*
 * Submits the handling of an alarm by posting the caller's JSON string to the deal endpoint with
 * the stored bearer token. Only the success flag of the reply is read. True sends a fixed
 * confirmation string to the listener, whatever data the server returns; false forwards
 * errMessage.
 */
package com.jallatec.largetransportapp.mvp.alarm.model;

import android.content.Context;

import com.jallatec.largetransportapp.common.Logger;
import com.jallatec.largetransportapp.mvp.IContract;
import com.jallatec.largetransportapp.utils.PrefsUtil;
import com.jallatec.largetransportapp.view.AbstractStringDialogCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class IHandleAlarmModelImpl implements IContract.IModel {
    private Context mContext;

    public IHandleAlarmModelImpl(Context context) {
        mContext = context;
    }

    @Override
    public void getMessage(String par, IContract.IListener iListener) {
        // An absent token reads as empty, so the request still goes out with a bare "Bearer "
        // header.
        String token = PrefsUtil.getInstance(mContext).getString("key_token", "");
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), par);
        OkGo.<String>post("https://www.transport-api.example:9545/api/alarm-service/app/alarm/deal")
                .headers("Authorization", "Bearer " + token)
                .upRequestBody(body)
                .tag(mContext)
                .execute(new AbstractStringDialogCallback(mContext) {
                    @Override
                    public void Success(Response<String> response) {
                        String body = response.body();
                        Logger.e("lyt", "处理报警：" + body);
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            if (jsonObject.getBoolean("success")) {
                                iListener.onSuccess("报警处理成功！");
                            } else {
                                String errMessage = jsonObject.optString("errMessage");
                                iListener.onFailure(errMessage);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Malformed bodies or a missing success field end here and report a
                            // generic parse-error message.
                            iListener.onFailure("数据解析错误");
                        }
                    }

                    @Override
                    protected void onErrorHandled(String errMessage) {
                        iListener.onFailure(errMessage);
                    }
                });
    }
}
