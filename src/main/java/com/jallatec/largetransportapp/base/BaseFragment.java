/*
 * Base Fragment that stays registered with the default EventBus from onCreate to onDestroy. On
 * init, it loads the saved station list from preferences and picks the selected station's group
 * id, station id and group name.
 */
package com.jallatec.largetransportapp.base;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.jallatec.largetransportapp.entity.StationListEntity;
import com.jallatec.largetransportapp.utils.PrefsUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BaseFragment extends Fragment {

    public String stationStr;
    public String gid,sid,sName;
    public List<StationListEntity> baseList;
    public int p;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws on register if the subclass declares no @Subscribe methods.
        EventBus.getDefault().register(this);
    }


    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Call this after the fragment is attached, because it reads preferences through
     * getActivity(). If key_station is empty, the fields keep their previous values. Otherwise p
     * must be a valid index into the parsed list.
     */
    public void init()
    {
       stationStr=  PrefsUtil.getInstance(getActivity()).getString("key_station");

       p= PrefsUtil.getInstance(getActivity()).getInt("key_station_position");
        if(!TextUtils.isEmpty(stationStr))
        {
            baseList = JSON.parseArray(stationStr, StationListEntity.class);
            gid=baseList.get(p).getGroupid();
            sid=String.valueOf(baseList.get(p).getStationId());
            sName=baseList.get(p).getGroupname();
        }
    }
}
