/*
 * Implements the three model calls of IVideoPlayContract as authenticated JSON POSTs, each tied to
 * its own listener callback pair. getMessage reads a per-camera result from the first element of
 * the reply's data array and reports either addresses and a file name or that camera's error.
 * getMessage1 and getMessage2 only check the success flag and report fixed confirmation texts.
 * Each method reads the stored token first, and errors passed to onErrorHandled, false flags and
 * unparsable replies go to the matching failure callback.
 */
package com.jallatec.largetransportapp.mvp.video.model;

import android.content.Context;

import com.jallatec.largetransportapp.common.Logger;
import com.jallatec.largetransportapp.mvp.video.contract.IVideoPlayContract;
import com.jallatec.largetransportapp.utils.PrefsUtil;
import com.jallatec.largetransportapp.view.AbstractMySelfDefStringCallback;
import com.jallatec.largetransportapp.view.AbstractStringDialogCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IVideoPlayModelImpl implements IVideoPlayContract.IModel {
    private Context mContext;

    public IVideoPlayModelImpl(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void getMessage(String par, IVideoPlayContract.IListener listener) {
        // 获取本地存储的 Token
        PrefsUtil util = PrefsUtil.getInstance(mContext);
        // An absent token yields an empty string, which sends a bare "Bearer " header.
        String token = util.getString("key_token", "");

        // 创建 MediaType 对象，用于指定请求体的内容类型为 JSON 格式，字符集为 UTF-8
        // 将 par 内容封装到 MediaType 构成的请求体里面。
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), par);

        PostRequest<String> postRequest = OkGo.<String>post("https://api.transport.example:9545/api/gpsp-service/sendVideo/sendRealAudioTransmissionMessage")
                // 设置通用的 token
                .headers("Authorization", "Bearer " + token)
                // 使用 OkHttp 的 RequestBody 对象封装参数
                .upRequestBody(body)
                .tag(mContext);
        postRequest.execute(new AbstractStringDialogCallback(mContext) {
            @Override
            public void Success(Response<String> response) {
                String result = response.body();
                Logger.e("lyt", "直播：" + result);
                JSONObject objJson;

                try {
                    objJson = new JSONObject(result);
                    boolean success = objJson.getBoolean("success");
                    if (success) {
                        JSONArray data = objJson.getJSONArray("data");
                        // Only the first element is used. An empty data array makes get(0) throw
                        // JSONException, which is reported as the parse-error text with an empty
                        // camera id.
                        JSONObject jsonObject = (JSONObject) data.get(0);
                        // rtmpUrl, result, cameraId and httpUrl are all read with getString before
                        // the code check. Even a failed camera entry must carry all four, or the
                        // whole reply counts as a parse error.
                        String rtmpUrl = jsonObject.getString("rtmpUrl");
                        String code = jsonObject.getString("result");
                        String cameraId = jsonObject.getString("cameraId");
                        String httpUrl = jsonObject.getString("httpUrl");
                        // Any result other than "0" is treated as a per-camera failure. For
                        // example, result "1" sends errDesc together with that entry's cameraId to
                        // onFailure.
                        if (!"0".equals(code)){
                            String errDesc = jsonObject.getString("errDesc");
                            listener.onFailure(errDesc, cameraId);
                        }else {
                            // fileName is required only on the success path, and its absence there
                            // becomes a parse error.
                            String fileName = jsonObject.getString("fileName");
                            listener.onSuccess(rtmpUrl, fileName,cameraId ,httpUrl);
                        }
                    } else {
                        String errMessage = objJson.getString("errMessage" + "");
                        // Failures not tied to a camera pass an empty camera id.
                        listener.onFailure(errMessage, "");
                        return;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onFailure("数据解析错误", "");
                }
            }

            @Override
            protected void onErrorHandled(String errMsg) {
                // Errors from the base callback also carry an empty camera id, so the view cannot
                // tie them to a camera.
                listener.onFailure(errMsg, "");
            }
        });
    }

    @Override
    public void getMessage1(String par, IVideoPlayContract.IListener listener) {

        // 获取本地存储的 Token
        PrefsUtil util = PrefsUtil.getInstance(mContext);
        String token = util.getString("key_token", "");

        // 创建 MediaType 对象，用于指定请求体的内容类型为 JSON 格式，字符集为 UTF-8
        // 将 par 内容封装到 MediaType 构成的请求体里面。
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), par);

        PostRequest<String> postRequest = OkGo.<String>post("https://api.transport.example:9545/api/gpsp-service/sendVideo/sendRealAudioControlMessage")
                // 设置通用的 token
                .headers("Authorization", "Bearer " + token)
                // 使用 OkHttp 的 RequestBody 对象封装参数
                .upRequestBody(body)
                .tag(mContext);
        // getMessage1 and getMessage2 use AbstractMySelfDefStringCallback instead of the dialog
        // callback that getMessage uses.
        postRequest.execute(new AbstractMySelfDefStringCallback(mContext) {
            @Override
            public void Success(Response<String> response) {
                String result = response.body();
                Logger.e("lyt", "关闭：" + result);
                JSONObject objJson;

                try {
                    objJson = new JSONObject(result);
                    boolean success = objJson.getBoolean("success");
                    if (success) {
                        // The argument here is a fixed confirmation text, even though the listener
                        // parameter is named cameraId.
                        listener.onSuccess1("关闭成功");
                    } else {
                        // A reply without errMessage throws from getString and ends in onFailure1
                        // with the parse-error text.
                        String errMessage = objJson.getString("errMessage" + "");
                        listener.onFailure1(errMessage);
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onFailure1("数据解析错误");
                }
            }

            @Override
            protected void onErrorHandled(String errMsg) {
                listener.onFailure1(errMsg);
            }
        });
    }

    @Override
    public void getMessage2(String par, IVideoPlayContract.IListener listener) {

        // 获取本地存储的 Token
        PrefsUtil util = PrefsUtil.getInstance(mContext);
        String token = util.getString("key_token", "");

        // 创建 MediaType 对象，用于指定请求体的内容类型为 JSON 格式，字符集为 UTF-8
        // 将 par 内容封装到 MediaType 构成的请求体里面。
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), par);

        // Same endpoint as IVideoContinuePlayModelImpl, but here the result is reported through
        // onSuccess2 or onFailure2.
        PostRequest<String> postRequest = OkGo.<String>post("https://api.transport.example:9545/api/gpsp-service/sendVideo/sendRealAudioKeepMessage")
                // 设置通用的 token
                .headers("Authorization", "Bearer " + token)
                // 使用 OkHttp 的 RequestBody 对象封装参数
                .upRequestBody(body)
                .tag(mContext);
        postRequest.execute(new AbstractMySelfDefStringCallback(mContext) {
            @Override
            public void Success(Response<String> response) {
                String result = response.body();
                Logger.e("lyt", "继续播放视频：" + result);
                JSONObject objJson;

                try {
                    objJson = new JSONObject(result);
                    boolean success = objJson.getBoolean("success");
                    if (success) {
                        // As in getMessage1, a fixed text is passed where the parameter is named
                        // cameraId.
                        listener.onSuccess2("继续成功");
                    } else {
                        String errMessage = objJson.getString("errMessage" + "");
                        listener.onFailure2(errMessage);
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onFailure2("数据解析错误");
                }
            }

            @Override
            protected void onErrorHandled(String errMsg) {
                // Each failure path of this request, whether from the base callback or from
                // parsing, goes to onFailure2 and not to the other failure callbacks.
                listener.onFailure2(errMsg);
            }
        });
    }
}
