/*
 * Declares the view, presenter, model and listener roles for starting a car's departure;
 * IModel.getMessage takes a request string and answers through IListener, whose two outcomes carry
 * the same types as IView's success and showErrInfo.
 */
package com.jallatec.largetransportapp.mvp.home.passport.contract;

import com.jallatec.largetransportapp.entity.PassportDetailsEntity;

/**
 * @Description: 启运发车契约类 ---
 */
public interface IDepartCarContract {


    /**
     * P与V层
     */
    public static interface IView {
        String getPar();
        void showErrInfo(String errInfo);//数据加载错误
        void success(PassportDetailsEntity passportDetails);
    }

    public static interface IPresenter {
        void getMessage();//启运发车
    }

    /**
     * P与M层
     */
    public static interface IModel {
        /**
         * Implemented by IDepartCarModelImpl, which sends json as the request body and reports the
         * parsed details or an error text through the listener.
         */
        void getMessage(String json,IDepartCarContract.IListener listener);
    }

    public static interface IListener {
        //成功
        void onSuccess(PassportDetailsEntity passportDetails);
        //失败
        void onFailure(String errMessage);
    }


}
