/*
 * Same request flow for alarm types: the view's getPar string becomes the request body, and the
 * model reports a parsed list or an error text through the listener for the presenter to forward.
 */
package com.jallatec.largetransportapp.mvp.home.page.contract;

import com.jallatec.largetransportapp.entity.AlarmTypeListEntity;

import java.util.List;

public interface IAlarmTypeListContract {

    interface IModel {

        void getMessage(String par, IListener iListener);

    }

    interface IView {

        void success(List<AlarmTypeListEntity> entities);

        void showErrInfo(String s);

        String getPar();

    }

    interface IPresenter {

        void getMessage();

    }

    interface IListener {

        void onSuccess(List<AlarmTypeListEntity> entities);

        void onFailure(String info);

    }

}
