/*
 * Contract for the alarm track screen: the view supplies the request parameter, the model fetches
 * the data, and the listener returns either a list of AlarmTrackPointListEntity or an error
 * message for the presenter to hand to the view.
 */
package com.jallatec.largetransportapp.mvp.alarm.contract;

import com.jallatec.largetransportapp.entity.AlarmTrackPointListEntity;

import java.util.List;

public interface IAlarmTrackContract {
    interface IModel {
        void getMessage(String par, IListener iListener);
    }

    interface IView {
        String getPar();

        void success(List<AlarmTrackPointListEntity> alarmTrackPointListEntityList);

        void showErrInfo(String errMessage);
    }

    interface IPresenter {
        void getMessage();
    }

    interface IListener{
        void onSuccess(List<AlarmTrackPointListEntity> alarmTrackPointListEntityList);

        void onFailure(String errMessage);
    }
}
