/*
 * Defines the four roles of the oil-monitor screen's model-view-presenter wiring. The view
 * supplies the request string and shows results, the presenter starts a load, and the model
 * performs it and reports back through the listener. Success carries the chart and alarm lists
 * plus four ready-to-display strings, and failure carries one message.
 */
package com.jallatec.largetransportapp.mvp.oil.contract;

import com.jallatec.largetransportapp.entity.OilChartInfoEntity;
import com.jallatec.largetransportapp.entity.OilMonitorAlarmInfo;

import java.util.List;

public interface IOilMonitorContract {

    interface IView{

        /**
         * Returns the raw request text, which the model sends unchanged as the JSON body.
         */
        String getPar();

        void success(List<OilChartInfoEntity> chartInfos,
                       List<OilMonitorAlarmInfo> alarmList,
                       String mileage,
                       String oildConsumption,
                       String addOil,
                       String subOil);

        void showErrInfo(String errInfo);
    }

    interface IPresenter{

        void getMessage();

    }

    interface IListener{

        void onSuccess(List<OilChartInfoEntity> chartInfos,
                       List<OilMonitorAlarmInfo> alarmList,
                       String mileage,
                       String oildConsumption,
                       String addOil,
                       String subOil);

        void onFailure(String errInfo);
    }

    interface IModel{

        void getMessage(String str, IListener iListener);
    }
}
