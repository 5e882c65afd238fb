/*
 * getMessage reads the message id from the view and hands it to the model, with this presenter as
 * listener. The single NotificationMessageEntity or error text that comes back is forwarded to the
 * view unchanged.
 */
package com.jallatec.largetransportapp.mvp.version.presenter;

import android.content.Context;

import com.jallatec.largetransportapp.entity.NotificationMessageEntity;
import com.jallatec.largetransportapp.mvp.version.contract.IGetNotificationMessageContract;
import com.jallatec.largetransportapp.mvp.version.model.IGetNotificationMessageModelImpl;

/**
 * Fetches one notice by the message id the view supplies.
 */
public class IGetNotificationMessagePresenterImpl implements IGetNotificationMessageContract.IPresenter, IGetNotificationMessageContract.IListener {
    private IGetNotificationMessageContract.IView iView;
    private IGetNotificationMessageModelImpl iGetNotificationMessageModel;

    public IGetNotificationMessagePresenterImpl(Context context, IGetNotificationMessageContract.IView iView) {
        this.iView = iView;
        iGetNotificationMessageModel = new IGetNotificationMessageModelImpl(context);
    }

    @Override
    public void getMessage() {
        // getPar is read on each call, so one presenter can fetch different notices one after
        // another.
        iGetNotificationMessageModel.getMessage(iView.getPar(), this);
    }

    @Override
    public void onSuccess(NotificationMessageEntity entity) {
        // The reply is one entity per call, not a list.
        iView.success(entity);
    }

    @Override
    public void onFailure(String errInfo) {
        iView.showErrInfo(errInfo);
    }
}
