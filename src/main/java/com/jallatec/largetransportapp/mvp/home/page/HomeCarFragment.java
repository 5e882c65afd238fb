/*
 * Vehicle list screen with three tabs (all, online, offline) and a plate-number search box. A load
 * starts in onResume, from an EventBus event or from pull-to-refresh, and runs through the
 * presenter, which calls back success or showErrInfo. success rebuilds three cached lists and the
 * tab counts, then shows the selected tab. mData is the one list the adapter was built on, so
 * every view change clears and refills it in place and then calls notifyDataSetChanged. The search
 * box and the tab listener both run initList, which filters the selected tab's cache by plate
 * substring.
 */
package com.jallatec.largetransportapp.mvp.home.page;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.google.android.material.tabs.TabLayout;
import com.jallatec.largetransportapp.R;
import com.jallatec.largetransportapp.adapter.CarListAdapter;
import com.jallatec.largetransportapp.base.BaseFragment;
import com.jallatec.largetransportapp.common.Logger;
import com.jallatec.largetransportapp.entity.CarListEntity;
import com.jallatec.largetransportapp.entity.MessageEvent1;
import com.jallatec.largetransportapp.mvp.car.CarDetailsActivity;
import com.jallatec.largetransportapp.mvp.home.page.contract.ICarListContract;
import com.jallatec.largetransportapp.mvp.home.page.presenter.ICarListPresenterImpl;
import com.jallatec.largetransportapp.mvp.oil.OilMonitorActivity;
import com.jallatec.largetransportapp.mvp.temperature.TemperatureMonitorActivity;
import com.jallatec.largetransportapp.utils.Function;
import com.jallatec.largetransportapp.utils.Toa;
import com.jallatec.largetransportapp.view.ClearEditText;
import com.jallatec.largetransportapp.view.RecyclerViewDividerItemDecoration;
import com.jallatec.largetransportapp.view.recycler.CustomLinearLayoutManager;
import com.jallatec.largetransportapp.view.recycler.ILayoutManager;
import com.jallatec.largetransportapp.view.recycler.PullRecycler;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeCarFragment extends BaseFragment implements ICarListContract.IView {

    private LinearLayout showData;
    private PullRecycler recycler;
    private CarListAdapter mAdapter;
    private ICarListPresenterImpl iCarListPresenter;
    /**
     * Shared with CarListAdapter; never reassign it, only clear and refill it, or the adapter
     * keeps showing the old list.
     */
    private List<CarListEntity> mData = new ArrayList<>();
    /**
     * Caches filled by toList in success: mData1 holds all vehicles, mData2 the online ones and
     * mData3 the offline ones, matching tab positions 0, 1 and 2.
     */
    private List<CarListEntity> mData1 = new ArrayList<>();
    private List<CarListEntity> mData2 = new ArrayList<>();
    private List<CarListEntity> mData3 = new ArrayList<>();
    /**
     * Cleared in onActivityResult and set again by the next onResume, so that onResume skips
     * exactly one reload.
     */
    boolean isResult = true;
    private SmartRefreshLayout smartRefreshLayout;
    private TabLayout carTablayout;
    private TextView allTv, offlineTv, lineTv;
    private String groupId;
    private String stationId;
    private int action = 1;
    //正则表达式
    String regEx = "\\°C";
    //输入搜索框
    private ClearEditText mileageCarQuery;

    /**
     * Set in success from the selected tab position and passed to setList as a string, for example
     * tab 1 gives "1".
     */
    int tabTag = 0;//上次选中的tab的下标

    /**
     * Any MessageEvent1 posted on the bus triggers a reload on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getActivityMsg(MessageEvent1 event) {
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_car, container, false);
        initView(view);
        // Created after initView; the refresh listener only reads this field when the user pulls,
        // so it is set by then.
        iCarListPresenter = new ICarListPresenterImpl(getActivity(), this);
        return view;
    }

    /**
     * init runs before the check, and the request is sent only when stationStr is non-empty;
     * otherwise the list keeps its current contents.
     */
    private void initData() {
        init();
        if (!TextUtils.isEmpty(stationStr)) {
            iCarListPresenter.getMessage();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.e("onResume");
        // Android delivers onActivityResult before onResume, so returning from a screen started
        // below skips one reload and keeps the list and search text as they were.
        if (isResult) {
            initData();
        } else {
            isResult = true;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        isResult = false;
    }

    private void initView(View view) {
        carTablayout = view.findViewById(R.id.car_tablayout);

        String[] tab_name = {"车辆总数","在线车辆","离线车辆"};
        // Each tab is tagged with its index, and the filtering code treats position 0 as all, 1 as
        // online and 2 as offline, so the order of tab_name must stay in step with that.
        for (int i = 0; i < 3; i++) {  //新建3个自定义TAB
            View tab_item = LayoutInflater.from(getContext()).inflate(R.layout.tab_view_car, null);
            // -2 and -1 are WRAP_CONTENT width and MATCH_PARENT height.
            tab_item.setLayoutParams(new ViewGroup.LayoutParams(-2, -1));
            TextView findViewById = tab_item.findViewById(R.id.tv_tab_des);
            findViewById.setText(tab_name[i]);
            TabLayout.Tab tab = carTablayout.newTab();
            tab.setCustomView(tab_item);//把自定义的tab对象绑定到系统的tab上
            tab.setTag(i);
            carTablayout.addTab(tab);
        }
        //设置监听
        carTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tag is only logged; the filtering uses the selected tab position.
                String tag = String.valueOf(tab.getTag());
                String s = mileageCarQuery.getText().toString();
                // Reapplies the current search text to the newly selected tab's cache, so
                // switching tabs keeps the filter.
                initList(s);//数据展示
                Logger.e("下标" + tag);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        showData = view.findViewById(R.id.show_data);
        recycler = view.findViewById(R.id.pullRecycler);
        setUpAdapter();
        recycler.setLayoutManager(getLayoutManager());
        recycler.addItemDecoration(getItemDecoration());
        recycler.setAdapter(mAdapter);
        // Refresh is handled by smartRefreshLayout, so PullRecycler's own pull and load-more are
        // turned off and no paging is used.
        recycler.enablePullToRefresh(false);
        recycler.enableLoadMore(false);
        recycler.setNoData();
        smartRefreshLayout = view.findViewById(R.id.refreshLayout);
        smartRefreshLayout.setEnableLoadMore(false);
        // A pull sends a new request; finishRefresh in success or showErrInfo ends the spinner.
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> iCarListPresenter.getMessage());
        //搜索框
        mileageCarQuery = view.findViewById(R.id.car_query_edit_text);
        //添加 文本输入框 内容改变监听器
        mileageCarQuery.addTextChangedListener(new FuzzyQueryTextChangeListener());
        //点击键盘动作键时隐藏软键盘
        mileageCarQuery.setOnEditorActionListener((view1, actionId, event) -> {
            Function.hideSoftKeyboard(getActivity());
            return true;
        });

    }

    /**
     * 根据 车辆集合 更换展示的内容
     */
    private void setList(String o) {
        // Shows one tab's full cache without any search filter; a code other than "0", "1" or "2"
        // leaves the list empty and shows the no-data view.
        mData.clear();
        if ("2".equals(o)) {
            mData.addAll(mData3);  //离线车辆
        } else if ("1".equals(o)) {
            mData.addAll(mData2);  //在线车辆
        } else if ("0".equals(o)) {
            mData.addAll(mData1);  //所有车辆
        }
        mAdapter.notifyDataSetChanged();
        // showData is the empty-state view, shown only when nothing is displayed.
        if (mData.size() == 0) {
            showData.setVisibility(View.VISIBLE);
        } else {
            showData.setVisibility(View.GONE);
        }
    }

    private RecyclerView.ItemDecoration getItemDecoration() {
        return new RecyclerViewDividerItemDecoration(20);
    }

    protected void setUpAdapter() {
        mAdapter = new CarListAdapter(mData, getContext());
        mAdapter.setOnItemClickListener((view, pos, actionIndex) -> {
            // Clicks are ignored while the list is empty or gid is empty. pos indexes mData, the
            // filtered list on screen, not the caches.
            if (mData.size() > 0 && !TextUtils.isEmpty(gid)) {
                // actionIndex picks the target: 0 opens vehicle details, 1 oil monitoring and 2
                // temperature monitoring; any other value does nothing.
                if (actionIndex == 0) {
                    Intent intent = new Intent(getActivity(), CarDetailsActivity.class);
                    intent.putExtra("carId", mData.get(pos).getCarId());
                    intent.putExtra("gName", sName);
                    // Details receive the fragment's gid as groupId, while the monitor screens
                    // below receive the vehicle's own group id.
                    intent.putExtra("groupId", gid);
                    // Every target uses startActivityForResult, so coming back runs
                    // onActivityResult and the next onResume does not reload.
                    startActivityForResult(intent, 10000);
                } else if (actionIndex == 1) {
                    Intent intent = new Intent(getActivity(), OilMonitorActivity.class);
                    intent.putExtra("certId", mData.get(pos).getCertId());
                    intent.putExtra("certColor", mData.get(pos).getCertColor());
                    intent.putExtra("carId", mData.get(pos).getCarId());
                    intent.putExtra("groupId", mData.get(pos).getGroupId());
                    startActivityForResult(intent, 10000);
                } else if (actionIndex == 2) {
                    Intent intent = new Intent(getActivity(), TemperatureMonitorActivity.class);
                    intent.putExtra("carId", mData.get(pos).getCarId());
                    intent.putExtra("certId", mData.get(pos).getCertId());
                    intent.putExtra("certColor", mData.get(pos).getCertColor());
                    intent.putExtra("groupId", mData.get(pos).getGroupId());
                    startActivityForResult(intent, 10000);
                }
            }

        });
    }

    protected ILayoutManager getLayoutManager() {
        return new CustomLinearLayoutManager(getContext());
    }


    /**
     * Clears the target cache and refills it with the same entity objects from data, rewriting
     * each entity's slist in place as it goes. An entity present in several server lists gets the
     * same lines each time, because the lines depend only on that entity.
     */
    private void toList(List<CarListEntity> mData2, List<CarListEntity> data) {
        mData2.clear();
        for (int i = 0; i < data.size(); i++) {
            CarListEntity carListEntity = data.get(i);

            boolean midDoorFlag = carListEntity.isMidDoorFlag();
            boolean backDoorFlag = carListEntity.isBackDoorFlag();
            boolean oilflag = carListEntity.isOilFlag();
            boolean loadFlag = carListEntity.isLoadFlag();
            boolean temperatureFlag = carListEntity.isTemperatureFlag();
            String speed = carListEntity.getSpeed();  //定位数据
            String recorderSpeed = carListEntity.getRecorderSpeed(); //记录仪数据

            boolean b1 = carListEntity.isUnloadPortFlag();
            boolean b2 = carListEntity.isLoadPortFlag();
            boolean noLoadPort = TextUtils.isEmpty(carListEntity.getLoadPort());  //装车港口
            boolean noUnloadPort = TextUtils.isEmpty(carListEntity.getUnloadPort());  //卸车港口

            String projectName = carListEntity.getCarType();
            String temperature = carListEntity.getTempView();
            // Removes every match of regEx from the temperature text, then trims the result.
            Pattern p1=Pattern.compile(regEx);
            Matcher m1=p1.matcher(temperature);
            temperature=m1.replaceAll("");
            temperature=temperature.trim();

            String middleDoor = carListEntity.getMiddleDoor();
            String backDoor = carListEntity.getBackDoor();
            String oil = carListEntity.getOil();  //燃油
            String vehicleload = carListEntity.getVehicleLoad(); //实时载重
            //子选项数据集合
            ArrayList<String> slist = data.get(i).getSlist();
            // The lines are rebuilt from scratch so that repeated loads do not add duplicates.
            slist.clear();
            slist.add("速度（km/h）：" + speed + " | " + recorderSpeed);
            // The oil line is added only when the oil flag is set; an empty value shows 0, so
            // oilFlag true with oil "" gives "油量（L）：0".
            if (oilflag) {
                if (!TextUtils.isEmpty(oil)) {
                    slist.add("油量（L）：" + oil);
                } else {
                    slist.add("油量（L）：0");
                }
            }
            if (loadFlag) {
                // Empty, the literal text "null" and "0" all show "--"; for example "12.5" gives
                // "载重（t）：12.5" and "0" gives "载重（t）：--".
                if (!TextUtils.isEmpty(vehicleload) && !"null".equals(vehicleload) && !"0".equals(vehicleload)) {
                    slist.add("载重（t）：" + vehicleload);
                } else {
                    slist.add("载重（t）：--");
                }
            }
            mData2.add(data.get(i));
        }
    }

    @Override
    public void success(List<CarListEntity> carListEntities, List<CarListEntity> carListEntitiesOnline, List<CarListEntity> carListEntitiesOffLine) {
        // Setting empty text fires afterTextChanged, which runs initList on the old caches;
        // setList at the end then shows the new data, unfiltered.
        mileageCarQuery.setText("");
        toList(mData1, carListEntities);  //刷新所有车辆数据
        toList(mData2, carListEntitiesOnline);  //刷新在线车辆数据
        toList(mData3, carListEntitiesOffLine);  //刷新离线车辆数据

        // Each custom tab view has a count label with id all_car_tv; the counts come from the
        // server lists' sizes.
        View tabAt = carTablayout.getTabAt(0).getCustomView();
        TextView allCar = tabAt.findViewById(R.id.all_car_tv);
        allCar.setText("" + carListEntities.size());
        View tabOne = carTablayout.getTabAt(1).getCustomView();
        TextView text = tabOne.findViewById(R.id.all_car_tv);
        text.setText("" + carListEntitiesOnline.size());
        View tabTwo = carTablayout.getTabAt(2).getCustomView();
        TextView text2 = tabTwo.findViewById(R.id.all_car_tv);
        text2.setText("" + carListEntitiesOffLine.size());
        smartRefreshLayout.finishRefresh();
        // Keeps the tab the user had selected, so a refresh does not jump back to the first tab.
        tabTag = carTablayout.getSelectedTabPosition();
        setList("" + tabTag);
    }

    /**
     * 车辆列表请求参数
     */
    @Override
    public String getPar() {
        // Builds a JSON object of four string fields: queryType "1", pageNum "0", pageSize "0" and
        // groupId taken from gid.
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("queryType", "1");
        stringMap.put("pageNum", "0");
        stringMap.put("pageSize", "0");
        stringMap.put("groupId", gid);
        String jsonMapString = JSON.toJSONString(stringMap);
        return jsonMapString;
    }

    @Override
    public void showErrInfo(String e) {
        smartRefreshLayout.finishRefresh();
        // The spinner always stops; a toast appears only when there is a non-empty message.
        if (!TextUtils.isEmpty(e)) {
            Toa.newShowShort(smartRefreshLayout, e);
        }
    }


    /**
     * 数据筛选
     */
    private void initList(String s) {
        // Filters against the selected tab's cache, so it works on the latest server data and
        // never narrows an earlier result.
        mData.clear();

        String o = "" + this.carTablayout.getSelectedTabPosition();
        if (!TextUtils.isEmpty(s)) {//搜索框有内容
            if ("2".equals(o)) {
                for (int i = 0; i < mData3.size(); i++) {
                    String cId = mData3.get(i).getCertId();  //车牌号
                    // Case-sensitive substring match on the plate, so "A12" matches "XA123";
                    // entities with an empty plate never match.
                    if (!TextUtils.isEmpty(cId) && cId.contains(s)) {
                        mData.add(mData3.get(i));
                    }
                }
            } else if ("1".equals(o)) {
                for (int i = 0; i < mData2.size(); i++) {
                    String cId = mData2.get(i).getCertId();
                    if (!TextUtils.isEmpty(cId) && cId.contains(s)) {
                        mData.add(mData2.get(i));
                    }
                }
            } else if ("0".equals(o)) {
                for (int i = 0; i < mData1.size(); i++) {
                    String cId = mData1.get(i).getCertId();
                    if (!TextUtils.isEmpty(cId) && cId.contains(s)) {
                        mData.add(mData1.get(i));
                    }
                }
            }
        } else {//搜索框无内容
            if ("2".equals(o)) {
                mData.addAll(mData3);  //离线车辆
            } else if ("1".equals(o)) {
                mData.addAll(mData2);  //在线车辆
            } else if ("0".equals(o)) {
                mData.addAll(mData1);
            }
        }
        mAdapter.notifyDataSetChanged();
        // Same empty-state rule as setList.
        if (mData.size() == 0) {
            showData.setVisibility(View.VISIBLE);
        } else {
            showData.setVisibility(View.GONE);
        }
    }

    /**
     * 自定义 edittext 内容变化监听
     */
    private final class FuzzyQueryTextChangeListener implements TextWatcher {

        @Override
        public void afterTextChanged(Editable editable) {//变化后的内容
            // Runs on every edit, so the list is filtered as the user types, including after
            // success clears the text.
            initList(editable.toString());
        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        }

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        }
    }
}
