/*
 * Asks the model to fetch a message, passing this presenter as its listener. The model reports the
 * result back through onSuccess or onFailure, and each call forwards its string unchanged to the
 * view. The view is set once in the constructor.
 */
package com.jallatec.largetransportapp.mvp.home.my.presenter;

import android.content.Context;

import com.jallatec.largetransportapp.mvp.home.my.contract.ILoginOutContract;
import com.jallatec.largetransportapp.mvp.home.my.model.ILoginOutModelImpl;

public class ILoginOutPresenterImpl implements ILoginOutContract.IPresenter, ILoginOutContract.IListener{
    private ILoginOutContract.IView iView;
    private ILoginOutModelImpl iLoginOutModel;

    public ILoginOutPresenterImpl(Context context, ILoginOutContract.IView iView) {
        this.iView = iView;
        iLoginOutModel = new ILoginOutModelImpl(context);
    }

    @Override
    public void getMessage() {
        // The model calls back on this object, so both outcomes reach the view below.
        iLoginOutModel.getMessage(this);
    }

    @Override
    public void onSuccess(String s) {
        iView.success(s);
    }

    @Override
    public void onFailure(String e) {
        iView.showErrInfo(e);
    }
}
