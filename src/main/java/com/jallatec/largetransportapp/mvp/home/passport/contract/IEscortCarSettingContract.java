/*
 * Declares the roles for two escort-car settings, getMessage for a pass record and getMessage1 for
 * a waybill; both take a request string and answer through the same IListener with a plain message
 * rather than an entity.
 */
package com.jallatec.largetransportapp.mvp.home.passport.contract;

/**
 * @Description: 护送车设置契约类 ---
 */
public interface IEscortCarSettingContract {


    /**
     * P与V层
     */
    public static interface IView {
        String getPar();
        void showErrInfo(String errInfo);//数据加载错误
        void success(String msg);
    }

    public static interface IPresenter {
        void getMessage();//护送车设置
        void getMessage1();//运单护送车设置
    }

    /**
     * P与M层
     */
    public static interface IModel {
        /**
         * The model passes a fixed success text, so the view gets no server data on success.
         */
        void getMessage(String json,IEscortCarSettingContract.IListener listener);
        void getMessage1(String json,IEscortCarSettingContract.IListener listener);
    }

    public static interface IListener {
        //成功
        void onSuccess(String msg);
        //失败
        void onFailure(String errMessage);
    }


}
