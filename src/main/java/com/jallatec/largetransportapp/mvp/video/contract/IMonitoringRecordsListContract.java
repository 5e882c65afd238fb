/*
 * Declares the view, model, presenter and listener roles for one request that takes a string
 * parameter and reports either a list of MonitoringRecordsListEntity or error text.
 */
package com.jallatec.largetransportapp.mvp.video.contract;

import com.jallatec.largetransportapp.entity.MonitoringRecordsListEntity;

import java.util.List;

public interface IMonitoringRecordsListContract {
    interface IView{
        String getPar();
        void success(List<MonitoringRecordsListEntity> list);
        void showErrInfo(String errInfo);
    }
    interface IModel{
        void getMessage(String par, IListener listener);
    }
    interface IPresenter{
        void getMessage();
    }

    interface IListener{
        void onSuccess(List<MonitoringRecordsListEntity> list);
        void onFailure(String errInfo);
    }
}
