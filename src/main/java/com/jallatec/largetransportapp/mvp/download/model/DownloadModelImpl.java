package com.jallatec.largetransportapp.mvp.download.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jallatec.largetransportapp.common.Logger;
import com.jallatec.largetransportapp.entity.SeachedVideoResults;
import com.jallatec.largetransportapp.mvp.download.contract.IDownloadContract;
import com.jallatec.largetransportapp.utils.PrefsUtil;
import com.jallatec.largetransportapp.view.AbstractMySelfDefStringCallback;
import com.jallatec.largetransportapp.view.AbstractStringDialogCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device video search, result pages and upload request. Every call posts the view's JSON text as
 * the body with the stored token as a Bearer header, and reads {success, data, errMessage}.
 * Failure texts passed on are never null, because the view trims them.
 */
public class DownloadModelImpl implements IDownloadContract.IModel {
    private Context mContext;

    public DownloadModelImpl(Context mContext) {
        this.mContext = mContext;
    }

    private PostRequest<String> post(String path, String par) {
        String token = PrefsUtil.getInstance(mContext).getString("key_token", "");
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), par);
        return OkGo.<String>post("https://api.transport.example:9545/api/" + path)
                .headers("Authorization", "Bearer " + token)
                .upRequestBody(body)
                .tag(mContext);
    }

    /**
     * Asks the device for its stored videos (SEND_VIDEO_SEARCH). data is the batch number under
     * which the server collects the device's answer.
     */
    @Override
    public void search(String par, IDownloadContract.IListener listener) {
        post("gpsp-service/sendVideo/sendVideoFindMessage", par).execute(new AbstractStringDialogCallback(mContext) {
            @Override
            public void Success(Response<String> response) {
                String body = response.body();
                Logger.e("lyt", "视频检索：" + body);
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    if (jsonObject.getBoolean("success")) {
                        listener.onSearchSuccess(jsonObject.getString("data"));
                    } else {
                        listener.onSearchFailure(jsonObject.optString("errMessage"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onSearchFailure("数据解析错误");
                }
            }

            @Override
            protected void onErrorHandled(String errMsg) {
                listener.onSearchFailure(errMsg == null ? "" : errMsg);
            }
        });
    }

    /**
     * Reads one page of the batch (SELECT_ALL): data.list holds the videos and data.total the row
     * count of the whole batch. A missing list is an empty page with total 0.
     */
    @Override
    public void resultsQuery(String par, IDownloadContract.IListener listener) {
        post("monitoring-service/videoIndex/list", par).execute(new AbstractMySelfDefStringCallback(mContext) {
            @Override
            public void Success(Response<String> response) {
                String body = response.body();
                Logger.e("lyt", "视频列表：" + body);
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    if (jsonObject.getBoolean("success")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        if (!data.isNull("list")) {
                            List<SeachedVideoResults> list = JSON.parseArray(data.getJSONArray("list").toString(), SeachedVideoResults.class);
                            listener.onQueryResultsSuccess(list, data.optInt("total"));
                        } else {
                            listener.onQueryResultsSuccess(new ArrayList<>(), 0);
                        }
                    } else {
                        listener.onQueryResultsFailure(jsonObject.optString("errMessage"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onQueryResultsFailure("数据解析错误");
                }
            }

            @Override
            protected void onErrorHandled(String errMsg) {
                listener.onQueryResultsFailure(errMsg == null ? "" : errMsg);
            }
        });
    }

    /**
     * Asks the device to upload one video to the file server (UPLOAD_VIDEO_TO_FTP). data is the
     * upload number; the finished upload is announced later by the VIDEO_UPLOAD_END push.
     */
    @Override
    public void downloadSend(String par, IDownloadContract.IListener listener) {
        post("gpsp-service/sendVideo/uploadVideoToFTP", par).execute(new AbstractStringDialogCallback(mContext) {
            @Override
            public void Success(Response<String> response) {
                String body = response.body();
                Logger.e("lyt", "视频上传：" + body);
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    if (jsonObject.getBoolean("success")) {
                        listener.onDownloadSendSuccess(jsonObject.getString("data"));
                    } else {
                        listener.onDownloadSendFailure(jsonObject.optString("errMessage"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onDownloadSendFailure("数据解析错误");
                }
            }

            @Override
            protected void onErrorHandled(String errMsg) {
                listener.onDownloadSendFailure(errMsg == null ? "" : errMsg);
            }
        });
    }
}
