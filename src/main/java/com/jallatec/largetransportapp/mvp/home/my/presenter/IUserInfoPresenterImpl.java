/*
 * Fetches user information: getMessage reads the request parameters from the view through getPar
 * and hands them, with this presenter as listener, to the model. The model's success or failure
 * string is then forwarded unchanged to the view's success or showErrInfo.
 */
package com.jallatec.largetransportapp.mvp.home.my.presenter;

import android.content.Context;

import com.jallatec.largetransportapp.mvp.IContract;
import com.jallatec.largetransportapp.mvp.home.my.model.IUserInfoModelImpl;

public class IUserInfoPresenterImpl implements IContract.IPresenter, IContract.IListener{
    private IContract.IView iView;
    private IUserInfoModelImpl iUserInfoModel;

    public IUserInfoPresenterImpl(Context context, IContract.IView iView) {
        this.iView = iView;
        iUserInfoModel = new IUserInfoModelImpl(context);
    }

    @Override
    public void getMessage() {
        // The parameters are read from the view at call time, so each request uses the view's
        // current values.
        iUserInfoModel.getMessage(iView.getPar(), this);
    }

    @Override
    public void onSuccess(String oilHistoryEntities) {
        iView.success(oilHistoryEntities);
    }

    @Override
    public void onFailure(String e) {
        iView.showErrInfo(e);
    }
}
