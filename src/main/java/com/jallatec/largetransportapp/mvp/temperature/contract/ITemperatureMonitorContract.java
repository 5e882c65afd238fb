/*
 * Defines the roles for the temperature-monitor screen. The presenter takes a request string from
 * IView.getPar and passes it to IModel, with itself as the IListener. The model's onSuccess or
 * onFailure result is then forwarded to the view's success or showErrInfo.
 */
package com.jallatec.largetransportapp.mvp.temperature.contract;

import com.jallatec.largetransportapp.entity.OilMonitorAlarmInfo;
import com.jallatec.largetransportapp.entity.TempChartInfoEntity;
import com.jallatec.largetransportapp.entity.TempStatisInfoEntity;

import java.util.List;

public interface ITemperatureMonitorContract {
    interface IView {
        String getPar();

        void showErrInfo(String errInfo);

        void success(List<TempChartInfoEntity> tempList, List<OilMonitorAlarmInfo> alarmInfos, List<TempStatisInfoEntity> tempStatis, String alarmNum);

    }
    interface IListener {
        void onSuccess(List<TempChartInfoEntity> tempList, List<OilMonitorAlarmInfo> alarmInfos, List<TempStatisInfoEntity> tempStatis, String alarmNum);
        void onFailure(String errMessage);
    }

    interface IModel {
        void getMessage(String map, IListener listener);
    }

    interface IPresenter {
        void getMessage();
    }
}
