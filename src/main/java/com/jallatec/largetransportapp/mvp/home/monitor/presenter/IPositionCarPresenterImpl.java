/*
 * Presenter for vehicle positioning: it reads the request parameter from the view, hands it to the
 * position model with itself as listener, and relays the model's string result or error message
 * back to the view.
 */
package com.jallatec.largetransportapp.mvp.home.monitor.presenter;

import android.content.Context;

import com.jallatec.largetransportapp.mvp.IContract;
import com.jallatec.largetransportapp.mvp.home.monitor.model.IPositionCarModelImpl;

/**
 * 车辆定位接口
 */
public class IPositionCarPresenterImpl  implements IContract.IPresenter ,IContract.IListener{

    private IPositionCarModelImpl iPositionCarModel;
    private IContract.IView iView;

    public IPositionCarPresenterImpl(Context mContext, IContract.IView view) {
        this.iView = view;
        iPositionCarModel = new IPositionCarModelImpl(mContext);
    }

    /**
     *  获取消息
     */
    @Override
    public void getMessage() {
        // The parameter is read from the view on every call, so its current value is sent.
        iPositionCarModel.getMessage(iView.getPar(),this);
    }

    @Override
    public void onSuccess(String response) {
        iView.success(response);
    }

    @Override
    public void onFailure(String msg) {
        iView.showErrInfo(msg);
    }
}
