/*
 * Connects a view to the change-password model: getMessage pulls the parameter from the view and
 * starts the request, and the presenter passes itself as the listener, routing onSuccess to the
 * view's success and onFailure to showErrInfo.
 */
package com.jallatec.largetransportapp.mvp.password.presenter;

import android.content.Context;

import com.jallatec.largetransportapp.mvp.IContract;
import com.jallatec.largetransportapp.mvp.password.model.IChangePassWordModelImpl;

public class IChangePassWordPresenterImpl implements IContract.IPresenter, IContract.IListener {
    private IContract.IView iView;
    private IChangePassWordModelImpl iChangePassWordModel;

    public IChangePassWordPresenterImpl(Context mContext, IContract.IView iView) {
        this.iView = iView;
        this.iChangePassWordModel = new IChangePassWordModelImpl(mContext);
    }

    @Override
    public void getMessage() {
        iChangePassWordModel.getMessage(iView.getPar(), this);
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
