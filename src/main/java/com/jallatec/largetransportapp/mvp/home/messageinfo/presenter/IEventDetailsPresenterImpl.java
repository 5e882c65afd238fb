/*
 * Connects the event-details view to its model. getMessage pulls the parameter from the view and
 * starts the model request. The model's asynchronous result comes back through this object's
 * listener methods and is passed straight to the view.
 */
package com.jallatec.largetransportapp.mvp.home.messageinfo.presenter;

import android.content.Context;

import com.jallatec.largetransportapp.entity.EventListEntity;
import com.jallatec.largetransportapp.mvp.home.messageinfo.contract.IEventDetailsContract;
import com.jallatec.largetransportapp.mvp.home.messageinfo.model.IEventDetailsModelImpl;

/**
 * Serves as both the presenter and the model's listener, which is how results get back here
 * without a separate callback object.
 */
public class IEventDetailsPresenterImpl implements IEventDetailsContract.IPresenter, IEventDetailsContract.IListener {
    private IEventDetailsContract.IModel iEventDetailsModel;
    private IEventDetailsContract.IView iView;

    public IEventDetailsPresenterImpl(Context context,IEventDetailsContract.IView iView){
        this.iView=iView;
        // The model is created internally from the context, so the presenter cannot be given a
        // different model.
        iEventDetailsModel=new IEventDetailsModelImpl(context);
    }

    @Override
    public void getMessage() {
        // The parameter is read from the view at the moment of each call, so it reflects the
        // view's current state rather than a cached value.
        iEventDetailsModel.getMessage(iView.getPar(),this);
    }

    @Override
    public void onSuccess(EventListEntity entity) {
        iView.success(entity);
    }

    @Override
    public void onFailure(String errMessage) {
        iView.showErrInfo(errMessage);
    }
}
