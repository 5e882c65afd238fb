/*
 * Declares the roles for marking a notice as read; the model takes no listener, so nothing is
 * reported back to the caller.
 */
package com.jallatec.largetransportapp.mvp.version.contract;

public interface IReadMessageContract {
    interface IModel {
        void getMessage(String par);
    }

    interface IView {
        String getPar();
    }

    interface IPresenter {
        void getMessage();
    }

}
