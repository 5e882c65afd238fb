/*
 * Hosts the home screen: a station name that can be tapped to turn into a search field over a
 * station list, and a three-tab pager with car list, video and trajectory pages. Typing filters
 * stationList from the inherited baseList by group name. Picking an entry stores its baseList
 * index under key_station_position and posts a sticky MessageEvent1(1). A type-1 event runs
 * initData, which rebuilds stationList from baseList and checks the entry at index p.
 * getStationList asks a presenter for stations and either posts that event or, on an empty result,
 * offers only a return to login or closing the activity.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.jallatec.largetransportapp.MainActivity;
import com.jallatec.largetransportapp.R;
import com.jallatec.largetransportapp.adapter.StationListAdapter;
import com.jallatec.largetransportapp.base.BaseFragment;
import com.jallatec.largetransportapp.common.CustomApplication;
import com.jallatec.largetransportapp.common.Logger;
import com.jallatec.largetransportapp.entity.MessageEvent1;
import com.jallatec.largetransportapp.entity.StationListEntity;
import com.jallatec.largetransportapp.mvp.home.monitor.contract.IStationListContract;
import com.jallatec.largetransportapp.mvp.home.monitor.presenter.IStationListPresenterImpl;
import com.jallatec.largetransportapp.mvp.login.LoginActivity;
import com.jallatec.largetransportapp.utils.Function;
import com.jallatec.largetransportapp.utils.PrefsUtil;
import com.jallatec.largetransportapp.utils.Toa;
import com.jallatec.largetransportapp.view.ClearEditText;
import com.jallatec.largetransportapp.view.dialog.CustomDialog2;
import com.jallatec.largetransportapp.view.recycler.CustomLinearLayoutManager;
import com.jallatec.largetransportapp.view.recycler.MaxHeightRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomePageFragment extends BaseFragment {
    private CustomDialog2 dialog;

    private TabLayout mTabLayout;
    public MainActivity mainActivity;
    private MaxHeightRecyclerView maxRecyclerview;
    public RelativeLayout recyclerRl;
    private ClearEditText stationEditText;
    public StationListAdapter stationListAdapter;
    private TextView stationTextView;
    private ViewPager2 viewPager;
    /**
     * Pages for the ViewPager2, filled once in initTab; createFragment hands back these same
     * instances by index.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Position of the last tapped row in the possibly filtered stationList, not a baseList index.
     */
    private int stationPoistion = 0;
    /**
     * Backing list of stationListAdapter; filtering and initData change it in place and then
     * notify, so reassigning it would leave the adapter showing the old list.
     */
    private List<StationListEntity> stationList = new ArrayList();

    @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
    public void getActivityMsg(MessageEvent1 messageEvent1) {
        // Only type 1 reloads here; other MessageEvent1 types are ignored, while the page
        // fragments' handlers react to any type.
        if (messageEvent1.getType() == 1) {
            initData();
        }
    }

    private void initData() {
        // Cleared first so repeated events never duplicate stations; the inherited init() runs
        // before baseList is copied in.
        this.stationList.clear();
        init();
        this.stationList.addAll(baseList);
        // Guards the index: if stationList has p entries or fewer, the label keeps its old text,
        // and checkStation then unchecks every entry.
        if (this.stationList.size() > p) {
            this.stationTextView.setText(this.stationList.get(p).getGroupname());
        }
        checkStation(p);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_home_page, viewGroup, false);
        // The cast requires the host to be MainActivity; any other host throws ClassCastException
        // here.
        this.mainActivity = (MainActivity) getActivity();
        initView(inflate);
        // initTab uses mTabLayout and viewPager, which initView looks up, so this order is
        // required.
        initTab();
        return inflate;
    }

    private void initView(View view) {
        this.maxRecyclerview = view.findViewById(R.id.max_recyclerView);
        RelativeLayout relativeLayout = view.findViewById(R.id.recycler_rl);
        this.recyclerRl = relativeLayout;
        // Tapping the area around the list closes the search; visibility 0 is VISIBLE and 8 is
        // GONE, so the label returns and the field and list hide.
        relativeLayout.setOnClickListener(view2 -> {
            if (recyclerRl.isShown()) {
                stationTextView.setVisibility(0);
                stationEditText.setVisibility(8);
                recyclerRl.setVisibility(8);
                Function.HideKeyboard(stationEditText);
            }
        });
        // The adapter keeps this stationList reference, so later in-place edits appear after
        // notifyDataSetChanged.
        this.stationListAdapter = new StationListAdapter(this.stationList);
        this.maxRecyclerview.setLayoutManager(new CustomLinearLayoutManager(getContext()));
        this.maxRecyclerview.setAdapter(this.stationListAdapter);
        TextView textView = view.findViewById(R.id.station_text_view);
        this.stationTextView = textView;
        ClearEditText clearEditText = view.findViewById(R.id.station_edit_text);
        this.stationEditText = clearEditText;
        clearEditText.addTextChangedListener(new FuzzyQueryTextChangeListener());

        // Tapping the station name switches to the search field and shows the station list
        textView.setOnClickListener(view2 -> {
            stationTextView.setVisibility(8);
            clearEditText.setVisibility(View.VISIBLE);
            recyclerRl.setVisibility(View.VISIBLE);
            clearEditText.setFocusable(true);
            clearEditText.setFocusableInTouchMode(true);
            clearEditText.requestFocus();
            // Clearing the text fires FuzzyQueryTextChangeListener with an empty query, which
            // refills stationList with all of baseList before the list is shown.
            clearEditText.setText("");
            Function.showSoftKeyboard(mainActivity);
        });
        this.stationListAdapter.setOnItemClickListener((view2, i) -> {
            // i indexes the filtered stationList, so the loop maps it back to a baseList index by
            // group id; if several baseList entries share the id, the last one's index is saved.
            // Example: baseList [North Yard, South Yard, Northgate] filtered by North gives [North
            // Yard, Northgate]; tapping position 1 saves 2.
            stationPoistion = i;
            Logger.e("station" + stationList.size() + "pos" + stationPoistion);
            Logger.e("baseList" + baseList.size());
            for (int i2 = 0; i2 < baseList.size(); i2++) {
                if (stationList.get(stationPoistion).getGroupid().equals(baseList.get(i2).getGroupid())) {
                    PrefsUtil.getInstance(mainActivity).saveInt("key_station_position", i2);
                }
            }
            recyclerRl.setVisibility(8);
            stationTextView.setVisibility(0);
            stationEditText.setVisibility(8);
            Function.HideKeyboard(stationEditText);
            // getActivityMsg here handles this type-1 event with initData, and the page fragments
            // declare handlers for MessageEvent1 too.
            EventBus.getDefault().postSticky(new MessageEvent1(1));
        });
        this.mTabLayout = view.findViewById(R.id.dispatch_tablayout);
        this.viewPager = view.findViewById(R.id.dispatch_viewpager);
    }

    private final class FuzzyQueryTextChangeListener implements TextWatcher {
        private FuzzyQueryTextChangeListener() {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Rebuilds stationList on every edit: a non-empty query keeps baseList entries whose
            // group name contains it as a case-sensitive substring, an empty one restores them
            // all.
            HomePageFragment.this.stationList.clear();
            if (!TextUtils.isEmpty(editable)) {
                String obj = editable.toString();
                for (int i = 0; i < baseList.size(); i++) {
                    String str = baseList.get(i).getGroupname();
                    if (!TextUtils.isEmpty(str) && str.contains(obj)) {
                        HomePageFragment.this.stationList.add(baseList.get(i));
                    }
                }
            } else if (baseList != null) {
                HomePageFragment.this.stationList.addAll(baseList);
            }
            HomePageFragment.this.stationListAdapter.notifyDataSetChanged();
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }
    }

    private void initTab() {
        this.mFragments.add(new HomeCarFragment());
        this.mFragments.add(new HomeVideoFragment());
        this.mFragments.add(new HomeTrajectoryFragment());
        final String[] strArr = {getString(R.string.carlist), getString(R.string.video), getString(R.string.trajectory)};
        // A limit of 3 with three pages keeps every created page around instead of recreating it
        // on swipe.
        this.viewPager.setOffscreenPageLimit(3);
        this.viewPager.setAdapter(new FragmentStateAdapter(this) {
            @Override
            public Fragment createFragment(int i) {
                return HomePageFragment.this.mFragments.get(i);
            }

            @Override
            public int getItemCount() {
                return HomePageFragment.this.mFragments.size();
            }
        });
        // The mediator builds each tab through configureTab with the title at the same index, so
        // strArr must keep the order of mFragments.
        new TabLayoutMediator(this.mTabLayout, this.viewPager, true, (tab, i) -> configureTab(strArr, tab, i)).attach();
        // getTabAt(0) has a tab only after attach() has created them, so this must follow it.
        this.mTabLayout.getTabAt(0).select();
    }

    private void configureTab(String[] strArr, TabLayout.Tab tab, int i) {
        View inflate = LayoutInflater.from(this.mainActivity).inflate(R.layout.tab_view_dispatch, (ViewGroup) null);
        // -2 is WRAP_CONTENT width and -1 is MATCH_PARENT height for the custom tab view.
        inflate.setLayoutParams(new ViewGroup.LayoutParams(-2, -1));
        ((TextView) inflate.findViewById(R.id.tv_tab_des)).setText(strArr[i]);
        tab.setCustomView(inflate);
    }

    private void checkStation(int i) {
        // Leaves only the entry at index i checked; an out-of-range i unchecks all of them.
        for (int i2 = 0; i2 < this.stationList.size(); i2++) {
            if (i2 == i) {
                this.stationList.get(i).setCheck(true);
            } else if (this.stationList.get(i2).isCheck()) {
                this.stationList.get(i2).setCheck(false);
            }
        }
        this.stationListAdapter.notifyDataSetChanged();
    }

    public void getStationList() {
        // A new presenter is made on each call, with an anonymous view receiving its callbacks.
        new IStationListPresenterImpl(this.mainActivity, new IStationListContract.IView() {
            @Override
            public void success(List<StationListEntity> list) {
                // The returned list itself is not stored here; the posted event makes initData
                // rebuild from baseList.
                if (list.size() > 0) {
                    EventBus.getDefault().postSticky(new MessageEvent1(1));
                } else {
                    HomePageFragment.this.showDiaLog();
                }
            }

            @Override
            public void showErrInfo(String str) {
                Toa.newShowShort(HomePageFragment.this.mTabLayout, str);
            }
        }).getMessage();
    }

    private void showDiaLog() {
        // Both buttons finish the activity, but only submit first clears the stored account
        // through CustomApplication and opens LoginActivity; the dialog is kept in the field so
        // the listeners can dismiss it.
        CustomDialog2 listener = new CustomDialog2(this.mainActivity, R.style.CustomDialog, R.layout.dialog_style_item2, false, "当前账户无数据，请核实再重新登录！", false).setOnClickSubmitListener(customDialog -> {
            CustomApplication.clearAccountMsg(getContext());
            startActivity(new Intent(mainActivity, LoginActivity.class));
            dialog.dismiss();
            mainActivity.finish();
        }).setOnClickCancelListener(customDialog -> {
            this.dialog.dismiss();
            this.mainActivity.finish();
        });
        this.dialog = listener;
        listener.show();
    }
}
