/*
 * Connects the view to the download model. getMessage reads par and the file name from the view
 * when it is called, then starts the download with this object as the listener. Each listener
 * callback is forwarded unchanged to the matching view method.
 */
package com.jallatec.largetransportapp.service.presenter;

import android.content.Context;

import com.jallatec.largetransportapp.service.contract.IDownLoadVideoFileContract;
import com.jallatec.largetransportapp.service.model.IDownLoadVideoFileModelImpl;

import java.io.File;

public class IDownLoadVideoFilePresenterImpl implements IDownLoadVideoFileContract.IPresenter, IDownLoadVideoFileContract.IListener {
    private IDownLoadVideoFileContract.IView iView;
    private IDownLoadVideoFileModelImpl iDownLoadVideoFileModel;

    public IDownLoadVideoFilePresenterImpl(Context context, IDownLoadVideoFileContract.IView iView) {
        this.iView = iView;
        // Each presenter builds and keeps its own model from the context it is given.
        iDownLoadVideoFileModel = new IDownLoadVideoFileModelImpl(context);
    }

    @Override
    public void getMessage() {
        iDownLoadVideoFileModel.getMessage(iView.getPar(),iView.getFileName(),this);
    }

    @Override
    public void onSuccess(File file, String par,String fileName) {
        iView.success(file,par,fileName);
    }

    @Override
    public void onDownloading(long progress, String par) {
        iView.onDownloading(progress,par);
    }

    @Override
    public void onFailure(String msg, String par) {
        iView.showErrInfo(msg,par);
    }

}
