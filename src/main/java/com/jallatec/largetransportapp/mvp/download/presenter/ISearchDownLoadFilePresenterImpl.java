/*
 * Pairs ISearchDownLoadFileModelImpl with the view and acts as the model's listener, so replies
 * come back through this object before reaching the view. It stores nothing but the two
 * references.
 */
package com.jallatec.largetransportapp.mvp.download.presenter;

import android.content.Context;

import com.jallatec.largetransportapp.entity.SearchVideoInfo;
import com.jallatec.largetransportapp.mvp.download.contract.ISearchDownLoadFileContract;
import com.jallatec.largetransportapp.mvp.download.model.ISearchDownLoadFileModelImpl;

import java.util.List;

/**
 * Asks the server for the upload state of the video ids in the view's par and relays the answer.
 */
public class ISearchDownLoadFilePresenterImpl implements ISearchDownLoadFileContract.IPresenter, ISearchDownLoadFileContract.IListener {
    private ISearchDownLoadFileContract.IView iView;
    private ISearchDownLoadFileModelImpl iSearchDownLoadFileModel;

    public ISearchDownLoadFilePresenterImpl(Context context, ISearchDownLoadFileContract.IView iView) {
        this.iView = iView;
        iSearchDownLoadFileModel = new ISearchDownLoadFileModelImpl(context);
    }

    @Override
    public void getMessage() {
        // The view's par is read at the moment of the call, and the model sends it without parsing
        // it.
        iSearchDownLoadFileModel.getMessage(iView.getPar(), this);
    }

    @Override
    public void onSuccess(List<SearchVideoInfo> list) {
        iView.success(list);
    }

    @Override
    public void onFailure(String errInfo) {
        // errInfo may be the server's errMessage, the fixed parse-error text or the request
        // callback's error text.
        iView.showErrInfo(errInfo);
    }
}
