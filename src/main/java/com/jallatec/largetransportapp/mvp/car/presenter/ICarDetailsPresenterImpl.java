/*
 * Connects the car-details view to its model: getMessage passes the view's getPar value to the
 * model as the car id. The presenter registers itself as the listener, so a parsed car goes to the
 * view's success method and any failure text goes to showErrInfo.
 */
package com.jallatec.largetransportapp.mvp.car.presenter;

import android.content.Context;

import com.jallatec.largetransportapp.entity.CarListEntity;
import com.jallatec.largetransportapp.mvp.car.contract.ICarDetailsContract;
import com.jallatec.largetransportapp.mvp.car.model.ICarDetailsModelImpl;

public class ICarDetailsPresenterImpl implements ICarDetailsContract.IPresenter,ICarDetailsContract.IListener {

    private ICarDetailsContract.IView iView;

    private ICarDetailsModelImpl iCarDetailsModel;

    public ICarDetailsPresenterImpl(Context mContext,ICarDetailsContract.IView iView) {
        this.iView = iView;
        this.iCarDetailsModel = new ICarDetailsModelImpl(mContext);
    }

    /**
     * 获取车辆信息
     */
    @Override
    public void getMessage() {
        iCarDetailsModel.getMessage(iView.getPar(),this);
    }

    @Override
    public void onSuccess(CarListEntity carListEntity) {
        iView.success(carListEntity);
    }

    @Override
    public void onFailure(String msg) {
        iView.showErrInfo(msg);
    }
}
