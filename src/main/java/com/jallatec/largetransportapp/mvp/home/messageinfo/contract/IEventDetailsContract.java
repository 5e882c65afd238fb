/*
 * Declares the MVP roles for loading a single event's details. The presenter reads a parameter
 * from the view and hands it to the model. The model answers through the listener with one entity
 * or an error message.
 */
package com.jallatec.largetransportapp.mvp.home.messageinfo.contract;

import com.jallatec.largetransportapp.entity.EventListEntity;

public interface IEventDetailsContract {
    /**
     * Takes the parameter and reports the outcome asynchronously through iListener, not by
     * returning it.
     */
    interface IModel{
        void getMessage(String par,IListener iListener);
    }
    interface IView{
        void showErrInfo(String errMessage);
        String getPar();
        void success(EventListEntity entity);
    }
    interface IPresenter{
        void getMessage();
    }
    interface IListener{
        void onSuccess(EventListEntity entity);
        void onFailure(String errMessage);
    }
}
