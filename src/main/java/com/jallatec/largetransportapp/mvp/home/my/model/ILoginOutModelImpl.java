/*
 * Sends the logout request for the current operator and reports the outcome through the listener.
 * The stored token goes in a Bearer Authorization header. The success flag in the JSON reply picks
 * between a fixed success message and the server's errMessage. A parse error or a request error
 * also ends in onFailure.
 */
package com.jallatec.largetransportapp.mvp.home.my.model;

import android.content.Context;

import com.jallatec.largetransportapp.common.Logger;
import com.jallatec.largetransportapp.mvp.home.my.contract.ILoginOutContract;
import com.jallatec.largetransportapp.utils.PrefsUtil;
import com.jallatec.largetransportapp.view.AbstractStringDialogCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ILoginOutModelImpl implements ILoginOutContract.IModel {
    private Context mContext;

    public ILoginOutModelImpl(Context context) {
        mContext = context;
    }

    @Override
    public void getMessage(ILoginOutContract.IListener listener) {
        String token = PrefsUtil.getInstance(mContext).getString("key_token", "");
        OkGo.<String>get("https://api.largetransport.example:9545/api/base-service/app/operator/appLoginOut")
                .headers("Authorization", "Bearer " + token)
                .tag(mContext)
                .execute(new AbstractStringDialogCallback(mContext) {
                    @Override
                    public void Success(Response<String> response) {
                        String body = response.body();
                        Logger.e("lyt","退出登录："+body);
                        try {
                            JSONObject jsonObject=new JSONObject(body);
                            // getBoolean throws when success is missing or is not a boolean; that
                            // lands in the catch and is reported as 数据解析错误.
                            boolean success = jsonObject.getBoolean("success");
                            if(success){
                                JSONObject data = jsonObject.optJSONObject("data");
                                listener.onSuccess("退出登录成功！");
                            }else {
                                // optString does not throw when errMessage is absent, so a failed
                                // reply without it still reaches onFailure.
                                String errMessage = jsonObject.optString("errMessage");
                                listener.onFailure(errMessage);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.onFailure("数据解析错误");
                        }
                    }

                    @Override
                    protected void onErrorHandled(String message) {
                        // Errors reported by the callback base class are passed on as they are.
                        listener.onFailure(message);
                    }
                });
    }
}
