/*
 * Shows the cars of the current station in a four-column pull-to-refresh grid, filters them by
 * certId text, and opens track playback for a tapped car. Car lists arrive in success from
 * IStationCarListPresenterImpl; the full result goes to mListCar1 and the shown list to mListCar,
 * after which any filter text is applied again. Data reloads on resume, on any MessageEvent1 and
 * on pull-to-refresh, but the resume right after returning from playback is skipped through
 * isResult.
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

import com.alibaba.fastjson.JSON;
import com.jallatec.largetransportapp.MainActivity;
import com.jallatec.largetransportapp.R;
import com.jallatec.largetransportapp.adapter.SelectCarRecyclerAdapter;
import com.jallatec.largetransportapp.base.BaseFragment;
import com.jallatec.largetransportapp.common.Logger;
import com.jallatec.largetransportapp.entity.CarListEntity;
import com.jallatec.largetransportapp.entity.MessageEvent1;
import com.jallatec.largetransportapp.mvp.home.monitor.contract.IStationCarListContract;
import com.jallatec.largetransportapp.mvp.home.monitor.presenter.IStationCarListPresenterImpl;
import com.jallatec.largetransportapp.mvp.trajectory.TrackPlayActivity;
import com.jallatec.largetransportapp.utils.Function;
import com.jallatec.largetransportapp.utils.Toa;
import com.jallatec.largetransportapp.view.ClearEditText;
import com.jallatec.largetransportapp.view.recycler.ILayoutManager;
import com.jallatec.largetransportapp.view.recycler.MyGridLayoutManager;
import com.jallatec.largetransportapp.view.recycler.PullRecycler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeTrajectoryFragment extends BaseFragment implements PullRecycler.OnRecyclerRefreshListener, IStationCarListContract.IView {
    private SelectCarRecyclerAdapter adapter;
    private IStationCarListPresenterImpl iStationCarListPresenter;
    private ClearEditText mileageCarQuery;
    private PullRecycler recycler;
    private LinearLayout showData;
    /**
     * Cleared by onActivityResult so that the next onResume skips one reload and sets it back to
     * true.
     */
    boolean isResult = true;
    /**
     * Last value passed to onRefresh; it starts at 1, and success calls setNoData for any other
     * value.
     */
    private int action = 1;
    /**
     * Displayed, filtered list and the adapter's backing list.
     */
    private List<CarListEntity> mListCar = new ArrayList();
    /**
     * Full last result, which initList filters from.
     */
    private List<CarListEntity> mListCar1 = new ArrayList();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getActivityMsg(MessageEvent1 messageEvent1) {
        // Clearing the query first makes the TextWatcher restore the full list before the reload.
        this.mileageCarQuery.setText("");
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_home_trajectory, viewGroup, false);
        init(inflate);
        // Made after the views; initData and onRefresh call it, so both depend on onCreateView
        // having run.
        this.iStationCarListPresenter = new IStationCarListPresenterImpl(getActivity(), this);
        return inflate;
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.e("onResume");
        // Android delivers onActivityResult before onResume, so returning from TrackPlayActivity
        // takes the else branch once and keeps the current list and selection.
        if (this.isResult) {
            initData();
        } else {
            this.isResult = true;
        }
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        this.isResult = false;
    }

    private void initData() {
        init();
        // No request is made while stationStr is empty after the inherited init().
        if (!TextUtils.isEmpty(this.stationStr)) {
            this.iStationCarListPresenter.getMessage();
        }
    }

    private void init(View view) {
        ClearEditText clearEditText = view.findViewById(R.id.car_query_edit_text);
        this.mileageCarQuery = clearEditText;
        clearEditText.addTextChangedListener(new FuzzyQueryTextChangeListener());
        this.mileageCarQuery.setOnEditorActionListener((textView, i, keyEvent) -> {
            Function.hideSoftKeyboard(getActivity());
            return true;
        });
        MainActivity mainActivity = (MainActivity) getActivity();
        this.showData = view.findViewById(R.id.show_data);
        PullRecycler pullRecycler = view.findViewById(R.id.pullRecycler);
        this.recycler = pullRecycler;
        setUpAdapter();
        this.recycler.setOnRefreshListener(this);
        this.recycler.enableLoadMore(false);
        this.recycler.setLayoutManager(getLayoutManager());
        this.recycler.setAdapter(this.adapter);
        initTitleBar();
    }

    protected void setUpAdapter() {
        this.adapter = new SelectCarRecyclerAdapter(this.mListCar, getContext());
    }

    protected ILayoutManager getLayoutManager() {
        return new MyGridLayoutManager(getContext(), 4);
    }

    @Override
    public void onRefresh(int i) {
        this.action = i;
        this.iStationCarListPresenter.getMessage();
    }

    @Override
    public void success(List<CarListEntity> list) {
        // Any action other than 1 calls setNoData before the list is replaced.
        if (this.action != 1) {
            this.recycler.setNoData();
        }
        this.mListCar.clear();
        this.mListCar1.clear();
        this.mListCar.addAll(list);
        this.mListCar1.addAll(list);
        this.adapter.notifyDataSetChanged();
        this.recycler.onRefreshCompleted();
        // With filter text present, initList narrows mListCar again and sets the empty view;
        // otherwise show_data is made visible (0) only when no cars came back and is hidden (8)
        // when there are cars.
        if (!TextUtils.isEmpty(this.mileageCarQuery.getText().toString())) {
            initList(this.mileageCarQuery.getText().toString());
        } else if (this.mListCar.size() == 0) {
            this.showData.setVisibility(0);
        } else {
            this.showData.setVisibility(8);
        }
    }

    @Override
    public String getPar() {
        HashMap hashMap = new HashMap();
        hashMap.put("groupId", this.gid);
        hashMap.put("stationName", this.sName);
        // pageNum and pageSize are both sent as the string 0; fastjson serialises the map to
        // something like {"groupId":…,"stationName":…,"pageNum":"0","pageSize":"0"}, with key
        // order following the HashMap.
        hashMap.put("pageNum", "0");
        hashMap.put("pageSize", "0");
        String jSONString = JSON.toJSONString(hashMap);
        Logger.e("参数：" + jSONString);
        return jSONString;
    }

    @Override
    public void showErrInfo(String str) {
        Toa.newShowShort(this.recycler, str);
    }

    protected void initTitleBar() {
        this.adapter.setOnItemClickListener((view, i) -> {
            // Unchecks every car, then checks the tapped one; i indexes mListCar, the filtered
            // list, so it picks the car the user sees.
            for (int i2 = 0; i2 < mListCar.size(); i2++) {
                CarListEntity carListEntity = mListCar.get(i2);
                if (carListEntity.isChecked()) {
                    carListEntity.setChecked(false);
                }
            }
            CarListEntity carListEntity2 = mListCar.get(i);
            carListEntity2.setChecked(true);
            adapter.notifyDataSetChanged();
            String certId = carListEntity2.getCertId();
            String certColor = carListEntity2.getCertColor();
            Intent intent = new Intent(getActivity(), TrackPlayActivity.class);
            intent.putExtra("certId", certId);
            intent.putExtra("certColor", certColor);
            intent.putExtra("groupId", gid);
            // Started for a result so that onActivityResult clears isResult and the following
            // onResume does not reload.
            startActivityForResult(intent, 10001);
        });
    }

    /**
     * Filters mListCar1 into mListCar by certId substring; e.g. query 12 over certIds A123, B456
     * and C120 keeps A123 and C120. An empty query restores every car.
     */
    private void initList(String str) {
        this.mListCar.clear();
        if (!TextUtils.isEmpty(str)) {
            for (int i = 0; i < this.mListCar1.size(); i++) {
                String certId = this.mListCar1.get(i).getCertId();
                if (!TextUtils.isEmpty(certId) && certId.contains(str)) {
                    this.mListCar.add(this.mListCar1.get(i));
                }
            }
        } else {
            this.mListCar.addAll(this.mListCar1);
        }
        this.adapter.notifyDataSetChanged();
        if (this.mListCar.size() == 0) {
            this.showData.setVisibility(0);
        } else {
            this.showData.setVisibility(8);
        }
    }

    private final class FuzzyQueryTextChangeListener implements TextWatcher {
        private FuzzyQueryTextChangeListener() {
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            HomeTrajectoryFragment.this.initList(editable.toString());
        }
    }
}
