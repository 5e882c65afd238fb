/*
 * Connects the phrase list screen to its model: getMessage starts the fetch with this presenter as
 * the listener, and the model's two callbacks are forwarded unchanged to the view. The only state
 * held is the view and a model built from the given context, so each getMessage call issues a new
 * request.
 */
package com.jallatec.largetransportapp.mvp.home.message.presenter;

import android.content.Context;

import com.jallatec.largetransportapp.entity.CommonWordsEntity;
import com.jallatec.largetransportapp.mvp.home.message.contract.ICommonWordsListContract;
import com.jallatec.largetransportapp.mvp.home.message.model.ICommonWordsListModelImpl;

import java.util.List;

public class ICommonWordsListPresenterImpl implements ICommonWordsListContract.IPresenter, ICommonWordsListContract.IListener {
    private ICommonWordsListModelImpl iCommonWordsListModel;
    private ICommonWordsListContract.IView iView;
    public ICommonWordsListPresenterImpl(Context context, ICommonWordsListContract.IView iView) {
        this.iView = iView;
        this.iCommonWordsListModel = new ICommonWordsListModelImpl(context);
    }

    @Override
    public void getMessage() {
        iCommonWordsListModel.getMessage(this);
    }

    @Override
    public void onSuccess(List<CommonWordsEntity> list) {
        iView.successList(list);
    }

    @Override
    public void onFailure(String info) {
        iView.errInfoList(info);
    }
}
