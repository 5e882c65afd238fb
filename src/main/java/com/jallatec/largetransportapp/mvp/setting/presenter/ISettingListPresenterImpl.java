/*
 * Connects the settings list view to ISettingListModelImpl, acting as its own listener. getMessage
 * takes the parameter from the view each time it is called, so a later call can load a different
 * key. The three lists or the error text that the model delivers are passed through unchanged to
 * the view.
 */
package com.jallatec.largetransportapp.mvp.setting.presenter;

import android.content.Context;

import com.jallatec.largetransportapp.entity.SettingListEntity;
import com.jallatec.largetransportapp.mvp.setting.contract.ISettingListContract;
import com.jallatec.largetransportapp.mvp.setting.model.ISettingListModelImpl;

import java.util.List;

public class ISettingListPresenterImpl implements ISettingListContract.IPresenter, ISettingListContract.IListener {
    private ISettingListModelImpl iSettingListModel;
    private ISettingListContract.IView iView;
    public ISettingListPresenterImpl(Context context, ISettingListContract.IView iView){
        this.iView=iView;
        iSettingListModel=new ISettingListModelImpl(context);
    }

    @Override
    public void getMessage() {
        iSettingListModel.getMessage(iView.getPar(),this);
    }

    @Override
    public void onSuccess(List<SettingListEntity> platformList, List<SettingListEntity> terminalListentry, List<SettingListEntity> activeSafetyList) {
        iView.success(platformList,terminalListentry,activeSafetyList);
    }

    @Override
    public void onFailure(String message) {
        iView.showErrInfo(message);
    }

}
