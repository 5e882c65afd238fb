/*
 * Declares the roles for fetching the user's notification list: the model needs only a listener,
 * and results arrive as a list of parsed entities or an error string.
 */
package com.jallatec.largetransportapp.mvp.version.contract;

import com.jallatec.largetransportapp.entity.NotificationMessageEntity;

import java.util.List;

public interface IGetMyNotificationMessageContract {
    interface IModel {
        void getMessage(IListener listener);
    }

    interface IView {
        void success(List<NotificationMessageEntity> entityList);

        void showErrInfo(String errInfo);
    }

    interface IPresenter {
        void getMessage();
    }

    interface IListener {
        /**
         * The model implementation passes an empty list, not null, when the reply carries no data
         * array.
         */
        void onSuccess(List<NotificationMessageEntity> entityList);

        void onFailure(String errInfo);
    }
}
