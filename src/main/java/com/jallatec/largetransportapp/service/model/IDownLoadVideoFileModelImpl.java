/*
 * Downloads one file by HTTP GET into the app's download directory and turns the library callbacks
 * into listener calls. A finished download passes on the saved file, a failure passes a
 * user-facing message, and progress is reported as a whole percentage. Every callback hands par
 * back so the receiver can tell which request it belongs to.
 */
package com.jallatec.largetransportapp.service.model;

import android.content.Context;

import com.jallatec.largetransportapp.common.Logger;
import com.jallatec.largetransportapp.service.contract.IDownLoadVideoFileContract;
import com.jallatec.largetransportapp.utils.FileUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import java.io.File;

public class IDownLoadVideoFileModelImpl implements IDownLoadVideoFileContract.IModel {
    private Context context;
    public IDownLoadVideoFileModelImpl(Context context) {
        this.context=context;
    }

    @Override
    public void getMessage(String par, String name, IDownLoadVideoFileContract.IListener listener) {
        String tempDiskDir = FileUtil.getDownloadDir(context);
        // par is appended directly to the fixed base address. The request is tagged with the
        // context, so it can be cancelled by that tag.
        OkGo.<File>get("https://download.example:8560/files"+par)
                .tag(context)
                .execute(new FileCallback(tempDiskDir, name) {
                    @Override
                    public void onSuccess(Response<File> response) {
                        // A code other than 200 that still reaches onSuccess is reported to the
                        // listener as a failure.
                        if (response.code() == 200) {
                            File file = response.body();
                            listener.onSuccess(file,par,name);
                            Logger.e("lyt", "下载成功：");
                        } else {
                            listener.onFailure("新版本下载失败，请稍后再试。",par);
                        }
                    }
                    @Override
                    public void onError(Response<File> response) {
                        Logger.e("lyt", "下载失败：");
                        listener.onFailure("下载失败，请稍后再试。",par);
                        super.onError(response);
                    }
                    @Override
                    public void downloadProgress(Progress progress) {
                        // An unknown or zero total size would make the integer division below
                        // throw, so no progress is reported until the size is known.
                        if (progress.totalSize <= 0) {
                            return;
                        }
                        // Truncated whole percentage: 2,500,000 of 10,000,000 bytes gives 25, and
                        // 9,999 of 10,000 gives 99.
                        long currentProgress = progress.currentSize * 100 / progress.totalSize;
                        listener.onDownloading(currentProgress,par);
                        Logger.e("lyt", "下载进度：" + currentProgress);
                    }
                });
    }
}
