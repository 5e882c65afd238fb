/*
 * Shows a paged list of passport records requested with status 1, 30 per page, and opens detail,
 * escort-car, monitoring-record or phone actions for a tapped row. A full reload (initData, run on
 * MessageEvent1, on a type-1 MessageEvent7 search or on resume) resets paging and calls the
 * presenter's getMessage1. Pull-to-refresh and load-more go through the same call after adjusting
 * pageCount and action. getPar serializes those fields, and success or showErrInfo take the
 * outcome, updating mData, the adapter and the recycler's load-more state. mData is shared with
 * the adapter, so it is changed in place rather than reassigned.
 */
package com.jallatec.largetransportapp.mvp.home.passport;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.jallatec.largetransportapp.MainActivity;
import com.jallatec.largetransportapp.R;
import com.jallatec.largetransportapp.adapter.PassportListAdapter;
import com.jallatec.largetransportapp.base.BaseFragment;
import com.jallatec.largetransportapp.common.Logger;
import com.jallatec.largetransportapp.entity.MessageEvent1;
import com.jallatec.largetransportapp.entity.MessageEvent7;
import com.jallatec.largetransportapp.entity.PassportListEntity;
import com.jallatec.largetransportapp.mvp.car.EscortCarActivity;
import com.jallatec.largetransportapp.mvp.home.passport.contract.IPassportListContract;
import com.jallatec.largetransportapp.mvp.home.passport.presenter.IPassportListPresenterImpl;
import com.jallatec.largetransportapp.mvp.video.MonitoringRecordsActivity;
import com.jallatec.largetransportapp.utils.Toa;
import com.jallatec.largetransportapp.view.RecyclerViewDividerItemDecoration;
import com.jallatec.largetransportapp.view.recycler.CustomLinearLayoutManager;
import com.jallatec.largetransportapp.view.recycler.ILayoutManager;
import com.jallatec.largetransportapp.view.recycler.PullRecycler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PassportListFragment1 extends BaseFragment implements IPassportListContract.IView {
    private LinearLayout showData;
    private PullRecycler recycler;
    private PassportListAdapter mAdapter;
    /**
     * The same list instance is handed to the adapter in setUpAdapter, so clearing or appending
     * here is what the adapter shows after notifyDataSetChanged.
     */
    private List<PassportListEntity> mData = new ArrayList<>();
    /**
     * 1-based page number sent as pageNum: reset to 1 on a full reload, incremented on load-more,
     * and rolled back in showErrInfo if that load fails.
     */
    private int pageCount = 1;
    /**
     * Kind of the last request: 1 is a refresh or first page and 2 is load-more; success appends
     * only when it is 2.
     */
    private int action = 1;
    private String searchContent ="";
    /**
     * When false, the next onResume skips its reload and sets it back to true, so only one resume
     * is suppressed.
     */
    boolean isResult = true;
    private String photoMobile;//手机号码
    private IPassportListPresenterImpl iPassportListPresenter;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getActivityMsg(MessageEvent1 messageEvent) {
        initData();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getActivityMsg1(MessageEvent7 messageEvent) {
        // The search term is stored even when the event targets another tab, so this list uses it
        // on its next reload; only type 1 reloads now.
        searchContent = messageEvent.getName();
        if(messageEvent.getType() == 1){
            initData();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_passport_list,container,false);
        initView(view);
        iPassportListPresenter = new IPassportListPresenterImpl(getActivity(), this);
        return view;
    }
    /**
     * The request is sent only if the inherited stationStr is non-empty after init(); otherwise
     * paging and the list stay as they are.
     */
    private void initData(){
        init();
        if(!TextUtils.isEmpty(stationStr)){
            pageCount = 1;
            action = 1;
            iPassportListPresenter.getMessage1();
        }
    }
    public void onResume() {
        super.onResume();
        Logger.e("onResume");
        // onActivityResult runs before onResume when returning from a started activity, so coming
        // back from the details screen keeps the current list instead of reloading.
        if(isResult){
            initData();
        }else{
            isResult = true;
        }
    }
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        isResult= false;//防止完善详情返回后 界面刷新
    }
    private void initView(View view) {
        showData = view.findViewById(R.id.show_data);
        recycler = view.findViewById(R.id.pullRecycler);
        setUpAdapter();
        recycler.setLayoutManager(getLayoutManager());
        recycler.addItemDecoration(getItemDecoration());
        recycler.setAdapter(mAdapter);
        // The lambda parameter shadows the field, hence this.action. Example: from page 2, a
        // load-more sets action 2 and pageCount 3, while a pull-down sets action 1 and pageCount
        // 1. Any other action value resends the current page.
        recycler.setOnRefreshListener(action -> {
            this.action = action;
            if(action ==1){
                pageCount =1;
            }else if(action == 2){
                pageCount ++;
            }
            iPassportListPresenter.getMessage1();
        });
    }
    /**
     * 获取分隔线
     */
    private RecyclerView.ItemDecoration getItemDecoration() {
        // Divider decoration built with 20 and applied between every row.
        return new RecyclerViewDividerItemDecoration(20);
    }

    //RecyclerView的点击事件
    protected void setUpAdapter() {
        // Mode 1 selects this list's behaviour in the adapter; the listener receives the row
        // position and an option code.
        mAdapter = new PassportListAdapter(mData, getContext(),1);
        mAdapter.setOnItemClickListener((view, position, option) -> {
            // Clicks are ignored while the list is empty; position indexes mData directly.
            if (mData.size() > 0) {
                if (option == 0) {
                    // Started for a result so that onActivityResult clears isResult and the list
                    // does not reload on return.
                    Intent intent = new Intent(getActivity(), PassportDetailsActivity.class);
                    intent.putExtra("state", 1);
                    intent.putExtra("id", mData.get(position).getId());
                    intent.putExtra("groupId", gid);
                    intent.putExtra("sName", sName);   //企业名称
                    startActivityForResult(intent, 10000);
                } else if (option == 1) {
                } else if (option == 2) {
                    Intent intent = new Intent(getActivity(), EscortCarActivity.class);
                    intent.putExtra("state", 1);
                    intent.putExtra("carId1", mData.get(position).getCarId1());
                    intent.putExtra("carId2", mData.get(position).getCarId2());
                    intent.putExtra("certid1", mData.get(position).getCertid1());
                    intent.putExtra("certid2", mData.get(position).getCertid2());
                    intent.putExtra("id", mData.get(position).getId());
                    intent.putExtra("sName", sName);
                    intent.putExtra("gid", gid);
                    startActivity(intent);
                } else if (option == 3) {
                    Intent intent = new Intent(getActivity(), MonitoringRecordsActivity.class);
                    if(!TextUtils.isEmpty(mData.get(position).getTrailerNumber())){
                        // With a trailer number, certId is the certid joined to the trailer number
                        // by '+', e.g. cert A1 and trailer T9 give A1+T9.
                        intent.putExtra("certId", mData.get(position).getCertid()+"+"+mData.get(position).getTrailerNumber());
                    }else{
                        intent.putExtra("certId", mData.get(position).getCertid());
                    }
                    intent.putExtra("id", mData.get(position).getId());
                    startActivity(intent);
                } else if (option == 4) {
                    // The host activity must be a MainActivity; the number goes to its call method
                    // with a tel: prefix.
                    photoMobile = mData.get(position).getDriverPhone();
                    ((MainActivity) getActivity()).call("tel:"+photoMobile);
                }
            }
        });
    }
    protected ILayoutManager getLayoutManager() {
        return new CustomLinearLayoutManager(getContext());
    }

    @Override
    public void success(List<PassportListEntity> data) {
        // A refresh or first page replaces the rows and re-enables load-more, clearing any earlier
        // end-of-data mark; a load-more (action 2) keeps existing rows and appends.
        if(action != 2){
            mData.clear();
            recycler.setNoData(false);
            recycler.enableLoadMore(true);
        }
        // A page shorter than the pageSize of 30 is treated as the last one. For example, 12 rows
        // on page 2 gives 42 rows in total and marks the end of data.
        if(data.size()<30){
            recycler.setNoData();
        }
        mData.addAll(data);
        mAdapter.notifyDataSetChanged();
        recycler.onRefreshCompleted();
        // An empty result also disables load-more and shows the empty-state layout; any rows hide
        // it.
        if(mData.size() == 0){
            recycler.enableLoadMore(false);//加载更多不使用 防止重复请求
            showData.setVisibility(View.VISIBLE);
        }else{
            showData.setVisibility(View.GONE);
        }
    }

    @Override
    public String getPar() {
        // pageSize must match the 30 that success uses to detect the last page. Example: pageCount
        // 3 sends pageNum "3". queryFlag is sent only by this status-1 list.
        Map<String, String> stringStringMap = new HashMap<>();
        stringStringMap.put("status", "1");
        stringStringMap.put("searchContent", searchContent);
        stringStringMap.put("pageNum", ""+pageCount);
        stringStringMap.put("pageSize", "30");
        stringStringMap.put("queryFlag","1");
        stringStringMap.put("groupId",gid);
        return JSON.toJSONString(stringStringMap);
    }

    @Override
    public void showErrInfo(String msg) {
        recycler.onRefreshCompleted();
        // A failed load-more returns pageCount to the page that last loaded, e.g. 3 back to 2, so
        // the next load-more retries it; the > 1 check keeps it at least 1.
        if(action == 2 && pageCount > 1)
            pageCount --;
        // Empty messages are not shown; onRefreshCompleted already ran, so the refresh state ends
        // either way.
        if(!TextUtils.isEmpty(msg))
            Toa.newShowShort(recycler, msg);
    }
}
