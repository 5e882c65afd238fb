/*
 * Presenter for three requests, each reading its own parameter from the view and sending it to one
 * model built in the constructor. The model answers through three pairs of success and failure
 * callbacks. Each pair is forwarded unchanged to the matching view method, so the view can handle
 * each request's results on their own.
 */
package com.jallatec.largetransportapp.mvp.video.presenter;

import android.content.Context;

import com.jallatec.largetransportapp.mvp.video.contract.IVideoPlayContract;
import com.jallatec.largetransportapp.mvp.video.model.IVideoPlayModelImpl;

/**
 * Desc: Presenter
 **/
public class IVideoPlayPresenterImpl implements IVideoPlayContract.IPresenter, IVideoPlayContract.IListener {
    private IVideoPlayContract.IView iView;
    private IVideoPlayModelImpl iVideoPlayModel;

    public IVideoPlayPresenterImpl(Context context, IVideoPlayContract.IView iView) {
        this.iView = iView;
        iVideoPlayModel = new IVideoPlayModelImpl(context);
    }

    @Override
    public void getMessage() {
        iVideoPlayModel.getMessage(iView.getPar(), IVideoPlayPresenterImpl.this);
    }

    @Override
    public void getMessage1() {
        iVideoPlayModel.getMessage1(iView.getPar1(), IVideoPlayPresenterImpl.this);
    }

    @Override
    public void getMessage2() {
        iVideoPlayModel.getMessage2(iView.getPar2(), IVideoPlayPresenterImpl.this);
    }

    /**
     * The first request's success carries four strings, passed to the view in the same order; its
     * failure carries two tip strings.
     */
    @Override
    public void onSuccess(String result, String intent,String recodertype,String netip) {
        iView.success(result, intent,recodertype,netip);
    }

    @Override
    public void onFailure(String tip,String tip1) {
        iView.showErrInfo(tip,tip1);
    }

    /**
     * The second and third requests report a single result string or a single error string.
     */
    @Override
    public void onSuccess1(String result) {
        iView.success1(result);
    }

    @Override
    public void onFailure1(String tip) {
        iView.showErrInfo1(tip);
    }

    @Override
    public void onSuccess2(String result) {
        iView.success2(result);
    }

    @Override
    public void onFailure2(String ex) {
        iView.showErrInfo2(ex);
    }
}
