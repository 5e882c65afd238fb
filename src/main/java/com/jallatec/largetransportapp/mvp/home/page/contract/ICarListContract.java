/*
 * Contract for the home vehicle request, where the view supplies the JSON body and one reply
 * yields three lists that travel from model to listener to presenter to view.
 */
package com.jallatec.largetransportapp.mvp.home.page.contract;

import com.jallatec.largetransportapp.entity.CarListEntity;

import java.util.List;

public interface ICarListContract {

    interface IModel {

        void getMessage(String par, IListener iListener);

    }

    interface IView {

        /**
         * Lists arrive in the order all, online, offline, and every implementation in the chain
         * must keep that order.
         */
        void success(List<CarListEntity> allCar, List<CarListEntity> onLineCar, List<CarListEntity> offLineCar);

        void showErrInfo(String s);

        String getPar();

    }

    interface IPresenter {

        void getMessage();

    }

    interface IListener {

        void onSuccess(List<CarListEntity> allCar, List<CarListEntity> onLineCar, List<CarListEntity> offLineCar);

        void onFailure(String info);

    }

}
