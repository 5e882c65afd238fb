/*
 * Shows the first tab's list as a paged, pull-to-refresh list loaded through
 * IPassportListPresenterImpl. pageCount, action and searchContent make up the request that getPar
 * serialises. A load starts from MessageEvent1, from a MessageEvent7 addressed to tab 0, from
 * onResume or from a pull gesture; success then either replaces or appends to mData depending on
 * action. Row buttons open details, call the driver, open EscortCarActivity, or start a departure
 * through IDepartCarPresenterImpl, which reads passRecordId set just before the call.
 */
package com.jallatec.largetransportapp.mvp.home.passport;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.jallatec.largetransportapp.MainActivity;
import com.jallatec.largetransportapp.R;
import com.jallatec.largetransportapp.adapter.PassportListAdapter;
import com.jallatec.largetransportapp.base.BaseFragment;
import com.jallatec.largetransportapp.common.Logger;
import com.jallatec.largetransportapp.entity.MessageEvent1;
import com.jallatec.largetransportapp.entity.MessageEvent7;
import com.jallatec.largetransportapp.entity.PassportDetailsEntity;
import com.jallatec.largetransportapp.entity.PassportListEntity;
import com.jallatec.largetransportapp.mvp.car.EscortCarActivity;
import com.jallatec.largetransportapp.mvp.home.passport.contract.IDepartCarContract;
import com.jallatec.largetransportapp.mvp.home.passport.contract.IPassportListContract;
import com.jallatec.largetransportapp.mvp.home.passport.presenter.IDepartCarPresenterImpl;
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

public class PassportListFragment extends BaseFragment implements IPassportListContract.IView {
    private PullRecycler recycler;


