/*
 * Presenter that asks a model it creates for a list of monitoring records using the view's
 * parameter, then hands the returned list or the error text to the view through its listener
 * callbacks.
 */
package com.jallatec.largetransportapp.mvp.video.presenter;

import android.content.Context;

import com.jallatec.largetransportapp.entity.MonitoringRecordsListEntity;
import com.jallatec.largetransportapp.mvp.video.contract.IMonitoringRecordsListContract;
import com.jallatec.largetransportapp.mvp.video.model.IMonitoringRecordsListModelImpl;

import java.util.List;

public class IMonitoringRecordsListPresenterImpl implements IMonitoringRecordsListContract.IPresenter, IMonitoringRecordsListContract.IListener {


    private IMonitoringRecordsListContract.IView iView;
    private IMonitoringRecordsListModelImpl iMonitoringRecordsModel;

    public IMonitoringRecordsListPresenterImpl(Context context, IMonitoringRecordsListContract.IView iView) {
        this.iView = iView;
        iMonitoringRecordsModel = new IMonitoringRecordsListModelImpl(context);
    }

    @Override
    public void getMessage() {
        // Passing this presenter as the listener routes the model's later onSuccess or onFailure
        // call back to the same view held in iView.
        iMonitoringRecordsModel.getMessage(iView.getPar(), IMonitoringRecordsListPresenterImpl.this);
    }

    @Override
    public void onSuccess(List<MonitoringRecordsListEntity> recordsListEntity) {
        iView.success(recordsListEntity);
    }

    @Override
    public void onFailure(String ex) {
        iView.showErrInfo(ex);
    }
}
