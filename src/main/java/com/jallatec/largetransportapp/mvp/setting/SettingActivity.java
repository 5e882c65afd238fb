/*
 * Shows one of three alarm setting lists, picked by the type intent extra, and acts on a tapped
 * item. A list presenter loads all three lists at once, and success keeps only the one matching
 * type; pull-to-refresh reloads it. Tapping an item stores its alarmId and starts an alarm
 * presenter whose anonymous view builds the request JSON from alarmId and the stored group id,
 * shows the result, and on success posts a sticky EventBus event.
 */
package com.jallatec.largetransportapp.mvp.setting;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.jallatec.largetransportapp.R;
import com.jallatec.largetransportapp.adapter.SettingAlarmListAdapter;
import com.jallatec.largetransportapp.base.BaseAppCompatActivity;
import com.jallatec.largetransportapp.entity.MessageEvent3;
import com.jallatec.largetransportapp.entity.SettingListEntity;
import com.jallatec.largetransportapp.mvp.IContract;
import com.jallatec.largetransportapp.mvp.setting.contract.ISettingListContract;
import com.jallatec.largetransportapp.mvp.setting.presenter.ISettingAlarmPresenterImpl;
import com.jallatec.largetransportapp.mvp.setting.presenter.ISettingListPresenterImpl;
import com.jallatec.largetransportapp.utils.PrefsUtil;
import com.jallatec.largetransportapp.utils.Toa;
import com.jallatec.largetransportapp.view.RecyclerViewDividerItemDecoration;
import com.jallatec.largetransportapp.view.recycler.CustomLinearLayoutManager;
import com.jallatec.largetransportapp.view.recycler.ILayoutManager;
import com.jallatec.largetransportapp.view.recycler.PullRecycler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SettingActivity extends BaseAppCompatActivity implements ISettingListContract.IView,PullRecycler.OnRecyclerRefreshListener {
    private PullRecycler recycler;
    private List<SettingListEntity> mData = new ArrayList<>();
    private SettingAlarmListAdapter mAdapter;
    private ISettingListPresenterImpl iSettingListPresenter;
    private ISettingAlarmPresenterImpl iSettingAlarmPresenter;
    /**
     * Written by the item click just before the alarm request starts and read back by the
     * anonymous view's getPar, which is how the tapped item reaches the request.
     */
    private int alarmId;
    private String groupId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives 0; any value other than 0, 1 or 2 keeps the first title.
        int type = getIntent().getIntExtra("type",0);
        String title = "平台报警";
        if(type==0){
            title = "平台报警";
        }else if(type==1){
            title = "设备报警";
        }else if(type==2){
            title = "主动安全报警";
        }
        setContentView(R.layout.activity_setting,title);
        groupId = PrefsUtil.getInstance(SettingActivity.this).getString("key_group_id");
        // init runs before the list request so that recycler and mAdapter exist when the list
        // callbacks touch them.
        init();
        iSettingListPresenter = new ISettingListPresenterImpl(this, SettingActivity.this);
        iSettingListPresenter.getMessage();
        // Created after init has set the click listener; the listener reads this field only when
        // an item is tapped.
        iSettingAlarmPresenter = new ISettingAlarmPresenterImpl(this,new IContract.IView(){

            @Override
            public String getPar() {
                // For alarmId 5 and groupId "g1" this yields a JSON object with alarmId "5" and
                // groupId "g1"; alarmId is sent as a string.
                Map map = new HashMap();
                map.put("alarmId", String.valueOf(alarmId));
                map.put("groupId", groupId);
                String par = JSON.toJSONString(map);
                return par;
            }

            @Override
            public void success(String str) {

                Toa.newShowShort(titleBar, str);
                // Sticky, so a subscriber that registers after this post still receives the event.
                EventBus.getDefault().postSticky(new MessageEvent3(2, ""));
            }

            @Override
            public void showErrInfo(String err) {
                Toa.newShowShort(titleBar, err);
            }
        });
    }

    private void init() {
        recycler = findViewById(R.id.setting_pullRecycler);
        setUpAdapter();
        recycler.setOnRefreshListener(this);
        recycler.setLayoutManager(getLayoutManager());
        recycler.addItemDecoration(getItemDecoration());
        recycler.setAdapter(mAdapter);
        // Load-more is off, and onRefresh ignores page, so every refresh reloads the whole list.
        recycler.enableLoadMore(false);
    }

    protected void setUpAdapter() {
        mAdapter = new SettingAlarmListAdapter(mData,SettingActivity.this);
        mAdapter.setOnItemClickListener((view, integer) -> {
            // integer is the tapped position and indexes mData, the list handed to the adapter.
            alarmId = mData.get(integer).getAlarmId();
            iSettingAlarmPresenter.getMessage();
        });
    }

    protected ILayoutManager getLayoutManager() {
        return new CustomLinearLayoutManager(getApplicationContext());
    }

    @Override
    public void onRefresh(int page) {
        iSettingListPresenter.getMessage();
    }


    @Override
    public String getPar() {
        // The list request gets an empty parameter from this screen.
        return "";
    }

    @Override
    public void success(List<SettingListEntity> data1, List<SettingListEntity> data2, List<SettingListEntity> data3) {
        // Clearing first makes a refresh replace the list rather than append; a type other than 0,
        // 1 or 2 leaves it empty.
        mData.clear();
        // Read again from the same intent, so the kept list matches the title chosen in onCreate.
        int type = getIntent().getIntExtra("type",0);
        if(type==0){
            mData.addAll(data1);
        }else if(type==1){
            mData.addAll(data2);
        }else if(type==2){
            mData.addAll(data3);
        }
        // The refresh indicator is stopped in both the success and the error path before the list
        // is redrawn.
        recycler.onRefreshCompleted();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showErrInfo(String err) {
        recycler.onRefreshCompleted();
        Toa.newShowShort(titleBar, err);
    }

    private RecyclerView.ItemDecoration getItemDecoration() {
        return new RecyclerViewDividerItemDecoration(20);
    }
}
