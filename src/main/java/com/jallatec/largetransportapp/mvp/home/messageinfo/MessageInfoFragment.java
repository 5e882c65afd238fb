/*
 * Shows a fleet picker above three tabbed pages, for alarms, events and message sending, and keeps
 * the picker in step with EventBus events. The picker shows the selected fleet name. Tapping it
 * swaps in a search field and a dropdown whose contents, stationList, are a filtered view of
 * baseList rebuilt on each edit. Choosing an entry saves its index in baseList to preferences and
 * posts a sticky MessageEvent1 of type 1, which getActivityMsg answers by rebuilding stationList
 * through initData. Other events select the alarm tab or update that tab's count badge, and
 * getStationList asks the user to log in again when no fleets come back.
 */
package com.jallatec.largetransportapp.mvp.home.messageinfo;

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
import com.jallatec.largetransportapp.entity.MessageEvent3;
import com.jallatec.largetransportapp.entity.MessageEvent8;
import com.jallatec.largetransportapp.entity.StationListEntity;
import com.jallatec.largetransportapp.mvp.home.message.MessageDistributionFragment;
import com.jallatec.largetransportapp.mvp.home.monitor.contract.IStationListContract;
import com.jallatec.largetransportapp.mvp.home.monitor.presenter.IStationListPresenterImpl;
import com.jallatec.largetransportapp.mvp.home.page.HomeAlarmFragment;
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

public class MessageInfoFragment extends BaseFragment {

