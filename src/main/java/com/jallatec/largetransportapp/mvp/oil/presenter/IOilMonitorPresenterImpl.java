/*
 * Bridges the oil-monitor view and model. getMessage reads the request string from the view and
 * hands it to a model that each presenter creates for itself. The presenter registers itself as
 * the listener, so model results flow straight back to the view's success or showErrInfo with no
 * changes.
 */
package com.jallatec.largetransportapp.mvp.oil.presenter;

import android.content.Context;

import com.jallatec.largetransportapp.entity.OilChartInfoEntity;
import com.jallatec.largetransportapp.entity.OilMonitorAlarmInfo;
import com.jallatec.largetransportapp.mvp.oil.contract.IOilMonitorContract;
import com.jallatec.largetransportapp.mvp.oil.model.IOilMonitorModelImpl;

import java.util.List;

public class IOilMonitorPresenterImpl implements IOilMonitorContract.IPresenter,IOilMonitorContract.IListener {

    private IOilMonitorContract.IView iView;
    private IOilMonitorModelImpl iOilMonitorModel;

    public IOilMonitorPresenterImpl(Context context, IOilMonitorContract.IView iView) {
        this.iView = iView;
        // The model keeps this context for the token lookup and request tagging.
        iOilMonitorModel = new IOilMonitorModelImpl(context);
    }

    @Override
    public void getMessage() {
        iOilMonitorModel.getMessage(iView.getPar(),this);
    }

    @Override
    public void onSuccess(List<OilChartInfoEntity> chartInfos, List<OilMonitorAlarmInfo> alarmList, String mileage, String oildConsumption, String addOil, String subOil) {
        // The strings keep the model's order and are not reformatted here.
        iView.success(chartInfos,alarmList,mileage,oildConsumption,addOil,subOil);
    }

    @Override
    public void onFailure(String errInfo) {
        iView.showErrInfo(errInfo);
    }
}
