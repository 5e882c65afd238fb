/*
 * Declares the MVP roles for loading station area lists. There are three request variants, and all
 * of them report through the same listener and the same view success method. A result therefore
 * carries no marker of which variant produced it.
 */
package com.jallatec.largetransportapp.mvp.home.monitor.contract;

import com.jallatec.largetransportapp.entity.StationAreaEntity;

import java.util.List;

public interface IStationAreaContract {

    interface IView{
        void success(List<StationAreaEntity> list);
        void showErrInfo(String errMessage);
        String getPar();
    }
    /**
     * Each variant takes no argument; the parameter is expected to come from the view's getPar.
     */
    interface IPresenter{
        void getMessage();
        void getMessage1();
        void getMessage2();
    }
    /**
     * All three methods take a string parameter and answer asynchronously with a list of
     * StationAreaEntity or an error message.
     */
    interface IModel{
        void getMessage(String par,IListener iListener);
        void getMessage1(String par,IStationAreaContract.IListener iListener);
        void getMessage2(String par,IStationAreaContract.IListener iListener);
    }
    interface IListener{
        void onSuccess(List<StationAreaEntity> entity);
        void onFailure(String errMessage);
    }
}
