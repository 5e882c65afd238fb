/*
 * Ties together the alarm list request: the view supplies the JSON body, the presenter starts the
 * fetch, and the model answers through the listener with the alarms and a total.
 */
package com.jallatec.largetransportapp.mvp.home.page.contract;

import com.jallatec.largetransportapp.entity.AlarmListEntity;

import java.util.List;

public interface IAlarmListContract {

    interface IModel {

        void getMessage(String par, IListener iListener);

    }

    interface IView {

        void success(List<AlarmListEntity> entities, String total);

        void showErrInfo(String s);

        String getPar();

    }

    interface IPresenter {

        void getMessage();

    }

    interface IListener {

        void onSuccess(List<AlarmListEntity> entities, String total);

        void onFailure(String info);

    }

}
