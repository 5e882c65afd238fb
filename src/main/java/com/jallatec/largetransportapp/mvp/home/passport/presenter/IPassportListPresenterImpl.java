/*
 * Feeds the passport list screen. getMessage and getMessage1 each pass the view's parameter to a
 * different model request with this presenter as listener, and both requests end in the same two
 * callbacks.
 */
package com.jallatec.largetransportapp.mvp.home.passport.presenter;

import android.content.Context;

import com.jallatec.largetransportapp.entity.PassportListEntity;
import com.jallatec.largetransportapp.mvp.home.passport.contract.IPassportListContract;
import com.jallatec.largetransportapp.mvp.home.passport.model.IPassportListModelImpl;

import java.util.List;

public class IPassportListPresenterImpl implements IPassportListContract.IPresenter, IPassportListContract.IListener {
    private IPassportListContract.IView iView;
    private IPassportListModelImpl iPassportListModel;

    public IPassportListPresenterImpl(Context context, IPassportListContract.IView iView) {
        this.iView = iView;
        this.iPassportListModel = new IPassportListModelImpl(context);
    }

    @Override
    public void getMessage() {
        iPassportListModel.getMessage(iView.getPar(), this);
    }

    @Override
    public void getMessage1() {
        iPassportListModel.getMessage1(iView.getPar(), this);
    }


    /**
     * Both requests deliver through this one method, so the view gets the list without knowing
     * which call produced it. A failure from either request goes to showErrInfo.
     */
    @Override
    public void onSuccess(List<PassportListEntity> passportListEntities) {
        iView.success(passportListEntities);
    }

    @Override
    public void onFailure(String reason) {
        iView.showErrInfo(reason);
    }
}
