/*
 * Sends a login-log request: getMessage takes the body from the view's getPar and hands it to
 * ILoginLogModelImpl. No result comes back to the view.
 */
package com.jallatec.largetransportapp.mvp.login.presenter;

import android.content.Context;

import com.jallatec.largetransportapp.mvp.login.contract.ILoginLogContract;
import com.jallatec.largetransportapp.mvp.login.model.ILoginLogModelImpl;

public class ILoginLogPresenterImpl implements ILoginLogContract.IPresenter {

    private ILoginLogContract.IView iView;
    private ILoginLogModelImpl iLoginLogModel;

    public ILoginLogPresenterImpl(Context context, ILoginLogContract.IView iView) {
        this.iView = iView;
        iLoginLogModel = new ILoginLogModelImpl(context);
    }

    @Override
    public void getMessage() {
        iLoginLogModel.getMessage(iView.getPar());
    }

}
