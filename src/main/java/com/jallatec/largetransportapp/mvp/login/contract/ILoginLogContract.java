/*
 * Declares the login-log roles: the view supplies the body through getPar, and the model receives
 * it with no result callback.
 */
package com.jallatec.largetransportapp.mvp.login.contract;

public interface ILoginLogContract {

    interface IPresenter {
        void getMessage();
    }

    interface IView {
        String getPar();
    }

    interface IModel {
        void getMessage(String str);
    }

}