    /**
     * Set from getActivity in onCreateView. The cast requires the host to be MainActivity, and the
     * field is then used as the context for the keyboard, preferences, the dialog and the
     * presenter.
     */
    public MainActivity mainActivity;
    /**
     * Container for the dropdown; it is shown only while the search field is open.
     */
    public RelativeLayout recyclerRl;
    private MaxHeightRecyclerView maxRecyclerview;
    private ClearEditText stationEditText;
    /**
     * Built from stationList, which is changed in place and then followed by notifyDataSetChanged,
     * so the same list instance must be kept.
     */
    public StationListAdapter stationListAdapter;
    private TextView stationTextView;
    private TabLayout mTabLayout;
    private ViewPager2 viewPager;
    /**
     * Tab pages in tab order; createFragment returns these instances by index.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    //查询站点列表
    private List<StationListEntity> stationList = new ArrayList<>();
    /**
     * Last clicked position within the filtered stationList, not an index into baseList.
     */
    private int stationPoistion =0;
    /**
     * Kept in a field so the dialog's own button listeners can dismiss it.
     */
    private CustomDialog2 dialog;


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getActivityMsg(MessageEvent1 event) {
        if (event.getType() == 1) {
            //切换车队加载数据
            initData();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void alarmMsg(MessageEvent3 event) {
        if (event.getType() == 1) {
            //跳转到报警tab
            mTabLayout.getTabAt(0).select();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setMessage(MessageEvent8 msg) {
        // Updates the badge on the alarm tab's custom view; the event name carries the count as
        // text.
        if (msg.getType() == 1) {
            TextView textView = mTabLayout.getTabAt(0).getCustomView().findViewById(R.id.tv_tab_size);
            String arg = msg.getName();
            // The name must hold a decimal integer; any other text makes Integer.valueOf throw.
            int num = Integer.valueOf(arg);
            // Negative counts leave the badge as it was, and zero hides it.
            if (num >= 0) {
                if (num == 0) {
                    textView.setVisibility(View.GONE);
                } else {
                    textView.setVisibility(View.VISIBLE);
                    // Counts above 99 are capped on screen, e.g. 150 shows as 99, while 1 to 99
                    // show the received text unchanged.
                    if (num > 99) {
                        textView.setText("99");
                    } else {
                        textView.setText(arg);
                    }
                }
            }
        }
    }

    private void initData() {
        //切换车队加载数据
        stationList.clear();
        //获取车队列表
        init();
        stationList.addAll(baseList);
        // Keeps get(p) in range: with 3 fleets and p equal to 3, the label keeps its old text,
        // while checkStation still clears every check.
        if (stationList.size() > p) {
            stationTextView.setText(stationList.get(p).getGroupname());
        }
        checkStation(p);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_info, container, false);
        // Assigned before initView because the picker listeners set up there use mainActivity.
        mainActivity = (MainActivity) getActivity();
        // initView must run before initTab, since initTab uses mTabLayout and viewPager found
        // there.
        initView(view);
        initTab();
        return view;
    }

    private void initView(View view) {
        maxRecyclerview = view.findViewById(R.id.max_recyclerView);
        recyclerRl = view.findViewById(R.id.recycler_rl);
        //点击recyclerRl以外区域隐藏RecyclerView
        recyclerRl.setOnClickListener(v -> {
            if (recyclerRl.isShown()) {
                stationTextView.setVisibility(View.VISIBLE);
                stationEditText.setVisibility(View.GONE);
                recyclerRl.setVisibility(View.GONE);
                //隐藏软键盘
                Function.HideKeyboard(stationEditText);
            }
        });
        //设置RecyclerView
        stationListAdapter = new StationListAdapter(stationList);
        maxRecyclerview.setLayoutManager(new CustomLinearLayoutManager(getContext()));
        maxRecyclerview.setAdapter(stationListAdapter);
        // 车队切换
        stationTextView = view.findViewById(R.id.station_text_view);
        stationEditText = view.findViewById(R.id.station_edit_text);
        //点击显示输入框
        stationTextView.setOnClickListener(v -> {
            stationTextView.setVisibility(View.GONE);
            stationEditText.setVisibility(View.VISIBLE);
            recyclerRl.setVisibility(View.VISIBLE);
            //设置可编辑
            stationEditText.setFocusable(true);
            stationEditText.setFocusableInTouchMode(true);
            stationEditText.requestFocus();
            // Clearing the text fires afterTextChanged with empty input, which refills stationList
            // with all of baseList, so the dropdown opens unfiltered.
            stationEditText.setText("");
            //打开软键盘
            Function.showSoftKeyboard(mainActivity);
        });
        stationListAdapter.setOnItemClickListener((view12, position) -> {
            //item的点击
            stationPoistion = position;
            Logger.e("station" + stationList.size() + "pos" + position);
            Logger.e("baseList" + baseList.size());
            //保存所选车队在完整列表中的位置
            for (int i = 0; i < baseList.size(); i++) {
                if (stationList.get(position).getGroupid().equals(baseList.get(i)
                        .getGroupid())) {
                    PrefsUtil.getInstance(mainActivity).saveInt(
                            "key_station_position", i);
                }
            }
            recyclerRl.setVisibility(View.GONE);
            stationTextView.setVisibility(View.VISIBLE);
            stationEditText.setVisibility(View.GONE);
            //隐藏软键盘
            Function.HideKeyboard(stationEditText);
            //界面数据刷新
            EventBus.getDefault().postSticky(new MessageEvent1(1));
        });
        //插入文字后调用
        stationEditText.addTextChangedListener(new FuzzyQueryTextChangeListener());

        // 功能栏
        mTabLayout = view.findViewById(R.id.dispatch_tablayout);
        viewPager = view.findViewById(R.id.dispatch_viewpager);
    }

    private void initTab() {
        // Cleared first so a repeated call does not add a second set of pages; the adapter below
        // counts whatever this list holds.
        mFragments.clear();
        mFragments.add(new HomeAlarmFragment());
        mFragments.add(new EventListFragment());
        mFragments.add(new MessageDistributionFragment());
        final String[] titles = {this.getString(R.string.alarm), this.getString(R.string.event), this.getString(R.string.message_distribution)};
        // A limit of 3 with three pages keeps every page alive, so switching tabs does not
        // recreate them.
        viewPager.setOffscreenPageLimit(3);
        FragmentStateAdapter fragmentAdapter = new FragmentStateAdapter(this) {
            @Override
            public Fragment createFragment(int i) {
                // Returns the prebuilt instance rather than creating a new one.
                return mFragments.get(i);
            }

            @Override
            public int getItemCount() {
                return mFragments.size();
            }
        };
        viewPager.setAdapter(fragmentAdapter);
        // Each tab gets a custom view from tab_view_dispatch, whose tv_tab_size child is the badge
        // that setMessage updates. The true argument makes the tabs repopulate when the adapter's
        // data changes.
        new TabLayoutMediator(mTabLayout, viewPager, true, (tab, position) -> {
            View inflate = LayoutInflater.from(mainActivity).inflate(R.layout.tab_view_dispatch, null);
            inflate.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            TextView tv = inflate.findViewById(R.id.tv_tab_des);
            tv.setText(titles[position]);
            tab.setCustomView(inflate);
        }).attach();
        //默认选择报警tab
        mTabLayout.getTabAt(0).select();
    }

    private void checkStation(int pos) {
        // When pos is in range exactly one entry ends up checked, e.g. pos 1 of 3 checks item 1
        // and clears items 0 and 2; an out-of-range pos leaves none checked.
        for (int i = 0; i < stationList.size(); i++) {
            if (i == pos) {
                stationList.get(pos).setCheck(true);
            } else {
                if (stationList.get(i).isCheck()) {
                    stationList.get(i).setCheck(false);
                }
            }
        }
        stationListAdapter.notifyDataSetChanged();
    }

    public void getStationList() {
        //获取车队信息
        IStationListPresenterImpl iStationListPresenter = new IStationListPresenterImpl(mainActivity, new IStationListContract.IView() {
            @Override
            public void success(List<StationListEntity> list) {
                if (list.size() > 0) {
                    EventBus.getDefault().postSticky(new MessageEvent1(1));
                } else {
                    showDiaLog();
                }
            }

            @Override
            public void showErrInfo(String info) {
                Toa.newShowShort(mTabLayout, info);
            }
        });
        iStationListPresenter.getMessage();
    }

    private void showDiaLog() {
        // Both buttons end by finishing the activity; only submit first clears stored account data
        // and opens LoginActivity.
        dialog = new CustomDialog2(mainActivity, R.style.CustomDialog, R.layout.dialog_style_item2, false, "当前账户无数据，请核实再重新登录！", false)
                .setOnClickSubmitListener(dialog -> {
                    CustomApplication.clearAccountMsg(getContext());
                    startActivity(new Intent(mainActivity, LoginActivity.class));

                    // this.dialog refers to the field, not the lambda parameter of the same name.
                    this.dialog.dismiss();
                    mainActivity.finish();
                }).setOnClickCancelListener(dialog -> {
                    this.dialog.dismiss();
                    mainActivity.finish();
                });
        dialog.show();
    }

    /**
     * Filters baseList into stationList by substring as the search text changes.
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
            // 当输入框里面的值为空，更新为原始数据
            stationList.clear();
            if (!TextUtils.isEmpty(s)) {
                //将名称中含有搜索内容的元素选出来
                String content = s.toString();
                for (int i = 0; i < baseList.size(); i++) {
                    String unitname = baseList.get(i).getGroupname();
                    if (unitname != null && unitname.length() > 0) {
                        // contains is case-sensitive and matches anywhere in the name, e.g.
                        // "Fleet" matches "North Fleet" but "fleet" does not; entries with null or
                        // empty names never match.
                        if (unitname.contains(content)) {
                            stationList.add(baseList.get(i));
                        }
                    }
                }
            } else {
                // Empty text restores the whole baseList, the unfiltered state.
                if (baseList != null) {
                    stationList.addAll(baseList);
                }
            }
            stationListAdapter.notifyDataSetChanged();
        }
    }
}
