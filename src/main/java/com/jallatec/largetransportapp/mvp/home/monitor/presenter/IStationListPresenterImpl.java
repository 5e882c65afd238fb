/*
 * Presenter for the station list: getMessage asks the model for stations with this presenter as
 * listener, then forwards the StationListEntity list or the error message to the view.
 */
package com.jallatec.largetransportapp.mvp.home.monitor.presenter;

import android.content.Context;

import com.jallatec.largetransportapp.entity.StationListEntity;
import com.jallatec.largetransportapp.mvp.home.monitor.contract.IStationListContract;
import com.jallatec.largetransportapp.mvp.home.monitor.model.IStationListModelImpl;

import java.util.List;

/**
 * 站点列表
 */
public class IStationListPresenterImpl  implements IStationListContract.IPresenter ,IStationListContract.IListener {

    private IStationListModelImpl iStationListModel;
    private IStationListContract.IView iView;

    public IStationListPresenterImpl(Context mContext, IStationListContract.IView view) {
        this.iView = view;
        iStationListModel = new IStationListModelImpl(mContext);
    }

    /**
     *  获取消息
     */
    @Override
    public void getMessage() {
        // Unlike the other monitor presenters, no parameter is taken from the view; the model call
        // receives only the listener.
        iStationListModel.getMessage(this);
    }

    @Override
    public void onSuccess(List<StationListEntity> response) {
        iView.success(response);
    }

    @Override
    public void onFailure(String msg) {
        iView.showErrInfo(msg);
    }
}
