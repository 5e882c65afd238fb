/*
 * Shows the paged list of passport records requested with status 2, 30 per page. It reloads on
 * MessageEvent1, on a type-2 MessageEvent7 search, on resume and on pull-to-refresh, and it adds
 * pages on load-more. Paging state (pageCount, action) is set before each getMessage1 call on the
 * presenter, then read back by getPar and success; showErrInfo undoes the page step of a failed
 * load-more. Tapping a row opens the details screen with state 2 or calls the driver; other option
 * codes do nothing here.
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
import com.jallatec.largetransportapp.mvp.home.passport.contract.IPassportListContract;
import com.jallatec.largetransportapp.mvp.home.passport.presenter.IPassportListPresenterImpl;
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

public class PassportListFragment2 extends BaseFragment implements IPassportListContract.IView {
    private LinearLayout showData;
    private PullRecycler recycler;
    private PassportListAdapter mAdapter;
    private List<PassportListEntity> mData = new ArrayList<>();
    /**
     * 1-based page sent as pageNum: 1 after a reload, +1 for each load-more, -1 when a load-more
     * fails.
     */
    private int pageCount = 1;
    private int action = 1;
    /**
     * Cleared by onActivityResult so that the following onResume skips its reload once.
     */
    boolean isResult = true;
    private String searchContent = ""; // 搜索内容
    private String photoMobile;//手机号码
    private IPassportListPresenterImpl iPassportListPresenter;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getActivityMsg1(MessageEvent7 messageEvent) {
        // Stored for every event, so a search aimed at another tab is applied here on the next
        // reload; only type 2 reloads immediately.
        searchContent = messageEvent.getName();
        if(messageEvent.getType() == 2){
            initData();
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getActivityMsg(MessageEvent1 messageEvent) {
            initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_passport_list,container,false);
        initView(view);
        iPassportListPresenter = new IPassportListPresenterImpl(getActivity(), this);
        return view;
    }
    /**
     * Reloads from page 1 only when the inherited stationStr is non-empty after init().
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
        // Returning from the details screen delivers onActivityResult before onResume, so that
        // return leaves the list as it is and re-arms the flag.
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
        // action 1 restarts at page 1 and action 2 requests the next page; the field is set first
        // because success and showErrInfo branch on it.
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
        return new RecyclerViewDividerItemDecoration(20);
    }
    protected void setUpAdapter() {
        // Adapter mode 2; only options 0 and 4 are handled, and any other code does nothing.
        mAdapter = new PassportListAdapter(mData, getContext(),2);
        mAdapter.setOnItemClickListener((view, position, option) -> {
            // Clicks are ignored while the list is empty.
            if (mData.size() > 0) {
                if (option == 0) {
                    Intent intent = new Intent(getActivity(), PassportDetailsActivity.class);
                    intent.putExtra("state", 2);
                    intent.putExtra("id", mData.get(position).getId());
                    intent.putExtra("groupId", gid);
                    intent.putExtra("sName", sName);   //企业名称
                    // Started for a result so that isResult suppresses the reload on return.
                    startActivityForResult(intent, 10000);
                }  else if (option == 4) {
                    // Requires the host activity to be MainActivity.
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
        // Any response that is not a load-more replaces the rows and re-enables load-more; a
        // load-more appends to what is shown.
        if(action != 2){
            mData.clear();
            recycler.setNoData(false);
            recycler.enableLoadMore(true);
        }
        // Fewer than 30 rows means the end was reached. For example, 30 rows and then 7 rows mark
        // no more data after page 2.
        if(data.size()<30){
            recycler.setNoData();
        }
        mData.addAll(data);
        mAdapter.notifyDataSetChanged();
        recycler.onRefreshCompleted();
        // The empty layout depends on mData as a whole, so an empty later page does not show it.
        if(mData.size() == 0){
            recycler.enableLoadMore(false);//加载更多不使用 防止重复请求
            showData.setVisibility(View.VISIBLE);
        }else{
            showData.setVisibility(View.GONE);
        }

    }

    @Override
    public String getPar() {
        // Same keys as the status-1 list except queryFlag; the 30 here is the threshold that
        // success checks.
        Map<String, String> stringStringMap = new HashMap<>();
        stringStringMap.put("status", "2");
        stringStringMap.put("searchContent", searchContent);
        stringStringMap.put("pageNum", ""+pageCount);
        stringStringMap.put("pageSize", "30");
        stringStringMap.put("groupId",gid);
        return JSON.toJSONString(stringStringMap);
    }

    @Override
    public void showErrInfo(String msg) {
        // Rolls back the page step of a failed load-more, e.g. 4 back to 3; a failed refresh
        // leaves pageCount at 1.
        if(action == 2 && pageCount > 1){
            pageCount --;
        }
        recycler.onRefreshCompleted();
        if(!TextUtils.isEmpty(msg))
            Toa.newShowShort(recycler, msg);
    }
}
