/*
 * Posts the view's JSON body to the video-status endpoint and turns the {success, data,
 * errMessage} reply into a list of SearchVideoInfo or a failure text for the listener. A parsed
 * list goes to onSuccess; onFailure gets errMessage when success is false, a fixed parse-error
 * text when the reply cannot be read, and the callback's error text when the request itself fails.
 * Nothing is kept between calls apart from the context.
 */
package com.jallatec.largetransportapp.mvp.download.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jallatec.largetransportapp.common.Logger;
import com.jallatec.largetransportapp.entity.SearchVideoInfo;
import com.jallatec.largetransportapp.mvp.download.contract.ISearchDownLoadFileContract;
import com.jallatec.largetransportapp.utils.PrefsUtil;
import com.jallatec.largetransportapp.view.AbstractMySelfDefStringCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Looks up the upload state of videos by id (SEARCH_UPLOAD_VIDEO). data is an array of
 * SearchVideoInfo; upload_Result 0 means the file is on the server, 1 that the upload failed.
 * It runs in the background at start-up, so no loading dialog is shown.
 */
public class ISearchDownLoadFileModelImpl implements ISearchDownLoadFileContract.IModel {
    private Context mContext;

    public ISearchDownLoadFileModelImpl(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void getMessage(String par, ISearchDownLoadFileContract.IListener listener) {
        // The token is read on every call, so a token stored after login is used at once without
        // rebuilding the model.
        String token = PrefsUtil.getInstance(mContext).getString("key_token", "");
        // The view's par is sent as it stands, for example {"videoIds":["v1"]}; it is not checked
        // or parsed here.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), par);
        // Tagging the request with the context lets OkGo cancel this screen's requests by that
        // tag.
        OkGo.<String>post("https://api.transport.example:9545/api/monitoring-service/videoIndex/queryStatusByVideoIds")
                .headers("Authorization", "Bearer " + token)
                .upRequestBody(body)
                .tag(mContext)
                .execute(new AbstractMySelfDefStringCallback(mContext) {
                    @Override
                    public void Success(Response<String> response) {
                        String result = response.body();
                        Logger.e("lyt", "视频上传状态：" + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // getBoolean throws JSONException when success is missing or not a
                            // boolean, so such a reply ends in the parse-error branch.
                            if (jsonObject.getBoolean("success")) {
                                // getJSONArray throws when data is null or not an array, so a
                                // successful reply without a data array reports the parse error
                                // instead of an empty list.
                                List<SearchVideoInfo> list = JSON.parseArray(jsonObject.getJSONArray("data").toString(), SearchVideoInfo.class);
                                listener.onSuccess(list);
                            } else {
                                // optString returns an empty string when errMessage is absent.
                                listener.onFailure(jsonObject.optString("errMessage"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.onFailure("数据解析错误");
                        }
                    }

                    @Override
                    protected void onErrorHandled(String errMsg) {
                        // Network and HTTP errors handled by the base callback arrive here.
                        listener.onFailure(errMsg);
                    }
                });
    }
}
