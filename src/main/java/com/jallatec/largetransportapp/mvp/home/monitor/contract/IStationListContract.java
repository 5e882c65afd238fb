/*
 * Declares the MVP roles for loading the station list. Unlike the other contracts, the view
 * supplies no parameter and the model's getMessage takes only the listener.
 */
package com.jallatec.largetransportapp.mvp.home.monitor.contract;

import com.jallatec.largetransportapp.entity.StationListEntity;

import java.util.List;

public interface IStationListContract {
    interface IView{
        void success(List<StationListEntity> list);
        void showErrInfo(String errMessage);
    }
    interface IPresenter{
        void getMessage();
    }
    interface IModel{
        /**
         * The request takes no caller input, so every call asks for the same list.
         */
        void getMessage(IListener iListener);
    }
    interface IListener{
        void onSuccess(List<StationListEntity> entity);
        void onFailure(String errMessage);
    }
}
