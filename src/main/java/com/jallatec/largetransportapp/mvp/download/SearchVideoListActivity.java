/*
 * Shows a station's vehicles in a four-column grid, lets the user narrow them by a picker and a
 * text query, and opens video playback for a tapped vehicle that passes status checks. onCreate
 * reads groupId and stationName from the Intent, and the presenter is asked to load only when both
 * are non-empty. The presenter takes its request body from getPar and returns the vehicles through
 * success. success rebuilds the full and video lists, and initList copies from one of them into
 * the list the adapter draws. Any change to the picker label or the query text filters again from
 * these two stored lists.
 */
package com.jallatec.largetransportapp.mvp.download;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.jallatec.largetransportapp.R;
import com.jallatec.largetransportapp.adapter.SelectCarRecyclerAdapter;
import com.jallatec.largetransportapp.base.BaseAppCompatActivity;
import com.jallatec.largetransportapp.common.Logger;
import com.jallatec.largetransportapp.entity.CarListEntity;
import com.jallatec.largetransportapp.entity.PassageWayEntity;
import com.jallatec.largetransportapp.mvp.home.monitor.contract.IStationCarListContract;
import com.jallatec.largetransportapp.mvp.home.monitor.presenter.IStationCarListPresenterImpl;
import com.jallatec.largetransportapp.mvp.video.VideoListPlayActivity;
import com.jallatec.largetransportapp.utils.Function;
import com.jallatec.largetransportapp.utils.Toa;
import com.jallatec.largetransportapp.view.ClearEditText;
import com.jallatec.largetransportapp.view.recycler.ILayoutManager;
import com.jallatec.largetransportapp.view.recycler.MyGridLayoutManager;
import com.jallatec.largetransportapp.view.recycler.PullRecycler;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class SearchVideoListActivity extends BaseAppCompatActivity implements PullRecycler.OnRecyclerRefreshListener, IStationCarListContract.IView {
    private PullRecycler recycler;
    private SelectCarRecyclerAdapter adapter;
    private LinearLayout showData;
    /**
     * 模糊查询
     */
    private ClearEditText mileageCarQuery;
    private String groupId;
    private String stationName;
    private IStationCarListPresenterImpl iStationCarListPresenter;
    /**
     * Picker labels: index 0 shows every vehicle, index 1 shows only video-viewable ones.
     */
    private ArrayList<String> mList = new ArrayList<String>();
    private TextView selectCar;
    /**
     * Holds the pullAction of the last refresh, and success reads it; it starts at 1, so the first
     * load does not call setNoData.
     */
    private int action = 1;
    private OptionsPickerView pvOptions1;
    /**
     * The list handed to the adapter, which the code always clears and refills in place before
     * notifying the adapter.
     */
    private List<CarListEntity> mListCar = new ArrayList<>();
    /**
     * Every vehicle from the last response, in sorted order.
     */
    private List<CarListEntity> mListCar1 = new ArrayList<>();
    /**
     * Vehicles that have at least one channel in getList, an AccFlag of "1" and a GprsStatus of 1,
     * 3, 4 or 6.
     */
    private List<CarListEntity> mListCar2 = new ArrayList<>();
    /**
     * Id of the last tapped vehicle; success uses it to restore the check mark after a reload.
     */
    String carId = "";

    private void setInit() {
        carId = "";
        mileageCarQuery.setText("");
        selectCar.setText("在线可看视频");
        pvOptions1.setSelectOptions(1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_video, "实时监控");
        iStationCarListPresenter = new IStationCarListPresenterImpl(this, this);
        setUpView();
        setUpData();
        if (!TextUtils.isEmpty(groupId) && !TextUtils.isEmpty(stationName)) {
            iStationCarListPresenter.getMessage();
        }
    }

    protected void setUpView() {
        mileageCarQuery = findViewById(R.id.car_query_edit_text);
        mileageCarQuery.addTextChangedListener(new FuzzyQueryTextChangeListener());
        // Only hides the keyboard; returning true consumes the editor action.
        mileageCarQuery.setOnEditorActionListener((v, actionId, event) -> {
            // 收起软键盘
            Function.hideSoftKeyboard(SearchVideoListActivity.this);
            return true;
        });
        showData = findViewById(R.id.show_data);
        recycler = findViewById(R.id.pullRecycler);
        // The adapter must exist before it is attached below and before initTitleBar registers its
        // click listener.
        setUpAdapter();
        recycler.setOnRefreshListener(this);
        // 不显示加载更多
        recycler.enableLoadMore(false);
        recycler.setLayoutManager(getLayoutManager());
        recycler.setAdapter(adapter);
        initTitleBar();
        mList.add("全部");
        mList.add("在线可看视频");
        selectCar = findViewById(R.id.select_car);
        // options1 indexes mList, so picking index 0 selects "全部". initList then rebuilds mListCar
        // from the chosen list and the current query, so the text filter survives a picker change.
        pvOptions1 = new OptionsPickerBuilder(SearchVideoListActivity.this, (options1, options2, options3, v) -> {
            String tx = mList.get(options1);
            selectCar.setText(tx);
            if ("全部".equals(tx)) {
                mListCar.clear();
                mListCar.addAll(mListCar1);
                adapter.notifyDataSetChanged();
            } else {
                mListCar.clear();
                mListCar.addAll(mListCar2);
                adapter.notifyDataSetChanged();
            }
            initList(mileageCarQuery.getText().toString());
        })
                .setSubmitColor(ContextCompat.getColor(this, R.color.colors_text11))
                .setCancelColor(ContextCompat.getColor(this, R.color.colors_text11)).build();
        pvOptions1.setPicker(mList);
        // Preselects index 1 in the wheel. success and initList decide from the label text, so any
        // label other than "全部" uses the video list.
        pvOptions1.setSelectOptions(1);
        selectCar.setOnClickListener(v -> {
            pvOptions1.show();
        });
    }

    protected void setUpData() {
        groupId = getIntent().getStringExtra("groupId");
        stationName = getIntent().getStringExtra("stationName");
    }

    protected void setUpAdapter() {
        adapter = new SelectCarRecyclerAdapter(mListCar, this);
    }

    protected ILayoutManager getLayoutManager() {
        // Four cells per row.
        return new MyGridLayoutManager(this, 4);
    }

    @Override
    public void onRefresh(int pullAction) {
        action = pullAction;
        // Same guard as onCreate: without both extras no request is made and the refresh never
        // completes through success.
        if (!TextUtils.isEmpty(groupId) && !TextUtils.isEmpty(stationName)) {
            iStationCarListPresenter.getMessage();
        }
    }

    @Override
    public void success(List<CarListEntity> entityList) {
        if (action != 1) {
            recycler.setNoData();
        }
        mListCar.clear();
        mListCar1.clear();
        mListCar2.clear();
        // Ranks each vehicle: 1 if it is online (status 1, 3, 4 or 6), has AccFlag "1" and at
        // least one channel; 2 if it is online with AccFlag "1" but has no channel; 3 otherwise.
        // For example, status "3", AccFlag "1" and an empty list gives rank 2.
        Comparator<CarListEntity> statusComparator = Comparator.comparing(c1 -> {
            List<PassageWayEntity> passageWayList = null;
            if (!TextUtils.isEmpty(c1.getList())) {
                passageWayList = JSON.parseArray(c1.getList(), PassageWayEntity.class);
            }
            boolean carCanCheck = "1".equals(c1.getGprsStatus()) ||
                    "3".equals(c1.getGprsStatus()) || "4".equals(c1.getGprsStatus()) ||
                    "6".equals(c1.getGprsStatus());
            if (carCanCheck && "1".equals(c1.getAccFlag()) && passageWayList != null && passageWayList.size() > 0) {
                return 1;
            } else if (carCanCheck && "1".equals(c1.getAccFlag())) {
                return 2;
            } else {
                return 3;
            }
        });

        // 有摄像头且在线点火的车辆排在最前，其次是在线点火的车辆
        List<CarListEntity> sortedCarEntityList = entityList.stream()
                .sorted(statusComparator)
                .collect(Collectors.toList());
        mListCar1.addAll(sortedCarEntityList);
        // Re-marks the previously tapped vehicle on the fresh objects, so the selection outlives a
        // reload.
        for (int i = 0; i < mListCar1.size(); i++) {
            CarListEntity carListEntity = mListCar1.get(i);
            if(carListEntity.getCarId().equals(carId)){
                carListEntity.setChecked(true);
            }
        }

        // Uses the same test as rank 1, so mListCar2 is exactly the leading rank-1 run of
        // mListCar1.
        for (int i = 0; i < sortedCarEntityList.size(); i++) {
            CarListEntity carListEntity= sortedCarEntityList.get(i);
            List<PassageWayEntity> passageWayList = null;
            if (!TextUtils.isEmpty(sortedCarEntityList.get(i).getList())) {
                passageWayList = JSON.parseArray(carListEntity.getList(), PassageWayEntity.class);
            }
            if (passageWayList != null && passageWayList.size() > 0) {
                if ("1".equals(carListEntity.getAccFlag())
                        && ("1".equals(carListEntity.getGprsStatus())
                        || "3".equals(carListEntity.getGprsStatus())
                        || "4".equals(carListEntity.getGprsStatus())
                        || "6".equals(carListEntity.getGprsStatus()))) {
                    mListCar2.add(carListEntity);
                }
            }
        }
        if ("全部".equals(selectCar.getText().toString())) {
            mListCar.addAll(mListCar1);
        } else {
            mListCar.addAll(mListCar2);
        }
        adapter.notifyDataSetChanged();
        recycler.onRefreshCompleted();
        Logger.e("视频车" + mListCar2.size());
        Logger.e("全部车" + mListCar1.size());
        Logger.e("搜索框" + mileageCarQuery.getText().toString());
        // With a query present, initList filters again and sets the empty view itself; otherwise
        // the empty view is toggled here.
        if (!TextUtils.isEmpty(mileageCarQuery.getText().toString())) {
            Logger.e("搜索框有内容,刷新");
            initList(mileageCarQuery.getText().toString());
        } else {
            if (mListCar.size() == 0) {
                showData.setVisibility(View.VISIBLE);
            } else {
                showData.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public String getPar() {
        // Builds a JSON object with groupId, stationName and pageNum and pageSize both "0";
        // load-more is disabled, so the whole list comes from this one request. HashMap gives no
        // fixed key order.
        Map<String, String> parDataMap = new HashMap<>();
        parDataMap.put("groupId", groupId);
        parDataMap.put("stationName", stationName);
        parDataMap.put("pageNum", "0");
        parDataMap.put("pageSize", "0");
        String parData = JSON.toJSONString(parDataMap);
        Logger.e("参数：" + parData);
        return parData;
    }

    @Override
    public void showErrInfo(String errMsg) {
        Toa.newShowShort(titleBar, errMsg);
    }

    protected void initTitleBar() {
        // position indexes the filtered mListCar, not the full list. Only the vehicles currently
        // shown are unchecked, and the tapped one is checked before any validation, so a vehicle
        // that is refused below still stays selected.
        adapter.setOnItemClickListener((view, position) -> {
            CarListEntity carListEntity = mListCar.get(position);
            for (int i = 0; i < mListCar.size(); i++) {
                CarListEntity carListEntity1 = mListCar.get(i);
                if (carListEntity1.isChecked()) {
                    carListEntity1.setChecked(false);
                }
            }
            carId = carListEntity.getCarId();
            carListEntity.setChecked(true);
            adapter.notifyDataSetChanged();
            // Checks run in order and stop at the first failure: status "0", no channels, status
            // outside 1/3/4/6, then AccFlag "0". Only "0" is refused here, so an AccFlag such as
            // "2" still opens playback even though the video list requires "1".
            if ("0".equals(carListEntity.getGprsStatus())) {
                Toa.newShowShort(recycler, "车辆通讯故障，无法查看视频");
                return;
            }
            List<PassageWayEntity> passageWayList = null;
            if (!TextUtils.isEmpty(carListEntity.getList())) {
                passageWayList = JSON.parseArray(carListEntity.getList(), PassageWayEntity.class);
            }
            if (passageWayList == null || passageWayList.size() == 0) {
                Toa.newShowShort(recycler, "车辆未安装摄像头");
                return;
            }
            if (!("1".equals(carListEntity.getGprsStatus()) ||
                    "3".equals(carListEntity.getGprsStatus()) || "4".equals(carListEntity.getGprsStatus()) ||
                    "6".equals(carListEntity.getGprsStatus()))) {
                Toa.newShowShort(recycler, "离线车辆不可查看视频");
                return;
            }
            if ("0".equals(carListEntity.getAccFlag())) {
                Toa.newShowShort(recycler, "熄火车辆不可查看视频");
                return;
            }
            Intent intent = new Intent(SearchVideoListActivity.this, VideoListPlayActivity.class);
            Gson gson = new Gson();
            String carEntityGson = gson.toJson(carListEntity);
            // The playback screen gets certId, carId, certColor and the raw channel JSON string;
            // 10002 is the request code for the result.
            intent.putExtra("certId", carListEntity.getCertId());
            intent.putExtra("carId", carListEntity.getCarId());
            intent.putExtra("certColor", carListEntity.getCertColor());
            intent.putExtra("list", carListEntity.getList());
            startActivityForResult(intent, 10002);
        });
    }

    /**
     * 模糊查询
     */
    private final class FuzzyQueryTextChangeListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs on every edit, including programmatic setText, so clearing the box restores the
            // unfiltered list.
            initList(s.toString());
        }
    }

    /**
     * Matches the query as a case-sensitive substring of certId inside the list chosen by the
     * picker label. For example, the query "12" keeps a vehicle whose certId contains "12" and
     * drops vehicles with an empty certId. An empty query copies the whole chosen list.
     */
    private void initList(String carList) {
        mListCar.clear();
        if (!TextUtils.isEmpty(carList)) {
            if ("全部".equals(selectCar.getText().toString())) {
                for (int i = 0; i < mListCar1.size(); i++) {
                    String certId = mListCar1.get(i).getCertId();
                    if (!TextUtils.isEmpty(certId)) {
                        if (certId.contains(carList)) {
                            mListCar.add(mListCar1.get(i));
                        }
                    }
                }

            } else {
                for (int i = 0; i < mListCar2.size(); i++) {
                    String certId = mListCar2.get(i).getCertId();
                    if (!TextUtils.isEmpty(certId)) {
                        if (certId.contains(carList)) {
                            mListCar.add(mListCar2.get(i));
                        }
                    }
                }
            }
        } else {
            if ("全部".equals(selectCar.getText().toString())) {
                mListCar.addAll(mListCar1);
            } else {
                mListCar.addAll(mListCar2);
            }
        }
        adapter.notifyDataSetChanged();
        // The empty view appears whenever the filtered result has no vehicles.
        if (mListCar.size() == 0) {
            showData.setVisibility(View.VISIBLE);
        } else {
            showData.setVisibility(View.GONE);
        }
    }
}
