/*
 * Declares the roles for fetching a single notification: the model takes the notice id and reports
 * one parsed entity or an error string through IListener.
 */
package com.jallatec.largetransportapp.mvp.version.contract;

import com.jallatec.largetransportapp.entity.NotificationMessageEntity;

public interface IGetNotificationMessageContract {
    interface IModel {
        /**
         * The implementation appends id to the request path, so it must be usable as a path
         * segment.
         */
        void getMessage(String id, IListener listener);
    }

    interface IView {
        String getPar();

        void success(NotificationMessageEntity entity);

        void showErrInfo(String errInfo);
    }

    interface IPresenter {
        void getMessage();
    }

    interface IListener {
        void onSuccess(NotificationMessageEntity entity);

        void onFailure(String errInfo);
    }
}
