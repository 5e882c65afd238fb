/*
 * Declares the roles for account login. The presenter pulls inputs from IView, sends a JSON string
 * through IModel, gets IListener callbacks, and passes them to success or showErrInfo.
 */
package com.jallatec.largetransportapp.mvp.login.contract;

public interface ILoginContract {



    interface IPresenter {
        void getMessage();
    }

    interface IView {
        void success(String json);

        String getUserId_2();
        String getUserPwd();

        String getCrowdedType();

        boolean isRead();

        void showErrInfo(String msg);
    }

    interface IModel {
        void getMessage(String str, ILoginContract.IListener iListener);
    }

    interface IListener {
        void onSuccess(String json);
        void onFailure(String msg);
    }
}