    private List<PassportListEntity> mData = new ArrayList<>();
    private PassportListAdapter mAdapter;
    /**
     * 1-based page number sent as pageNum. It is reset to 1 on refresh, incremented on load-more,
     * and rolled back when a load-more fails.
     */
    private int pageCount = 1;
    private int action = 1;//1代表下拉刷新，2代表上拉刷新
    private IPassportListPresenterImpl iPassportListPresenter;
    /**
     * Holds the last query from any MessageEvent7. It starts empty, so the first load is
     * unfiltered.
     */
    private String searchContent = "";
    private String photoMobile;
    private IDepartCarPresenterImpl iDepartCarPresenter;
    /**
     * Set from the tapped row just before iDepartCarPresenter.getMessage(), whose getPar reads it.
     */
    private String passRecordId;
    private LinearLayout showData;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getActivityMsg1(MessageEvent7 obj) {
        searchContent = obj.getName();
        if (obj.getType() == 0) {
            initData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getActivityMsg(MessageEvent1 obj) {
        initData();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_passport_list, container, false);
        initView(view);
        iPassportListPresenter = new IPassportListPresenterImpl(getActivity(), this);
        iDepartCarPresenter = new IDepartCarPresenterImpl(getActivity(), new IDepartCarContract.IView() {
            @Override
            public void success(PassportDetailsEntity entity) {
                // After a successful departure the list refreshes and the details screen opens in
                // state 1. Starting it for result makes the next onResume skip its reload.
                recycler.autofresh();
                Toa.showShortTop(getContext(), "启运成功！");
                //跳转到通行单详情
                Intent intent = new Intent(getActivity(), PassportDetailsActivity.class);
                intent.putExtra("state", 1);
                intent.putExtra("id", entity.getId());
                intent.putExtra("groupId", gid);
                intent.putExtra("sName", sName);
                startActivityForResult(intent, 10000);
            }

            @Override
            public String getPar() {
                Map<String, String> map = new HashMap<>();
                map.put("passRecordId", passRecordId);
                return JSON.toJSONString(map);
            }

            @Override
            public void showErrInfo(String e) {
                Toa.newShowShort(recycler, e);
            }
        });
        return view;
    }

    /**
     * Reloads from page 1 only when the inherited stationStr is non-empty after init(). Otherwise
     * no request is made and the list keeps its current rows.
     */
    private void initData() {
        init();
        if (!TextUtils.isEmpty(stationStr)) {
            pageCount = 1;
            action = 1;
            iPassportListPresenter.getMessage();
        }
    }

    /**
     * Is false for exactly one onResume after onActivityResult, so returning from a screen started
     * for result does not reload the list.
     */
    boolean isResult = true;

    @Override
    public void onResume() {
        super.onResume();
        Logger.e("onResume");
        // onActivityResult runs before onResume, so this branch sees the cleared flag, skips one
        // reload, and re-arms the flag.
        if (isResult) {
            initData();
        } else {
            isResult = true;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        isResult = false;
    }

    private void initView(View view) {
        showData = view.findViewById(R.id.show_data);
        recycler = view.findViewById(R.id.pullRecycler);
        setUpAdapter();
        recycler.setLayoutManager(getLayoutManager());
        recycler.addItemDecoration(getItemDecoration());
        recycler.setAdapter(mAdapter);
        //下拉刷新和上拉刷新
        recycler.setOnRefreshListener(action -> {
            // Gesture code 1 (pull down) restarts at page 1, and code 2 (pull up) asks for the
            // next page. The lambda parameter shadows the field, hence this.action.
            this.action = action;
            if (action == 1) {
                pageCount = 1;
            } else if (action == 2) {
                ++pageCount;
            }
            iPassportListPresenter.getMessage();
        });
    }

    // 分隔线
    private RecyclerView.ItemDecoration getItemDecoration() {
        return new RecyclerViewDividerItemDecoration(20);
    }

    protected void setUpAdapter() {
        mAdapter = new PassportListAdapter(mData, getContext(), 0);
        mAdapter.setOnItemClickListener((view, position, status) -> {
            // The size check ignores taps on an empty list. status selects the row action: 0
            // details, 1 depart, 2 escort, 4 call the driver.
            if (mData.size() > 0) {
                //操作项，0：详情，1：启运，2：监护，4：联系司机
                if (status == 0) {
                    //跳转到通行单详情
                    Intent intent = new Intent(getActivity(), PassportDetailsActivity.class);
                    intent.putExtra("state", 0);
                    intent.putExtra("id", mData.get(position).getId());
                    intent.putExtra("groupId", gid);
                    intent.putExtra("sName", sName);
                    startActivityForResult(intent, 10000);
                } else if (status == 1) {
                    //确认启运，调接口
                    passRecordId = mData.get(position).getId();
                    // passRecordId must be set first, because the depart presenter's getPar reads
                    // it when building its request.
                    iDepartCarPresenter.getMessage();
                } else if (status == 2) {
                    //监护
                    Intent intent = new Intent(getActivity(), EscortCarActivity.class);
                    intent.putExtra("state", 0);
                    intent.putExtra("carId1", mData.get(position).getCarId1());
                    intent.putExtra("carId2", mData.get(position).getCarId2());
                    intent.putExtra("certid1", mData.get(position).getCertid1());
                    intent.putExtra("certid2", mData.get(position).getCertid2());
                    intent.putExtra("id", mData.get(position).getId());
                    intent.putExtra("sName", sName);
                    intent.putExtra("gid", gid);
                    startActivity(intent);
                } else if (status == 4) {
                    //拨打电话
                    photoMobile = mData.get(position).getDriverPhone();
                    ((MainActivity) getActivity()).call("tel:" + photoMobile);
                }
            }
        });
    }

    protected ILayoutManager getLayoutManager() {
        return new CustomLinearLayoutManager(getContext());
    }

    @Override
    public void success(List<PassportListEntity> arrayList) {
        // A refresh or first load (action not 2) replaces the data and re-enables load-more; a
        // load-more appends instead.
        if (action != 2) {
            mData.clear();
            recycler.setNoData(false);
            recycler.enableLoadMore(true);
        }
        // A page shorter than 30 rows is treated as the last one; for example, page 1 with 12 rows
        // sets the no-more-data state. This threshold must match pageSize in getPar.
        if (arrayList.size() < 30) {
            recycler.setNoData();
        }
        mData.addAll(arrayList);
        mAdapter.notifyDataSetChanged();
        recycler.onRefreshCompleted();
        // An empty result disables load-more and shows the empty-state view.
        if (mData.size() == 0) {
            recycler.enableLoadMore(false);
            showData.setVisibility(View.VISIBLE);
        } else {
            showData.setVisibility(View.GONE);
        }
    }

    @Override
    public String getPar() {
        Map<String, String> map = new HashMap<>();
        map.put("status", "1");
        map.put("searchContent", searchContent);
        map.put("pageNum", pageCount + "");
        map.put("pageSize", "30");
        map.put("queryFlag", "1");
        map.put("groupId", gid);
        return JSON.toJSONString(map);
    }

    @Override
    public void showErrInfo(String errMsg) {
        // A failed load-more gives back its page number, so the next pull-up asks for the same
        // page. For example, if pageCount 3 fails it drops to 2, and the next pull-up requests 3
        // again. Page 1 is never decremented.
        if (action == 2 && pageCount > 1) {
            --pageCount;
        }
        recycler.onRefreshCompleted();
        if (!TextUtils.isEmpty(errMsg)) {
            Toa.newShowShort(recycler, errMsg);
        }
    }
}
