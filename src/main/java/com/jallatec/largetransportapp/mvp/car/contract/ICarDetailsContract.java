/*
 * Declares the roles for loading one car's details: the presenter takes the view's request value,
 * passes it to the model, and relays the listener's result or message back to the view.
 */
package com.jallatec.largetransportapp.mvp.car.contract;

import com.jallatec.largetransportapp.entity.CarListEntity;

/***
 * 获取车辆详情
 */
public interface ICarDetailsContract {

    /**
     *
     * 界面资源
     */
    interface IView{
        void showErrInfo(String msg);//提示信息
        void success(CarListEntity carListEntity);//请求成功返回数据
        String getPar();//获取请求值
    }

    interface IPresenter{
        void getMessage();
    }

    interface IModel{
        void getMessage(String par,IListener iListener);//获取数据
    }

    interface IListener{
        void onSuccess(CarListEntity carListEntity);
        void onFailure(String msg);
    }
}
