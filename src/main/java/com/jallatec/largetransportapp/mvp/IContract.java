/*
 * Generic MVP contract: the presenter takes a parameter from the view, and the model reports back
 * through the listener with result text or error text.
 */
package com.jallatec.largetransportapp.mvp;

public interface IContract {
    interface IModel {
        void getMessage(String par, IListener iListener);
    }

    interface IView {
        String getPar();

        void success(String data);

        void showErrInfo(String errMessage);
    }

    interface IPresenter {
        void getMessage();
    }

    interface IListener{
        void onSuccess(String data);

        void onFailure(String errMessage);
    }
}
