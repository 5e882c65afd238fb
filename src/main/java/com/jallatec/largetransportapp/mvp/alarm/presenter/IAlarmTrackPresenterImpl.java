/*
 * Connects the alarm track screen to IAlarmTrackModelImpl. Each getMessage call pulls the current
 * parameter from the view, and the presenter itself receives the model's callback. The point list
 * or error message is forwarded unchanged to the view's success or showErrInfo.
 */
package com.jallatec.largetransportapp.mvp.alarm.presenter;

import android.content.Context;

import com.jallatec.largetransportapp.entity.AlarmTrackPointListEntity;
import com.jallatec.largetransportapp.mvp.alarm.contract.IAlarmTrackContract;
import com.jallatec.largetransportapp.mvp.alarm.model.IAlarmTrackModelImpl;

import java.util.List;

public class IAlarmTrackPresenterImpl implements IAlarmTrackContract.IPresenter, IAlarmTrackContract.IListener {
    private IAlarmTrackContract.IView iView;
    private IAlarmTrackModelImpl iAlarmTrackModel;

    public IAlarmTrackPresenterImpl(Context context, IAlarmTrackContract.IView iView) {
        this.iView = iView;
        iAlarmTrackModel = new IAlarmTrackModelImpl(context);
    }

    @Override
    public void getMessage() {
        iAlarmTrackModel.getMessage(iView.getPar(), this);
    }

    @Override
    public void onSuccess(List<AlarmTrackPointListEntity> alarmTrackPointListEntityList) {
        iView.success(alarmTrackPointListEntityList);
    }

    @Override
    public void onFailure(String errMessage) {
        iView.showErrInfo(errMessage);
    }
}
