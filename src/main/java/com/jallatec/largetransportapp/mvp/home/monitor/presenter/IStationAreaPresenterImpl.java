/*
 * Presenter for station areas: it reads the view's parameter and passes it to one of three model
 * requests, with itself as listener. It then forwards the resulting StationAreaEntity list or
 * error message to the view.
 */
package com.jallatec.largetransportapp.mvp.home.monitor.presenter;

import android.content.Context;

import com.jallatec.largetransportapp.entity.StationAreaEntity;
import com.jallatec.largetransportapp.mvp.home.monitor.contract.IStationAreaContract;
import com.jallatec.largetransportapp.mvp.home.monitor.model.IStationAreaModelImpl;

import java.util.List;

public class IStationAreaPresenterImpl  implements IStationAreaContract.IPresenter ,IStationAreaContract.IListener {

    private IStationAreaModelImpl iStationAreaModel;
    private IStationAreaContract.IView iView;

    public IStationAreaPresenterImpl(Context mContext, IStationAreaContract.IView view) {
        this.iView = view;
        iStationAreaModel = new IStationAreaModelImpl(mContext);
    }

    /**
     *  获取消息
     */
    @Override
    public void getMessage() {
        iStationAreaModel.getMessage(iView.getPar(),this);
    }

    /**
     * All three requests share the same onSuccess and onFailure. The view receives every list
     * through one success method and cannot tell from the callback which request produced it.
     */
    @Override
    public void getMessage1() {
        iStationAreaModel.getMessage1(iView.getPar(),this);
    }

    @Override
    public void getMessage2() {
        iStationAreaModel.getMessage2(iView.getPar(),this);
    }

    @Override
    public void onSuccess(List<StationAreaEntity> response) {
        iView.success(response);
    }

    @Override
    public void onFailure(String msg) {
        iView.showErrInfo(msg);
    }
}
