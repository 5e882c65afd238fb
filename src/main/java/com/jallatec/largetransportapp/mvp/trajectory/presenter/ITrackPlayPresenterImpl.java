/*
 * Connects the track-playback view to its model. getMessage pulls the request string from the view
 * and starts the model call, with the presenter as the listener. Each listener callback is passed
 * straight through to the view.
 */
package com.jallatec.largetransportapp.mvp.trajectory.presenter;

import android.content.Context;

import com.jallatec.largetransportapp.entity.AlarmPointListEntity;
import com.jallatec.largetransportapp.entity.StopCarPointListEntity;
import com.jallatec.largetransportapp.entity.TrackPointListEntity;
import com.jallatec.largetransportapp.mvp.trajectory.contract.ITrackPlayContract;
import com.jallatec.largetransportapp.mvp.trajectory.model.ITrackPlayModelImpl;

import java.util.List;

public class ITrackPlayPresenterImpl implements ITrackPlayContract.IPresenter,ITrackPlayContract.IListener{
    private ITrackPlayContract.IView iView ;
    /**
     * Created in the constructor, so the context given there serves every request this presenter
     * makes.
     */
    private ITrackPlayModelImpl iTrackPlayModel ;
    public ITrackPlayPresenterImpl(Context context,ITrackPlayContract.IView iView){
        this.iView = iView;
        this.iTrackPlayModel = new ITrackPlayModelImpl(context);
    }
    @Override
    public void getMessage(){
        iTrackPlayModel.getMessage(iView.getPar(),this);
    }
    @Override
    public void onSuccess(List<AlarmPointListEntity> alarmPoints, List<TrackPointListEntity> trackPoints, List<StopCarPointListEntity> stopPoints,Double pathMile){
        iView.success(alarmPoints,trackPoints,stopPoints,pathMile);
    }
    @Override
    public void onFailure(String errMessage){
        iView.showErrInfo(errMessage);
    }
}
