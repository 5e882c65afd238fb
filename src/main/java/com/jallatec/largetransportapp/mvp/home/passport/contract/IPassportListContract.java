/*
 * Declares the roles for loading in-transit lists: getMessage fetches pass records and getMessage1
 * fetches waybills. Both model calls parse into PassportListEntity and report through the single
 * onSuccess of a shared IListener, so the view shows either result through success.
 */
package com.jallatec.largetransportapp.mvp.home.passport.contract;

import com.jallatec.largetransportapp.entity.PassportListEntity;

import java.util.List;

/**
 * @Description: 在途通行证列表契约类 ---
 */
public interface IPassportListContract {


    /**
     * P与V层
     */
    public static interface IView {
        String getPar();
        void showErrInfo(String errInfo);//数据加载错误
        void success(List<PassportListEntity> passports);
    }

    public static interface IPresenter {
        void getMessage();//通行证列表--在途
        void getMessage1();//运单列表--在途
    }

    /**
     * P与M层
     */
    public static interface IModel {
        void getMessage(String json,IListener listener);
        void getMessage1(String json,IListener listener);
    }

    public static interface IListener {
        //成功
        void onSuccess(List<PassportListEntity> passports);
        //失败
        void onFailure(String errMessage);
    }


}
