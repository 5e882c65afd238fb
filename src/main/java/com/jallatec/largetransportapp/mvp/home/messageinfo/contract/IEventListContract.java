/*
 * Declares the MVP roles for loading a list of events. The view supplies the request parameter,
 * and the model reports either the whole list or an error message through the listener.
 */
package com.jallatec.largetransportapp.mvp.home.messageinfo.contract;

import com.jallatec.largetransportapp.entity.EventListEntity;

import java.util.List;

public interface IEventListContract {
    interface IModel{
        void getMessage(String par,IListener iListener);
    }
    interface IView{
        void showErrInfo(String errMessage);
        String getPar();
        /**
         * Receives the full parsed list at once. There is no paging or incremental delivery at
         * this level.
         */
        void success(List<EventListEntity> mList);
    }
    interface IPresenter{
        void getMessage();
    }
    interface IListener{
        void onSuccess(List<EventListEntity> mList);
        void onFailure(String errMessage);
    }
}
