package com.jallatec.largetransportapp.mvp.version.presenter;

import android.content.Context;

import com.jallatec.largetransportapp.mvp.version.contract.IDownLoadFileContract;
import com.jallatec.largetransportapp.mvp.version.model.IDownLoadFileModelImpl;

import java.io.File;

/**
 * Downloads the new APK. The URL is read from the view when the download starts, and the file,
 * progress and errors are relayed unchanged.
 */
public class IDownLoadFilePresenterImpl implements IDownLoadFileContract.IPresenter, IDownLoadFileContract.IListener {
    private IDownLoadFileContract.IView iView;
    private IDownLoadFileModelImpl iDownLoadFileModel;

    public IDownLoadFilePresenterImpl(Context context, IDownLoadFileContract.IView iView) {
        this.iView = iView;
        iDownLoadFileModel = new IDownLoadFileModelImpl(context);
    }

    @Override
    public void getMessage() {
        iDownLoadFileModel.getMessage(iView.getPar(), this);
    }

    @Override
    public void onSuccess(File file) {
        iView.success(file);
    }

    @Override
    public void onFailure(String errInfo) {
        iView.showErrInfo(errInfo);
    }

    @Override
    public void onDownloading(long progress) {
        iView.onDownloading(progress);
    }
}
