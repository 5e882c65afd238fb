/*
 * Declares the roles for checking the app version; the model implementation fills
 * IListener.onSuccess with the forced-update flag, the release time and the update description, in
 * that order, all as strings.
 */
package com.jallatec.largetransportapp.mvp.version.contract;

public interface IVersionContract {
    interface IModel {
        void getMessage(String par, IListener listener);
    }

    interface IView {
        String getPar();

        void success(String par, String time, String desc);

        void showErrInfo(String errInfo);
    }

    interface IPresenter {
        void getMessage();
    }

    interface IListener {
        void onSuccess(String par, String time, String desc);

        void onFailure(String errInfo);
    }
}
