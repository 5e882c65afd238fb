/*
 * Declares the model, view, presenter and listener roles for downloading a file: the model takes
 * the file's URL and reports the saved file, a failure message or an integer percentage progress
 * through IListener.
 */
package com.jallatec.largetransportapp.mvp.version.contract;

import java.io.File;

public interface IDownLoadFileContract {
    interface IModel {
        void getMessage(String par, IListener listener);
    }

    interface IView {
        String getPar();

        void success(File par);

        void showErrInfo(String errInfo);
        /**
         * Receives the percentage computed by the model implementation, a whole number from 0 to
         * 100.
         */
        void onDownloading(long par);
    }

    interface IPresenter {
        void getMessage();
    }

    interface IListener {
        void onSuccess(File par);

        void onFailure(String errInfo);

        void onDownloading(long par);
    }
}
