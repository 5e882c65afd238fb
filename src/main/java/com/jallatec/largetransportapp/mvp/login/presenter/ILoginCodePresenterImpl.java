/*
 * Links a verification-code view to ILoginCodeModelImpl. The presenter is itself the listener, so
 * the model's outcome returns here and goes unchanged to the view's success or showErrInfo.
 */
package com.jallatec.largetransportapp.mvp.login.presenter;

import android.content.Context;

import com.jallatec.largetransportapp.mvp.IContract;
import com.jallatec.largetransportapp.mvp.login.model.ILoginCodeModelImpl;

public class ILoginCodePresenterImpl implements IContract.IPresenter, IContract.IListener {
    private IContract.IView iView;
    private ILoginCodeModelImpl iLoginCodeModel;

    public ILoginCodePresenterImpl(Context context, IContract.IView iView) {
        this.iView = iView;
        iLoginCodeModel = new ILoginCodeModelImpl(context);
    }

    @Override
    public void getMessage() {
        // The phone is read from the view at call time; this presenter does no validation, as the
        // fragment checks the phone first.
        iLoginCodeModel.getMessage(iView.getPar(), this);
    }

    @Override
    public void onSuccess(String data) {
        iView.success(data);
    }

    @Override
    public void onFailure(String errMsg) {
        iView.showErrInfo(errMsg);
    }
}
