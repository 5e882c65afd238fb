/*
 * Loads track points for the online pass screen by passing the view's parameter to the model and
 * forwarding the result. The presenter is its own listener: the model calls onSuccess with the
 * list of track points, which goes to the view's success, or onFailure with a reason, which goes
 * to showErrInfo.
 */
package com.jallatec.largetransportapp.mvp.home.passport.presenter;

import android.content.Context;

import com.jallatec.largetransportapp.entity.TrackPointListEntity;
import com.jallatec.largetransportapp.mvp.home.passport.contract.IOnlinePassContract;
import com.jallatec.largetransportapp.mvp.home.passport.model.IOnlinePassModelImpl;

import java.util.List;

public class IOnlinePassPresenterImpl implements IOnlinePassContract.IPresenter, IOnlinePassContract.IListener {
    private IOnlinePassContract.IView iView;
    private IOnlinePassModelImpl iOnlinePassModel;

    public IOnlinePassPresenterImpl(Context context, IOnlinePassContract.IView iView) {
        this.iView = iView;
        this.iOnlinePassModel = new IOnlinePassModelImpl(context);
    }

    @Override
    public void getMessage() {
        iOnlinePassModel.getMessage(iView.getPar(), this);
    }

    @Override
    public void onSuccess(List<TrackPointListEntity> trackPointListEntities) {
        iView.success(trackPointListEntities);
    }

    @Override
    public void onFailure(String reason) {
        iView.showErrInfo(reason);
    }
}
