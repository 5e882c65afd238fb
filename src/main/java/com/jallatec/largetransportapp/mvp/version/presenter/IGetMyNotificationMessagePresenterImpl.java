/*
 * Presenter and listener for the unread-notice request. getMessage starts the model call with this
 * object as listener, and the model's list or error text is passed to the view unchanged.
 */
package com.jallatec.largetransportapp.mvp.version.presenter;

import android.content.Context;

import com.jallatec.largetransportapp.entity.NotificationMessageEntity;
import com.jallatec.largetransportapp.mvp.version.contract.IGetMyNotificationMessageContract;
import com.jallatec.largetransportapp.mvp.version.model.IGetMyNotificationMessageModelImpl;

import java.util.List;

/**
 * Fetches the current user's unread notices. The request takes no parameter.
 */
public class IGetMyNotificationMessagePresenterImpl implements IGetMyNotificationMessageContract.IPresenter, IGetMyNotificationMessageContract.IListener {
    private IGetMyNotificationMessageContract.IView iView;
    private IGetMyNotificationMessageModelImpl iGetMyNotificationMessageModel;

    public IGetMyNotificationMessagePresenterImpl(Context context, IGetMyNotificationMessageContract.IView iView) {
        this.iView = iView;
        iGetMyNotificationMessageModel = new IGetMyNotificationMessageModelImpl(context);
    }

    @Override
    public void getMessage() {
        // Only the listener is passed; nothing is read from the view.
        iGetMyNotificationMessageModel.getMessage(this);
    }

    @Override
    public void onSuccess(List<NotificationMessageEntity> entityList) {
        // The list goes to the view as the model delivered it, with no filtering or sorting here.
        iView.success(entityList);
    }

    @Override
    public void onFailure(String errInfo) {
        iView.showErrInfo(errInfo);
    }
}
