/*
 * Sits between the download screen and DownloadModelImpl, acting as presenter for outgoing calls
 * and as listener for replies, so one object serves both directions. It holds only the view and
 * model references, and the view decides the order of the three requests.
 */
package com.jallatec.largetransportapp.mvp.download.presenter;

import android.content.Context;

import com.jallatec.largetransportapp.entity.SeachedVideoResults;
import com.jallatec.largetransportapp.mvp.download.contract.IDownloadContract;
import com.jallatec.largetransportapp.mvp.download.model.DownloadModelImpl;

import java.util.List;

/**
 * Runs the three video-download requests. Each request body is read from the view when the call
 * is made, and each result goes to the matching view method.
 */
public class DownloadPresenterImpl implements IDownloadContract.IPresenter, IDownloadContract.IListener {
    private IDownloadContract.IView iView;
    private DownloadModelImpl downloadModel;

    public DownloadPresenterImpl(Context context, IDownloadContract.IView iView) {
        this.iView = iView;
        // The model gets the same context, which it uses for the stored token, the dialogs and the
        // request tag.
        downloadModel = new DownloadModelImpl(context);
    }

    @Override
    public void search() {
        // Passing this as listener routes the reply back through onSearchSuccess or
        // onSearchFailure.
        downloadModel.search(iView.getSearchReqPar(), this);
    }

    @Override
    public void resultsQuery() {
        downloadModel.resultsQuery(iView.getQueryResultsReqPar(), this);
    }

    @Override
    public void downloadSend() {
        downloadModel.downloadSend(iView.getDownloadReqPar(), this);
    }

    @Override
    public void onSearchSuccess(String batchNo) {
        // batchNo is the data string of the search reply.
        iView.searchSuccess(batchNo);
    }

    @Override
    public void onSearchFailure(String failure) {
        iView.searchFailure(failure);
    }

    @Override
    public void onQueryResultsSuccess(List<SeachedVideoResults> list, int totalCount) {
        // totalCount is the row count of the whole batch, not the size of this page; when the
        // reply has no list, the page is empty and the count is 0.
        iView.queryResultsSuccess(list, totalCount);
    }

    @Override
    public void onQueryResultsFailure(String failure) {
        iView.queryResultsFailure(failure);
    }

    @Override
    public void onDownloadSendSuccess(String uploadNo) {
        // uploadNo only confirms the request; the file is not on the server yet.
        iView.downloadSendSuccess(uploadNo);
    }

    @Override
    public void onDownloadSendFailure(String failure) {
        iView.downloadSendFailure(failure);
    }
}
