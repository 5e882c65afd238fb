/*
 * Connects the alarm settings view to its model. getMessage reads the request body from the view
 * and passes this presenter as the listener, so the model's later result comes back here and goes
 * unchanged to the view's success or error method.
 */
package com.jallatec.largetransportapp.mvp.setting.presenter;

import android.content.Context;

import com.jallatec.largetransportapp.mvp.IContract;
import com.jallatec.largetransportapp.mvp.setting.model.ISettingAlarmModelImpl;

public class ISettingAlarmPresenterImpl implements IContract.IPresenter, IContract.IListener {
    private ISettingAlarmModelImpl iSettingAlarmModel;
    private IContract.IView iView;
    public ISettingAlarmPresenterImpl(Context context, IContract.IView iView){
        this.iView=iView;
        iSettingAlarmModel=new ISettingAlarmModelImpl(context);
    }

    @Override
    public void getMessage() {
        iSettingAlarmModel.getMessage(iView.getPar(),this);
    }

    @Override
    public void onSuccess(String msg) {
        iView.success(msg);
    }

    @Override
    public void onFailure(String message) {
        iView.showErrInfo(message);
    }

}
