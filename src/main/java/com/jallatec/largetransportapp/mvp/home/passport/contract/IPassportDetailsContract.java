/*
 * Declares the roles for two detail lookups: getMessage loads a single pass record, and
 * getMessage1 loads a waybill with its vehicles, route points and linked pass record. Both model
 * calls share one IListener, so each request reports through onSuccess, onSuccess1 or onFailure
 * depending on which call was made.
 */
package com.jallatec.largetransportapp.mvp.home.passport.contract;

import com.jallatec.largetransportapp.entity.CarListEntity;
import com.jallatec.largetransportapp.entity.LatLngsEntity;
import com.jallatec.largetransportapp.entity.PassportDetailsEntity;
import com.jallatec.largetransportapp.entity.WayBillDetailsEntity;

import java.util.List;

/**
 * @Description: 在途通行证详情契约类 ---
 */
public interface IPassportDetailsContract {

    /**
     * P与V层
     */
    public static interface IView {
        String getPar();
        void showErrInfo(String errInfo);//数据加载错误
        void success(PassportDetailsEntity passportDetails);
        /**
         * Receives the six waybill-detail parts in the same order as IListener.onSuccess1;
         * carEntity is null when the response has no schedule object.
         */
        void success1(
                CarListEntity carEntity,
                List<CarListEntity> lists,
                List<LatLngsEntity> pointLists,
                List<LatLngsEntity> wayPointLists,
                WayBillDetailsEntity billDetailsEntity,
                PassportDetailsEntity passDetailsEntity
        );
    }

    public static interface IPresenter {
        void getMessage();//通行证详情
        void getMessage1();//运单详情
    }

    /**
     * P与M层
     */
    public static interface IModel {
        /**
         * Implemented by taking the string as an id in the request path.
         */
        void getMessage(String json,IListener listener);
        void getMessage1(String json,IListener listener);
    }

    public static interface IListener {
        //成功
        void onSuccess(PassportDetailsEntity passportDetails);//通行证详情
        void onSuccess1(
                CarListEntity carEntity,
                List<CarListEntity> lists,
                List<LatLngsEntity> pointLists,
                List<LatLngsEntity> wayPointLists,
                WayBillDetailsEntity billDetailsEntity,
                PassportDetailsEntity passDetailsEntity
        );//运单详情
        //失败
        void onFailure(String errMessage);
    }


}
