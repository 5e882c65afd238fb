package com.jallatec.largetransportapp.mvp.download.contract;

import com.jallatec.largetransportapp.entity.SeachedVideoResults;

import java.util.List;

/**
 * Contract for fetching a car's on-device videos: search asks the device for its video list and
 * returns a batch number, the results query pages through that batch, and downloadSend asks the
 * device to upload one video and returns an upload number. Failure texts are never null.
 */
public interface IDownloadContract {
    interface IView {
        void searchSuccess(String jsonStr);

        void searchFailure(String failure);

        void queryResultsSuccess(List<SeachedVideoResults> jsonStrs, int totelCount);

        void queryResultsFailure(String failure);

        void downloadSendSuccess(String jsonStr);

        void downloadSendFailure(String failure);

        String getSearchReqPar();

        String getQueryResultsReqPar();

        String getDownloadReqPar();
    }

    interface IPresenter {
        void search();

        void resultsQuery();

        void downloadSend();
    }

    interface IModel {
        void search(String par, IListener listener);

        void resultsQuery(String par, IListener listener);

        void downloadSend(String par, IListener listener);
    }

    interface IListener {
        void onSearchSuccess(String batchNo);

        void onSearchFailure(String failure);

        void onQueryResultsSuccess(List<SeachedVideoResults> list, int totalCount);

        void onQueryResultsFailure(String failure);

        void onDownloadSendSuccess(String uploadNo);

        void onDownloadSendFailure(String failure);
    }
}
