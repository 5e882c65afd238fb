/*
 * Offers three shortcuts for the current station (video search, download, and downloaded files)
 * and keeps a list of cars ready for video download. Each resume or MessageEvent1 runs the
 * inherited init() and requests the station's cars. success sorts them with videoSortRank into
 * mListCar1 and copies the cars that pass the rank-1 test into mListCar2. The download shortcut
 * passes mListCar2 as a Gson JSON string, so that list is empty until a request has succeeded.
 */
package com.jallatec.largetransportapp.mvp.home.page;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.jallatec.largetransportapp.R;
import com.jallatec.largetransportapp.base.BaseFragment;
import com.jallatec.largetransportapp.common.Logger;
import com.jallatec.largetransportapp.entity.CarListEntity;
import com.jallatec.largetransportapp.entity.MessageEvent1;
import com.jallatec.largetransportapp.entity.PassageWayEntity;
import com.jallatec.largetransportapp.mvp.download.DownLoadActivity;
import com.jallatec.largetransportapp.mvp.download.DownLoadedActivity;
import com.jallatec.largetransportapp.mvp.download.SearchVideoListActivity;
import com.jallatec.largetransportapp.mvp.home.monitor.contract.IStationCarListContract;
import com.jallatec.largetransportapp.mvp.home.monitor.presenter.IStationCarListPresenterImpl;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeVideoFragment extends BaseFragment implements View.OnClickListener, IStationCarListContract.IView {
    private IStationCarListPresenterImpl iStationCarListPresenter;
    TextView videoNavigation1;
    TextView videoNavigation2;
    TextView videoNavigation3;
    /**
     * All cars of the last result, in videoSortRank order.
     */
    private List<CarListEntity> mListCar1 = new ArrayList();
    /**
     * Cars with GPRS status 1, 3, 4 or 6, accFlag 1 and at least one channel in their list JSON;
     * sent to DownLoadActivity.
     */
    private List<CarListEntity> mListCar2 = new ArrayList();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getActivityMsg(MessageEvent1 messageEvent1) {
        // Reloads on any MessageEvent1 type.
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_home_video, viewGroup, false);
        init(inflate);
        this.iStationCarListPresenter = new IStationCarListPresenterImpl(getActivity(), this);
        return inflate;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unlike the trajectory page, every resume reloads, including returns from the activities
        // started here.
        initData();
    }

    private void initData() {
        init();
        this.iStationCarListPresenter.getMessage();
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // The first two cases start their activity and return; case 3 breaks so the shared
        // startActivity after the switch runs; other ids do nothing.
        switch (view.getId()) {
            case R.id.video_navigation_1:
                Intent intent2 = new Intent(getActivity(), SearchVideoListActivity.class);
                intent2.putExtra("groupId", this.gid);
                intent2.putExtra("stationName", this.sName);
                startActivity(intent2);
                return;
            case R.id.video_navigation_2:
                Intent intent3 = new Intent(getActivity(), DownLoadActivity.class);
                intent3.putExtra("carList", new Gson().toJson(this.mListCar2));
                startActivity(intent3);
                return;
            case R.id.video_navigation_3:
                intent = new Intent(getActivity(), DownLoadedActivity.class);
                // Passed as the string 0, not an int.
                intent.putExtra("scrollToPosition", "0");
                break;
            default:
                return;
        }
        startActivity(intent);
    }

    private void init(View view) {
        this.videoNavigation1 = view.findViewById(R.id.video_navigation_1);
        this.videoNavigation2 = view.findViewById(R.id.video_navigation_2);
        this.videoNavigation3 = view.findViewById(R.id.video_navigation_3);
        this.videoNavigation1.setOnClickListener(this);
        this.videoNavigation2.setOnClickListener(this);
        this.videoNavigation3.setOnClickListener(this);
    }

    @Override
    public void success(List<CarListEntity> list) {
        this.mListCar1.clear();
        this.mListCar2.clear();
        // Sorting an ordered stream is stable, so cars with the same rank keep the order the
        // presenter returned.
        List list2 = (List) list.stream().sorted(Comparator.comparing(HomeVideoFragment::videoSortRank)).collect(Collectors.toList());
        this.mListCar1.addAll(list2);
        for (int i = 0; i < list2.size(); i++) {
            CarListEntity carListEntity = (CarListEntity) list2.get(i);
            // This is the same test as rank 1 in videoSortRank, so mListCar2 ends up as the
            // leading run of rank-1 cars in mListCar1.
            if (!TextUtils.isEmpty(((CarListEntity) list2.get(i)).getList()) && JSON.parseArray(carListEntity.getList(), PassageWayEntity.class).size() > 0 && "1".equals(carListEntity.getAccFlag()) && ("1".equals(carListEntity.getGprsStatus()) || "3".equals(carListEntity.getGprsStatus()) || "4".equals(carListEntity.getGprsStatus()) || "6".equals(carListEntity.getGprsStatus()))) {
                this.mListCar2.add(carListEntity);
            }
        }
        Logger.e("视频车" + this.mListCar2.size());
        Logger.e("全部车" + this.mListCar1.size());
    }

    // Online cars with ACC on and video channels come first, then online cars with ACC on, then the rest
    private static Integer videoSortRank(CarListEntity carListEntity) {
        // An empty or null list string leaves parseArray null, which counts the same as having no
        // channels.
        List parseArray = !TextUtils.isEmpty(carListEntity.getList()) ? JSON.parseArray(carListEntity.getList(), PassageWayEntity.class) : null;
        boolean online = ("1".equals(carListEntity.getGprsStatus()) || "3".equals(carListEntity.getGprsStatus())) || "4".equals(carListEntity.getGprsStatus()) || "6".equals(carListEntity.getGprsStatus());
        // Example: gprsStatus 3, accFlag 1 and list "[]" parse to no channels, giving rank 2;
        // gprsStatus 2 gives rank 3 whatever the other fields hold.
        return (!online || !"1".equals(carListEntity.getAccFlag()) || parseArray == null || parseArray.size() <= 0) ? (!online || !"1".equals(carListEntity.getAccFlag())) ? 3 : 2 : 1;
    }

    @Override
    public String getPar() {
        HashMap hashMap = new HashMap();
        // Same parameters as the trajectory page, with pageNum and pageSize both the string 0.
        hashMap.put("groupId", this.gid);
        hashMap.put("stationName", this.sName);
        hashMap.put("pageNum", "0");
        hashMap.put("pageSize", "0");
        String jSONString = JSON.toJSONString(hashMap);
        Logger.e("参数：" + jSONString);
        return jSONString;
    }

    @Override
    public void showErrInfo(String str) {
    }
}
