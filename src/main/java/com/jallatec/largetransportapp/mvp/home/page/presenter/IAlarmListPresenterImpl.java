/*
 * Connects an alarm list view to IAlarmListModelImpl: getMessage pulls the request body from the
 * view and starts the fetch, and because the presenter is also the model's listener, results and
 * errors come back here and go straight to the view.
 */
package com.jallatec.largetransportapp.mvp.home.page.presenter;

import android.content.Context;

import com.jallatec.largetransportapp.entity.AlarmListEntity;
import com.jallatec.largetransportapp.mvp.home.page.contract.IAlarmListContract;
import com.jallatec.largetransportapp.mvp.home.page.model.IAlarmListModelImpl;

import java.util.List;

/**
 * 请求“报警列表” Presenter层实现类
 */

public class IAlarmListPresenterImpl implements IAlarmListContract.IPresenter, IAlarmListContract.IListener {

    private IAlarmListContract.IView iView;
    private IAlarmListModelImpl iAlarmListModel;

    /**
     * The model is created here with the same context, so each presenter owns its own model.
     */
    public IAlarmListPresenterImpl(Context mContext, IAlarmListContract.IView view) {
        this.iView = view;
        iAlarmListModel = new IAlarmListModelImpl(mContext);
    }

    @Override
    public void getMessage() {
        // getPar is read at call time, so the view can change its query between calls.
        iAlarmListModel.getMessage(iView.getPar(), this);
    }

    @Override
    public void onSuccess(List<AlarmListEntity> entities, String total) {
        iView.success(entities, total);
    }

    @Override
    public void onFailure(String info) {
        iView.showErrInfo(info);
    }
}
