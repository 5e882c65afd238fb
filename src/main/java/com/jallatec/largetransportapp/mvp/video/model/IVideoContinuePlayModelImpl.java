/*
 * Posts a JSON string to the sendRealAudioKeepMessage endpoint with the stored token and only logs
 * the outcome. It implements no contract and takes no listener, so callers get no result.
 * IVideoPlayModelImpl.getMessage2 posts to the same endpoint and does report back.
 */
package com.jallatec.largetransportapp.mvp.video.model;

import android.content.Context;

import com.jallatec.largetransportapp.common.Logger;
import com.jallatec.largetransportapp.utils.PrefsUtil;
import com.jallatec.largetransportapp.view.AbstractMyStringCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class IVideoContinuePlayModelImpl {
    private Context mContext;

    public IVideoContinuePlayModelImpl(Context mContext) {
        this.mContext = mContext;
    }

    public void getMessage(String par) {
        // 获取本地存储的 Token
        PrefsUtil util = PrefsUtil.getInstance(mContext);
        // An absent token leaves the header as "Bearer " with nothing after it.
        String token = util.getString("key_token", "");

        // 创建 MediaType 对象，用于指定请求体的内容类型为 JSON 格式，字符集为 UTF-8
        // 将 par 内容封装到 MediaType 构成的请求体里面。
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), par);

        PostRequest<String> postRequest = OkGo.<String>post("https://api.transport.example:9545/api/gpsp-service/sendVideo/sendRealAudioKeepMessage")
                // 设置通用的 token
                .headers("Authorization", "Bearer " + token)
                // 使用 OkHttp 的 RequestBody 对象封装参数
                .upRequestBody(body)
                .tag(mContext);
        // This callback is built without the context, unlike those in the other models, and both
        // outcomes are only written to the log.
        postRequest.execute(new AbstractMyStringCallback() {
            @Override
            public void Success(Response<String> response) {
                String result = response.body();
                Logger.e("自动继续语音对讲："+result);
            }

            @Override
            public void onErrorHandled(String errMsg) {
                Logger.e("失败："+errMsg);
            }
        });
    }


}
