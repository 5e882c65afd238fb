/*
 * Declares the four roles of the settings-list screen: the view supplies the request parameter and
 * receives results, the presenter starts a load, the model fetches, and the listener carries three
 * lists or an error message back.
 */
package com.jallatec.largetransportapp.mvp.setting.contract;

import com.jallatec.largetransportapp.entity.SettingListEntity;

import java.util.List;

public interface ISettingListContract {

    interface IModel{
        void getMessage(String par,IListener iListener);
    }

    interface IView{
        void showErrInfo(String message);
        String getPar();
        void success(List<SettingListEntity> platformList,List<SettingListEntity> terminalListentry,List<SettingListEntity> activeSafetyList);
    }

    interface IPresenter{
        void getMessage();
    }

    interface IListener{
        void onSuccess(List<SettingListEntity> platformList,List<SettingListEntity> terminalListentry,List<SettingListEntity> activeSafetyList);
        void onFailure(String message);
    }
}
