/*
 * Connects the temperature view to its model. getMessage reads the request string from the view
 * and starts the model call, passing the presenter itself as the listener. The listener callbacks
 * relay results or error text to the view unchanged.
 */
package com.jallatec.largetransportapp.mvp.temperature.presenter;

import android.content.Context;

import com.jallatec.largetransportapp.entity.OilMonitorAlarmInfo;
import com.jallatec.largetransportapp.entity.TempChartInfoEntity;
import com.jallatec.largetransportapp.entity.TempStatisInfoEntity;
import com.jallatec.largetransportapp.mvp.temperature.contract.ITemperatureMonitorContract;
import com.jallatec.largetransportapp.mvp.temperature.model.ITemperatureMonitorModelImpl;

import java.util.List;

public class ITemperatureMonitorPresenterImpl implements ITemperatureMonitorContract.IPresenter,ITemperatureMonitorContract.IListener{
    private ITemperatureMonitorContract.IView iView ;
    /**
     * Built in the constructor from the given context, so each presenter owns its own model
     * instance.
     */
    private ITemperatureMonitorModelImpl iTemperatureMonitorModel ;
    public ITemperatureMonitorPresenterImpl(Context context,ITemperatureMonitorContract.IView iView){
        this.iView = iView;
        this.iTemperatureMonitorModel = new ITemperatureMonitorModelImpl(context);
    }
    @Override
    public void getMessage(){
        // getPar is read at call time, so each call sends whatever parameters the view holds at
        // that moment.
        iTemperatureMonitorModel.getMessage(iView.getPar(),this);
    }
    @Override
    public void onSuccess(List<TempChartInfoEntity> tempList, List<OilMonitorAlarmInfo> alarmInfos, List<TempStatisInfoEntity> tempStatis, String alarmNum){
        iView.success(tempList,alarmInfos,tempStatis,alarmNum);
    }
    @Override
    public void onFailure(String errMessage){
        iView.showErrInfo(errMessage);
    }
}
