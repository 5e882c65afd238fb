/*
 * Presenter that sends two requests from a view to a model it builds itself, passing itself as the
 * listener, and hands the model's success string or error text back to the view.
 */
package com.jallatec.largetransportapp.mvp.video.presenter;

import android.content.Context;

import com.jallatec.largetransportapp.mvp.video.contract.IHistoricalVideoPlayContract;
import com.jallatec.largetransportapp.mvp.video.model.IHistoricalVideoPlayModelImpl;

/**
 * Desc: Presenter
 **/
public class IHistoricalVideoPlayPresenterImpl implements IHistoricalVideoPlayContract.IPresenter, IHistoricalVideoPlayContract.IListener {

    private IHistoricalVideoPlayContract.IView iView;
    private IHistoricalVideoPlayModelImpl iHistoricalVideoPlayModel;

    public IHistoricalVideoPlayPresenterImpl(Context context, IHistoricalVideoPlayContract.IView iView) {
        this.iView = iView;
        iHistoricalVideoPlayModel = new IHistoricalVideoPlayModelImpl(context);
    }

    @Override
    public void getMessage() {
        // The parameter is read from the view when getMessage runs, not when the presenter is
        // built, so it reflects the view's current state.
        iHistoricalVideoPlayModel.getMessage(iView.getPar(), IHistoricalVideoPlayPresenterImpl.this);
    }

    @Override
    public void getMessage1() {
        iHistoricalVideoPlayModel.getMessage1(iView.getPar1(), IHistoricalVideoPlayPresenterImpl.this);
    }

    @Override
    public void onSuccess(String result) {
        iView.success(result);
    }

    @Override
    public void onFailure(String ex) {
        iView.showErrInfo(ex);
    }


}
