/*
 * Connects the event-list view to its model. Each getMessage call reads the current request body
 * from the view and hands it to the model. The model's asynchronous list or error comes back
 * through this presenter, acting as listener, and is forwarded to the view unchanged.
 */
package com.jallatec.largetransportapp.mvp.home.messageinfo.presenter;

import android.content.Context;

import com.jallatec.largetransportapp.entity.EventListEntity;
import com.jallatec.largetransportapp.mvp.home.messageinfo.contract.IEventListContract;
import com.jallatec.largetransportapp.mvp.home.messageinfo.model.IEventListModelImpl;

import java.util.List;

/**
 * Implements the listener itself, so passing this to the model routes success and failure back
 * here.
 */
public class IEventListPresenterImpl implements IEventListContract.IPresenter, IEventListContract.IListener {
    private IEventListContract.IModel iEventListModel;
    private IEventListContract.IView iView;

    public IEventListPresenterImpl(Context context,IEventListContract.IView iView){
        this.iView=iView;
        iEventListModel=new IEventListModelImpl(context);
    }

    @Override
    public void getMessage() {
        // Issuing getMessage again starts another request. Earlier ones are not cancelled here, so
        // each one reports back separately.
        iEventListModel.getMessage(iView.getPar(),this);
    }

    @Override
    public void onSuccess(List<EventListEntity> mList) {
        iView.success(mList);
    }

    @Override
    public void onFailure(String errMessage) {
        iView.showErrInfo(errMessage);
    }
}
