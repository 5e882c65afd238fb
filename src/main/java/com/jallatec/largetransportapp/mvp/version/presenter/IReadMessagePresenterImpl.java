package com.jallatec.largetransportapp.mvp.version.presenter;

import android.content.Context;

import com.jallatec.largetransportapp.mvp.version.contract.IReadMessageContract;
import com.jallatec.largetransportapp.mvp.version.model.IReadMessageModelImpl;

/**
 * Marks a notice as read. The contract has no listener: the reply is only logged by the model.
 */
public class IReadMessagePresenterImpl implements IReadMessageContract.IPresenter {
    private IReadMessageContract.IView iView;
    private IReadMessageModelImpl iReadMessageModel;

    public IReadMessagePresenterImpl(Context context, IReadMessageContract.IView iView) {
        this.iView = iView;
        iReadMessageModel = new IReadMessageModelImpl(context);
    }

    @Override
    public void getMessage() {
        iReadMessageModel.getMessage(iView.getPar());
    }
}
