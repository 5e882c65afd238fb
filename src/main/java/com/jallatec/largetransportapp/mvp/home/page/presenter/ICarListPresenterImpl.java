/*
 * Links a home vehicle view to ICarListModelImpl: getMessage sends the view's current request
 * body, and as the model's listener the presenter forwards the three vehicle lists or an error
 * message straight to the view.
 */
package com.jallatec.largetransportapp.mvp.home.page.presenter;

import android.content.Context;

import com.jallatec.largetransportapp.entity.CarListEntity;
import com.jallatec.largetransportapp.mvp.home.page.contract.ICarListContract;
import com.jallatec.largetransportapp.mvp.home.page.model.ICarListModelImpl;

import java.util.List;

/**
 * 请求“首页车辆” Presenter层实现类
 */

public class ICarListPresenterImpl implements ICarListContract.IPresenter, ICarListContract.IListener {

    private ICarListContract.IView iView;
    private ICarListModelImpl iCarListModel;

    /**
     * The model is created once here from the context and reused for every getMessage call.
     */
    public ICarListPresenterImpl(Context mContext, ICarListContract.IView view) {
        this.iView = view;
        iCarListModel = new ICarListModelImpl(mContext);
    }

    @Override
    public void getMessage() {
        // The body comes from getPar at each call, so repeated calls pick up the view's latest
        // query.
        iCarListModel.getMessage(iView.getPar(), this);
    }

    @Override
    public void onSuccess(List<CarListEntity> allCar, List<CarListEntity> onLineCar, List<CarListEntity> offLineCar) {
        // The three lists pass through in the same all, online, offline order the model produced.
        iView.success(allCar, onLineCar, offLineCar);
    }

    @Override
    public void onFailure(String info) {
        iView.showErrInfo(info);
    }
}
