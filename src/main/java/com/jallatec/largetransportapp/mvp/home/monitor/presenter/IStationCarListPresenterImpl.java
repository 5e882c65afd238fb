/*
 * Presenter for a station's car list: getMessage passes the view's parameter to the model with
 * this presenter as listener. The model's CarListEntity list or error message is handed to the
 * view as it arrives.
 */
package com.jallatec.largetransportapp.mvp.home.monitor.presenter;

import android.content.Context;

import com.jallatec.largetransportapp.entity.CarListEntity;
import com.jallatec.largetransportapp.mvp.home.monitor.contract.IStationCarListContract;
import com.jallatec.largetransportapp.mvp.home.monitor.model.IStationCarListModelImpl;

import java.util.List;

public class IStationCarListPresenterImpl  implements IStationCarListContract.IPresenter ,IStationCarListContract.IListener {
    private IStationCarListModelImpl iStationCarListModel;
    private IStationCarListContract.IView iView;

    public IStationCarListPresenterImpl(Context mContext, IStationCarListContract.IView view) {
        this.iView = view;
        iStationCarListModel = new IStationCarListModelImpl(mContext);
    }

    /**
     *  获取消息
     */
    @Override
    public void getMessage() {
        iStationCarListModel.getMessage(iView.getPar(),this);
    }

    @Override
    public void onSuccess(List<CarListEntity> response) {
        // The list is passed on as received; no filtering or empty-list check happens here.
        iView.success(response);
    }

    @Override
    public void onFailure(String msg) {
        iView.showErrInfo(msg);
    }
}
