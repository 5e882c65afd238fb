/*
 * Relays two requests for the escort car setting screen. getMessage and getMessage1 both take the
 * view's parameter and call the matching model method with this presenter as listener. Both
 * requests report back through the shared onSuccess or onFailure, so the view receives a plain
 * message string and cannot tell which request produced it.
 */
package com.jallatec.largetransportapp.mvp.home.passport.presenter;

import android.content.Context;

import com.jallatec.largetransportapp.mvp.home.passport.contract.IEscortCarSettingContract;
import com.jallatec.largetransportapp.mvp.home.passport.model.IEscortCarSettingModelImpl;

public class IEscortCarSettingPresenterImpl implements IEscortCarSettingContract.IPresenter, IEscortCarSettingContract.IListener {
    private IEscortCarSettingContract.IView iView;
    private IEscortCarSettingModelImpl iEscortCarListModel;

    public IEscortCarSettingPresenterImpl(Context context, IEscortCarSettingContract.IView iView) {
        this.iView = iView;
        this.iEscortCarListModel = new IEscortCarSettingModelImpl(context);
    }

    @Override
    public void getMessage() {
        iEscortCarListModel.getMessage(iView.getPar(), this);
    }

    @Override
    public void getMessage1() {
        iEscortCarListModel.getMessage1(iView.getPar(), this);
    }

    @Override
    public void onSuccess(String message) {
        iView.success(message);
    }

    @Override
    public void onFailure(String reason) {
        iView.showErrInfo(reason);
    }
}
