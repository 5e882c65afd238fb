/*
 * Drives alarm handling through the generic IContract. getMessage sends the view's current
 * parameter to IHandleAlarmModelImpl with this presenter as listener, and the resulting
 * confirmation or error text goes straight to the view.
 */
package com.jallatec.largetransportapp.mvp.alarm.presenter;

import android.content.Context;

import com.jallatec.largetransportapp.mvp.IContract;
import com.jallatec.largetransportapp.mvp.alarm.model.IHandleAlarmModelImpl;

public class IHandleAlarmPresenterImpl implements IContract.IPresenter, IContract.IListener {
    private IContract.IView iView;
    private IHandleAlarmModelImpl iHandleAlarmModel;

    public IHandleAlarmPresenterImpl(Context context, IContract.IView iView) {
        this.iView = iView;
        iHandleAlarmModel = new IHandleAlarmModelImpl(context);
    }

    @Override
    public void getMessage() {
        iHandleAlarmModel.getMessage(iView.getPar(), this);
    }

    @Override
    public void onSuccess(String data) {
        iView.success(data);
    }

    @Override
    public void onFailure(String errMessage) {
        iView.showErrInfo(errMessage);
    }
}
