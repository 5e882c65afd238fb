/*
 * Declares the roles for querying the track points of a vehicle in transit; IModel.getMessage
 * takes a request string, and IListener delivers either the parsed point list or an error text,
 * matching IView's success and showErrInfo.
 */
package com.jallatec.largetransportapp.mvp.home.passport.contract;

import com.jallatec.largetransportapp.entity.TrackPointListEntity;

import java.util.List;

/**
 * @Description: 在线通行契约类 ---
 */
public interface IOnlinePassContract {


    /**
     * P与V层
     */
    public static interface IView {
        String getPar();
        void showErrInfo(String errInfo);//数据加载错误
        void success(List<TrackPointListEntity> lists);
    }

    public static interface IPresenter {
        void getMessage();//运输中的轨迹查询
    }

    /**
     * P与M层
     */
    public static interface IModel {
        /**
         * IOnlinePassModelImpl treats this string as an id appended to the request path, not as a
         * body.
         */
        void getMessage(String json, IOnlinePassContract.IListener listener);
    }

    public static interface IListener {
        //成功
        void onSuccess(List<TrackPointListEntity> lists);
        //失败
        void onFailure(String errMessage);
    }


}
