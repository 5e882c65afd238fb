/*
 * Contract for the alarm details screen: the view supplies the request parameter, the model
 * fetches the data, and the listener returns either an AlarmDetailsEntity or an error message to
 * the presenter.
 */
package com.jallatec.largetransportapp.mvp.alarm.contract;

import com.jallatec.largetransportapp.entity.AlarmDetailsEntity;

public interface IAlarmDetailsContract {
    interface IModel {
        void getMessage(String par, IListener iListener);
    }

    interface IView {
        String getPar();

        void success(AlarmDetailsEntity alarmDetailsEntity);

        void showErrInfo(String errMessage);
    }

    interface IPresenter {
        void getMessage();
    }

    interface IListener{
        void onSuccess(AlarmDetailsEntity alarmDetailsEntity);

        void onFailure(String errMessage);
    }
}
