/*
 * Declares the MVP roles for loading the list of cars under a station. The view supplies the
 * request parameter, and the model answers through the listener with a CarListEntity list or an
 * error message.
 */
package com.jallatec.largetransportapp.mvp.home.monitor.contract;

import com.jallatec.largetransportapp.entity.CarListEntity;

import java.util.List;

public interface IStationCarListContract {
    interface IView{
        void success(List<CarListEntity> list);
        void showErrInfo(String errMessage);
        String getPar();
    }
    interface IPresenter{
        void getMessage();
    }
    interface IModel{
        /**
         * Asynchronous; the outcome arrives through iListener.
         */
        void getMessage(String par,IListener iListener);
    }
    interface IListener{
        void onSuccess(List<CarListEntity> entity);
        void onFailure(String errMessage);
    }
}
