/*
 * Connects a view to the verification code model: getMessage takes the parameter from the view and
 * starts the request, with the presenter itself as listener, so onSuccess reaches the view's
 * success and onFailure reaches showErrInfo.
 */
package com.jallatec.largetransportapp.mvp.password.presenter;

import android.content.Context;

import com.jallatec.largetransportapp.mvp.IContract;
import com.jallatec.largetransportapp.mvp.password.model.IVerificationCodeModelImpl;

public class IVerificationCodePresenterImpl implements IContract.IPresenter,IContract.IListener {
    private IContract.IView iView;
    private IVerificationCodeModelImpl iVerificationCodeModel;

    public IVerificationCodePresenterImpl(Context mContext, IContract.IView iView) {
        this.iView = iView;
        this.iVerificationCodeModel = new IVerificationCodeModelImpl(mContext);
    }

    @Override
    public void getMessage() {
        iVerificationCodeModel.getMessage(iView.getPar(), this);
    }

    @Override
    public void onSuccess(String str) {
        iView.success(str);
    }

    @Override
    public void onFailure(String str) {
        iView.showErrInfo(str);
    }
}
