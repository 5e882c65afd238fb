/*
 * Fetches the logged-in operator's details with the stored token. It saves the name, phone and
 * first group id to preferences and reports the name to the listener. A missing field, a false
 * success flag, null data or unparseable JSON ends in onFailure, and request errors from the
 * callback base class are forwarded as well.
 */
package com.jallatec.largetransportapp.mvp.home.my.model;

import android.content.Context;

import com.jallatec.largetransportapp.common.Logger;
import com.jallatec.largetransportapp.mvp.IContract;
import com.jallatec.largetransportapp.utils.PrefsUtil;
import com.jallatec.largetransportapp.view.AbstractMySelfDefStringCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IUserInfoModelImpl implements IContract.IModel {
    private Context context;

    public IUserInfoModelImpl(Context context) {
        this.context = context;
    }

    /**
     * par is not used; the request carries only the Authorization header.
     */
    @Override
    public void getMessage(String par, IContract.IListener listener) {
        String token = PrefsUtil.getInstance(context).getString("key_token","");
        OkGo.<String>get("https://api.largetransport.example:9545/api/base-service/app/operator/appLoginUserInfo")
                .headers("Authorization", "Bearer " + token)
                .tag(context)
                .execute(new AbstractMySelfDefStringCallback(context) {
                    @Override
                    public void Success(Response<String> response) {
                        String json = response.body();
                        Logger.e("lyt","用户信息："+json);
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            // A missing or non-boolean success throws JSONException and is
                            // reported as 数据解析异常.
                            boolean success = jsonObject.getBoolean("success");
                            if (success){
                                // When success is true but data is null or absent, the
                                // failure callback is called.
                                if (!jsonObject.isNull("data")) {

                                    JSONObject data = jsonObject.getJSONObject("data");
                                    // getString and getJSONArray throw when a key is absent, so a
                                    // reply lacking opername, groupIds or phone fails as a parse
                                    // error.
                                    String opername = data.getString("opername");
                                    JSONArray groupIds = data.getJSONArray("groupIds");

                                    String phone = data.getString("phone");
                                    // Only the first group id is kept. For example, groupIds [12,
                                    // 15] stores 12, while an empty array makes get(0) throw and
                                    // ends as a parse failure.
                                    String groupId = groupIds.get(0).toString();
                                    // The values are saved before onSuccess, so anything that
                                    // reads these preferences in the view callback sees the new
                                    // data.
                                    saveVersionInfo(opername,groupId,phone);
                                    listener.onSuccess(opername);
                                } else {
                                    listener.onFailure("数据解析异常");
                                }
                            }else {
                                String errMessage = jsonObject.optString("errMessage");
                                listener.onFailure(errMessage);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.onFailure("数据解析异常");
                        }
                    }

                    @Override
                    protected void onErrorHandled(String message) {
                        listener.onFailure(message);
                    }
                });

    }
    private void saveVersionInfo(String userName,String groupId,String mobile) {
        // Each call overwrites the previous values under these three keys.
        PrefsUtil.getInstance(context).saveString("key_userName", userName);
        PrefsUtil.getInstance(context).saveString("key_mobile", mobile);
        PrefsUtil.getInstance(context).saveString("key_group_id", groupId);
    }
}
