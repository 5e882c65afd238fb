/*
 * Asks the server for the latest Android app version and stores the download address, version name
 * and description in preferences. It then reports the forced-update flag, release time and
 * description to the listener. par is not used in the request. Transport errors, a false success
 * flag and malformed JSON each go to onFailure with their own message.
 */
package com.jallatec.largetransportapp.mvp.version.model;

import android.content.Context;
import android.text.TextUtils;

import com.jallatec.largetransportapp.common.Logger;
import com.jallatec.largetransportapp.mvp.version.contract.IVersionContract;
import com.jallatec.largetransportapp.utils.PrefsUtil;
import com.jallatec.largetransportapp.view.AbstractMySelfDefStringCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class IVersionModelImpl implements IVersionContract.IModel {
    private Context context;

    public IVersionModelImpl(Context context) {
        this.context = context;
    }

    @Override
    public void getMessage(String par, final IVersionContract.IListener listener) {
        String token = PrefsUtil.getInstance(context).getString("key_token", "");
        GetRequest<String> request = OkGo.get("https://www.transport-platform.example:9545/api/gps-service/app/version/android");
        request.headers("Authorization", "Bearer " + token);
        request.tag(context).execute(new AbstractMySelfDefStringCallback(context) {
            @Override
            public void Success(Response<String> response) {
                String body = response.body();
                Logger.e("lyt","版本检测："+body);
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    boolean success = jsonObject.getBoolean("success");
                    if (success) {
                        // When success is true but data is null, nothing is saved and neither
                        // listener method is called.
                        if (!jsonObject.isNull("data")) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            // getString throws if any of these five fields is absent. The whole
                            // reply then becomes the parse-failure message, and nothing has been
                            // saved yet.
                            String url = data.getString("url");
                            String versionCode = data.getString("versionName");
                            String versionDesc = data.getString("updateMessage");
                            String nowVersion = data.getString("addTime");
                            // forcedUpdating is read as a string even when the server sends a
                            // boolean; getString converts it, so true becomes "true".
                            String versionStatus = data.getString("forcedUpdating");
                            if (!TextUtils.isEmpty(url)) {
                                String urlHead = "https://download.transport-platform.example:9095";
                                // No separator is inserted, so a reply url of /a.apk yields the
                                // fixed host followed directly by /a.apk.
                                String fullUrl = urlHead + url;
                                PrefsUtil.getInstance(IVersionModelImpl.this.context).saveString("key_url", fullUrl);
                            }
                            // Empty values are skipped. A previously stored version name or
                            // description therefore survives a reply that leaves them blank.
                            if (!TextUtils.isEmpty(versionCode)) {
                                PrefsUtil.getInstance(IVersionModelImpl.this.context).saveString("key_versioncode", versionCode);
                            }
                            if (!TextUtils.isEmpty(versionDesc)) {
                                PrefsUtil.getInstance(IVersionModelImpl.this.context).saveString("key_versionDesc", versionDesc);
                            }
                            // versionDesc is passed on even when it was empty and so not stored.
                            listener.onSuccess(versionStatus,nowVersion,versionDesc);
                        }
                    }else {
                        // optString gives an empty string when errMessage is absent.
                        String errMessage = jsonObject.optString("errMessage");
                        listener.onFailure(errMessage);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onFailure("数据解析异常");
                }
            }
            @Override
            protected void onErrorHandled(String errorMsg) {
                // Network and HTTP errors share onFailure with server-reported and parse errors.
                listener.onFailure(errorMsg);
            }
        });
    }
}
