/*
 * Defines the roles for track playback. The presenter takes a request string from IView.getPar and
 * passes it to IModel, with itself as the IListener. onSuccess carries alarm, track and stop point
 * lists plus a mileage value, while onFailure carries error text through to showErrInfo.
 */
package com.jallatec.largetransportapp.mvp.trajectory.contract;

import com.jallatec.largetransportapp.entity.AlarmPointListEntity;
import com.jallatec.largetransportapp.entity.StopCarPointListEntity;
import com.jallatec.largetransportapp.entity.TrackPointListEntity;

import java.util.List;

/**
* 轨迹回放.
*/

public interface ITrackPlayContract {
    interface IView {
        String getPar();

        void showErrInfo(String errInfo);

        void success(List<AlarmPointListEntity> alarmPointList, List<TrackPointListEntity> posTrackDtoList, List<StopCarPointListEntity> stopCarPointList, Double timeMile);

    }
    interface IListener {
        void onSuccess(List<AlarmPointListEntity> alarmPointList, List<TrackPointListEntity> posTrackDtoList, List<StopCarPointListEntity> stopPoints, Double timeMile);
        void onFailure(String errMessage);
    }

    interface IModel {
        void getMessage(String map, IListener listener);
    }

    interface IPresenter {
        void getMessage();
    }
}
