/*
 * Links an alarm type view to IAlarmTypeListModelImpl by acting as both presenter and model
 * listener: getMessage asks the view for the request body and starts the fetch, and onSuccess or
 * onFailure relay the outcome to the view unchanged.
 */
package com.jallatec.largetransportapp.mvp.home.page.presenter;

import android.content.Context;

import com.jallatec.largetransportapp.entity.AlarmTypeListEntity;
import com.jallatec.largetransportapp.mvp.home.page.contract.IAlarmTypeListContract;
import com.jallatec.largetransportapp.mvp.home.page.model.IAlarmTypeListModelImpl;

import java.util.List;

/**
 * 请求“报警类型” Presenter层实现类
 */

public class IAlarmTypeListPresenterImpl implements IAlarmTypeListContract.IPresenter, IAlarmTypeListContract.IListener {

    private IAlarmTypeListContract.IView iView;
    private IAlarmTypeListModelImpl iAlarmTypeListModel;

    /**
     * Each presenter builds its own model from the given context, which that model uses for the
     * token and request tag.
     */
    public IAlarmTypeListPresenterImpl(Context mContext, IAlarmTypeListContract.IView view) {
        this.iView = view;
        iAlarmTypeListModel = new IAlarmTypeListModelImpl(mContext);
    }

    @Override
    public void getMessage() {
        // Passing this as the listener routes the asynchronous reply back into onSuccess or
        // onFailure below.
        iAlarmTypeListModel.getMessage(iView.getPar(), this);
    }

    @Override
    public void onSuccess(List<AlarmTypeListEntity> entities) {
        iView.success(entities);
    }

    @Override
    public void onFailure(String info) {
        iView.showErrInfo(info);
    }
}
