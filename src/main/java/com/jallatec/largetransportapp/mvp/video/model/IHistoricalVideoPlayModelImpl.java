/*
 * Sends two authenticated JSON POST requests through OkGo and turns the replies into listener
 * callbacks. Both methods read the stored token, wrap the caller's JSON string as the body, tag
 * the request with the context and check the reply's success flag. getMessage reports a joined
 * playback address on success, while getMessage1 reports only failures. Errors passed to
 * onErrorHandled, a false flag and unparsable replies all end in onFailure.
 */
package com.jallatec.largetransportapp.mvp.video.model;

import android.content.Context;
import android.util.Log;

import com.jallatec.largetransportapp.mvp.video.contract.IHistoricalVideoPlayContract;
import com.jallatec.largetransportapp.utils.PrefsUtil;
import com.jallatec.largetransportapp.view.AbstractStringDialogCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class IHistoricalVideoPlayModelImpl implements IHistoricalVideoPlayContract.IModel {
    /**
     * Used for the preferences lookup, as the request tag and as the callback's constructor
     * argument.
     */
    private Context mContext;

    public IHistoricalVideoPlayModelImpl(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void getMessage(String par, IHistoricalVideoPlayContract.IListener listener) {
        // 获取本地存储的 Token
        PrefsUtil util = PrefsUtil.getInstance(mContext);
        // With no stored token this falls back to an empty string, so the header is sent as
        // "Bearer " with nothing after it.
        String token = util.getString("key_token", "");

        // 创建 MediaType 对象，用于指定请求体的内容类型为 JSON 格式，字符集为 UTF-8
        // 将 par 内容封装到 MediaType 构成的请求体里面。
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), par);

        PostRequest<String> postRequest = OkGo.<String>post("https://api.transport.example:9545/api/gpsp-service/sendVideo/remoteVideoPlayback")
                // 设置通用的 token
                .headers("Authorization", "Bearer " + token)
                // 使用 OkHttp 的 RequestBody 对象封装参数
                .upRequestBody(body)
                .tag(mContext);
        postRequest.execute(new AbstractStringDialogCallback(mContext) {
            @Override
            public void Success(Response<String> response) {
                String result = response.body();
                JSONObject objJson;

                try {
                    objJson = new JSONObject(result);
                    Log.e("lyt", "历史视频播放" + result);
                    // getBoolean throws JSONException when the flag is missing or not boolean,
                    // which lands in the catch and reports the parse-error text.
                    boolean success = objJson.getBoolean("success");
                    if (success) {
                        JSONObject data = objJson.getJSONObject("data");
                        String rtmpUrl = data.optString("rtmpUrl");
                        String filename = data.optString("filename");
                        // optString yields an empty string for a missing key. A reply with rtmpUrl
                        // "abc" and filename "f1.mp4" gives "abc/f1.mp4", while one with neither
                        // key gives just "/".
                        listener.onSuccess(rtmpUrl + "/" + filename);
                        return;
                    } else {
                        // getString throws when errMessage is absent, so such a failure reply is
                        // reported as the parse-error text instead.
                        String errMessage = objJson.getString("errMessage" +
                                "");
                        listener.onFailure(errMessage);
                        return;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onFailure("数据解析错误");
                }
            }

            @Override
            protected void onErrorHandled(String errMsg) {
                // Errors handed over by the base callback are forwarded to the listener as they
                // come.
                listener.onFailure(errMsg);
            }
        });
    }

    @Override
    public void getMessage1(String par1, IHistoricalVideoPlayContract.IListener listener) {

        // 获取本地存储的 Token
        PrefsUtil util = PrefsUtil.getInstance(mContext);
        String token = util.getString("key_token", "");

        // 创建 MediaType 对象，用于指定请求体的内容类型为 JSON 格式，字符集为 UTF-8
        // 将 par 内容封装到 MediaType 构成的请求体里面。
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), par1);

        PostRequest<String> postRequest = OkGo.<String>post("https://api.transport.example:9545/api/gpsp-service/sendVideo/remoteVideoPlaybackControl")
                // 设置通用的 token
                .headers("Authorization", "Bearer " + token)
                // 使用 OkHttp 的 RequestBody 对象封装参数
                .upRequestBody(body)
                .tag(mContext);
        postRequest.execute(new AbstractStringDialogCallback(mContext) {
            @Override
            public void Success(Response<String> response) {
                String result = response.body();
                JSONObject objJson;

                try {
                    objJson = new JSONObject(result);
                    Log.e("lyt", "视频控制" + result);
                    boolean success = objJson.getBoolean("success");
                    // A successful control reply returns without calling the listener, so callers
                    // learn only of failures.
                    if (success) {
                        return;
                    } else {
                        String errMessage = objJson.getString("errMessage" +
                                "");
                        listener.onFailure(errMessage);
                        return;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onFailure("数据解析错误");
                }
            }

            @Override
            protected void onErrorHandled(String errMsg) {
                // As in getMessage, the base callback's error text goes straight to onFailure.
                listener.onFailure(errMsg);
            }
        });

    }
}
