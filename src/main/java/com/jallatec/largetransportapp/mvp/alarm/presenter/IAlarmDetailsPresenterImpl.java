/*
 * Connects the alarm details screen to IAlarmDetailsModelImpl. getMessage reads the request
 * parameter from the view at call time and passes the presenter itself as the listener. The
 * model's result or error then comes back here and is forwarded unchanged to the view's success or
 * showErrInfo.
 */
package com.jallatec.largetransportapp.mvp.alarm.presenter;

import android.content.Context;

import com.jallatec.largetransportapp.entity.AlarmDetailsEntity;
import com.jallatec.largetransportapp.mvp.alarm.contract.IAlarmDetailsContract;
import com.jallatec.largetransportapp.mvp.alarm.model.IAlarmDetailsModelImpl;

public class IAlarmDetailsPresenterImpl implements IAlarmDetailsContract.IPresenter, IAlarmDetailsContract.IListener {
    private IAlarmDetailsContract.IView iView;
    private IAlarmDetailsModelImpl iAlarmDetailsModel;

    public IAlarmDetailsPresenterImpl(Context context, IAlarmDetailsContract.IView iView) {
        this.iView = iView;
        iAlarmDetailsModel = new IAlarmDetailsModelImpl(context);
    }

    @Override
    public void getMessage() {
        iAlarmDetailsModel.getMessage(iView.getPar(), this);
    }

    @Override
    public void onSuccess(AlarmDetailsEntity alarmDetailsEntity) {
        iView.success(alarmDetailsEntity);
    }

    @Override
    public void onFailure(String errMessage) {
        iView.showErrInfo(errMessage);
    }
}
