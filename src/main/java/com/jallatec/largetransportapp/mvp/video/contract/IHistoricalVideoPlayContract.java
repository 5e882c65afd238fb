/*
 * Declares the view, model, presenter and listener roles for two requests that each take a string
 * parameter; the listener reports success as a single URL string and failure as error text.
 */
package com.jallatec.largetransportapp.mvp.video.contract;

public interface IHistoricalVideoPlayContract {
    interface IView{
        String getPar();
        String getPar1();
        void success(String url);
        void showErrInfo(String errInfo);
    }
    interface IModel{
        void getMessage(String par, IListener listener);
        void getMessage1(String par, IListener listener);
    }
    interface IPresenter{
        void getMessage();
        void getMessage1();
    }
    interface IListener{
        void onSuccess(String rtmpUrl);
        void onFailure(String errInfo);
    }
}
