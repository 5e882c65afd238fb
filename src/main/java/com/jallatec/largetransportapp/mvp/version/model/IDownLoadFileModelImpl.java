/*
 * Downloads a file from a given URL into the app's download directory and relays the outcome to an
 * IDownLoadFileContract.IListener. Progress is turned into an integer percentage before it reaches
 * the listener. The OkGo request runs asynchronously, so getMessage returns before any listener
 * call.
 */
package com.jallatec.largetransportapp.mvp.version.model;

import android.content.Context;

import com.jallatec.largetransportapp.common.Logger;
import com.jallatec.largetransportapp.mvp.version.contract.IDownLoadFileContract;
import com.jallatec.largetransportapp.utils.FileUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

import java.io.File;

public class IDownLoadFileModelImpl implements IDownLoadFileContract.IModel {

    /**
     * Used both to find the download directory and as the request tag.
     */
    private Context context;
    public IDownLoadFileModelImpl(Context context) {
        this.context = context;
    }

    @Override
    public void getMessage(String par, final IDownLoadFileContract.IListener listener) {
        final String downloadDir = FileUtil.getDownloadDir(context);
        GetRequest<File> request = OkGo.get(par);
        // Each download is written under the same fixed file name in that directory. Tagging by
        // context lets OkGo cancel the request by that tag.
        request.tag(context).execute(new FileCallback(downloadDir,"hdypt.apk") {
            @Override
            public void onSuccess(Response<File> response) {
                // Only status 200 counts as success; any other code is reported with the same
                // fixed failure message as a transport error.
                if (response.code()==200){
                    File file = response.body();
                    listener.onSuccess(file);
                    Logger.e("lyt","下载成功：");
                }else {
                    listener.onFailure("新版本下载失败，请稍后再试。");
                }
            }

            @Override
            public void onError(Response<File> response) {
                Logger.e("lyt","下载失败：");
                listener.onFailure("新版本下载失败，请稍后再试。");
                // The listener is told about the failure before the library's default error
                // handling runs.
                super.onError(response);
            }

            @Override
            public void downloadProgress(Progress progress) {
                // percentage of the file downloaded so far
                if (progress.totalSize <= 0) {
                    // An unknown or zero total size would divide by zero, so no progress is
                    // reported in that case.
                    return;
                }
                // Multiplying before dividing keeps integer precision: 512 of 2048 bytes gives
                // 51200 / 2048 = 25.
                long progress1 = progress.currentSize * 100L / progress.totalSize;
                listener.onDownloading(progress1);
                Logger.e("lyt","下载进度："+progress1);
            }
        });
    }
}
