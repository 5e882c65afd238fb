/*
 * Defines the download contract: the presenter starts a download using the view's par and file
 * name, and the model reports progress, failure or the saved file through a listener, each
 * callback echoing par.
 */
package com.jallatec.largetransportapp.service.contract;

import java.io.File;

public interface IDownLoadVideoFileContract {
    interface IPresenter{
        void getMessage();
    }
    interface IView{
        String getPar();
        String getFileName();
        void onDownloading(long progress,String par);
        void showErrInfo(String msg,String par);
        void success(File file,String par,String fileName);
    }
    interface IModel{
        void getMessage(String par,String name,IListener listener);
    }
    interface IListener{
        void onSuccess(File file,String par,String fileName);
        void onDownloading(long progress,String par);
        void onFailure(String msg,String par);
    }
}
