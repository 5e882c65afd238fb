/*
 * Presenter and listener for the version check. The view's par goes to the model with this object
 * as listener, and the reply comes back either as three strings or as an error text.
 */
package com.jallatec.largetransportapp.mvp.version.presenter;

import android.content.Context;

import com.jallatec.largetransportapp.mvp.version.contract.IVersionContract;
import com.jallatec.largetransportapp.mvp.version.model.IVersionModelImpl;

/**
 * Checks for a new app version. The model passes (forcedUpdating, addTime, updateMessage), which
 * reach the view in that order.
 */
public class IVersionPresenterImpl implements IVersionContract.IPresenter, IVersionContract.IListener {
    private IVersionContract.IView iView;
    private IVersionModelImpl iVersionModel;

    public IVersionPresenterImpl(Context context, IVersionContract.IView iView) {
        this.iView = iView;
        iVersionModel = new IVersionModelImpl(context);
    }

    @Override
    public void getMessage() {
        // par is read from the view each time the check runs.
        iVersionModel.getMessage(iView.getPar(), this);
    }

    @Override
    public void onSuccess(String par, String time, String desc) {
        // par, time and desc carry forcedUpdating, addTime and updateMessage by position, so
        // swapping the arguments here would mislabel them in the view.
        iView.success(par, time, desc);
    }

    @Override
    public void onFailure(String errInfo) {
        iView.showErrInfo(errInfo);
    }
}
