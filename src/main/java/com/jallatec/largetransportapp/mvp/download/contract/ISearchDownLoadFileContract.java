package com.jallatec.largetransportapp.mvp.download.contract;

import com.jallatec.largetransportapp.entity.SearchVideoInfo;

import java.util.List;

/**
 * Contract for asking the server how far the upload of requested videos has got. The view's par is
 * a JSON body such as {"videoIds":["v1"]}.
 */
public interface ISearchDownLoadFileContract {
    interface IView {
        void success(List<SearchVideoInfo> list);

        void showErrInfo(String errInfo);

        String getPar();
    }

    interface IPresenter {
        void getMessage();
    }

    interface IModel {
        void getMessage(String par, IListener listener);
    }

    interface IListener {
        void onSuccess(List<SearchVideoInfo> list);

        void onFailure(String errInfo);
    }
}
