/*
 * Sends the alarm settings switch request and reports the outcome through an IContract listener.
 * getMessage posts the caller's string as a JSON body with a bearer token read from preferences.
 * It then maps the server reply to either onSuccess with a fixed confirmation text or onFailure
 * with the server's error or a parse-error text. Results arrive later in OkGo's callback, not on
 * return.
 */
package com.jallatec.largetransportapp.mvp.setting.model;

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

public class ISettingAlarmModelImpl implements IContract.IModel {
    /**
     * Used both to read the stored token and as the request tag, so OkGo can cancel requests by
     * this context.
     */
    private Context mContext;
    public ISettingAlarmModelImpl(Context context){
        this.mContext=context;
    }
    @Override
    public void getMessage(String par, IContract.IListener iListener) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), par);
        // A missing token yields an empty string, so the header becomes "Bearer " with nothing
        // after it.
        String token= PrefsUtil.getInstance(mContext).getString("key_token","");
        OkGo.<String>post("https://api.example:9545/api/alarm-service/app/alarm/param/switch")
                .upRequestBody(body)
                .headers("Authorization","Bearer "+token)
                .tag(mContext)
                .execute(new AbstractStringDialogCallback(mContext){
                    @Override
                    protected void onErrorHandled(String message) {
                        iListener.onFailure(message);
                    }

                    @Override
                    public void Success(Response<String> response) {
                        String res=response.body();
                        Logger.e("lyt","报警设置："+res);
                        try {
                            JSONObject jsonObject=new JSONObject(res);
                            // A missing or non-boolean success field throws JSONException and ends
                            // in the parse-error failure.
                            Boolean isSuccess=jsonObject.getBoolean("success");
                            if(isSuccess){
                                iListener.onSuccess("设置成功");
                            }else{
                                // getString throws when errMessage is absent, which sends this
                                // case to the catch block and its parse-error message instead.
                                String message=jsonObject.getString("errMessage");
                                iListener.onFailure(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            iListener.onFailure("数据解析错误");
                        }
                    }
                });
    }
}
