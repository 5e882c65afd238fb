/*
 * Presenter for the depart-car passport screen. getMessage reads the request parameter from the
 * view and hands it to the model, with this presenter as the callback. The model then calls
 * onSuccess or onFailure, which pass the loaded passport details or the error text back to the
 * same view.
 */
package com.jallatec.largetransportapp.mvp.home.passport.presenter;

import android.content.Context;

import com.jallatec.largetransportapp.entity.PassportDetailsEntity;
import com.jallatec.largetransportapp.mvp.home.passport.contract.IDepartCarContract;
import com.jallatec.largetransportapp.mvp.home.passport.model.IDepartCarModelImpl;

public class IDepartCarPresenterImpl implements IDepartCarContract.IPresenter, IDepartCarContract.IListener {
    private IDepartCarContract.IView iView;
    private IDepartCarModelImpl iDepartCarModel;

    public IDepartCarPresenterImpl(Context context, IDepartCarContract.IView iView) {
        this.iView = iView;
        this.iDepartCarModel = new IDepartCarModelImpl(context);
    }

    @Override
    public void getMessage() {
        iDepartCarModel.getMessage(iView.getPar(), this);
    }

    @Override
    public void onSuccess(PassportDetailsEntity entity) {
        iView.success(entity);
    }

    @Override
    public void onFailure(String reason) {
        iView.showErrInfo(reason);
    }
}
