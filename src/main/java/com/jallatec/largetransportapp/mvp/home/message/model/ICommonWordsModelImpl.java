/*
 * Sends save and delete requests for phrase records. Each request posts a caller-built JSON string
 * as the body, with a bearer token read from preferences. Both methods take the same path: the
 * response body is parsed, and its success flag chooses between onSuccess with a fixed
 * confirmation text and onFailure with the server's errMessage. Malformed response JSON becomes
 * onFailure with a parse-error text. The payload is sent exactly as given, so the caller decides
 * its shape; nothing here checks it.
 */
package com.jallatec.largetransportapp.mvp.home.message.model;

import android.content.Context;

import com.jallatec.largetransportapp.common.Logger;
import com.jallatec.largetransportapp.mvp.home.message.contract.ICommonWordsContract;
import com.jallatec.largetransportapp.utils.PrefsUtil;
import com.jallatec.largetransportapp.view.AbstractStringDialogCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ICommonWordsModelImpl implements ICommonWordsContract.IModel {
    private Context mContext;

    public ICommonWordsModelImpl(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void save(String json, ICommonWordsContract.IListener listener) {
        String token = PrefsUtil.getInstance(mContext).getString("key_token", "");
        // With the MediaType argument first, this is the OkHttp 3 form of create, and the charset
        // in the media type decides how the string is encoded to bytes.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        OkGo.<String>post("https://www.transport.example:9545/api/base-service/phrase/save")
                .headers("Authorization", "Bearer "+token)
                .upRequestBody(body)
                .tag(mContext)
                .execute(new AbstractStringDialogCallback(mContext) {
                    @Override
                    public void Success(Response<String> response) {
                        String json = response.body();
                        Logger.e("lyt", "新增：" + json);
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            // A missing or non-boolean success field throws, so the catch reports
                            // the parse-error text instead of treating it as a server-side
                            // refusal.
                            boolean success = jsonObject.getBoolean("success");
                            if (success) {
                                // The confirmation text is fixed in the client; nothing from the
                                // response data is passed on.
                                listener.onSuccess("新增快捷话术成功");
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

    @Override
    public void delete(String json, ICommonWordsContract.IListener listener) {
        String token = PrefsUtil.getInstance(mContext).getString("key_token", "");
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        OkGo.<String>post("https://www.transport.example:9545/api/base-service/phrase/delete")
                .headers("Authorization", "Bearer "+token)
                .upRequestBody(body)
                .tag(mContext)
                .execute(new AbstractStringDialogCallback(mContext) {
                    @Override
                    public void Success(Response<String> response) {
                        String json = response.body();
                        Logger.e("lyt", "删除：" + json);
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            boolean success = jsonObject.getBoolean("success");
                            if (success) {
                                listener.onSuccess("删除快捷话术成功");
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
