/*
 * Hosts a screen with a station picker above four tabbed list pages and a search box. Station rows
 * come from the inherited baseList and are copied into stationList, which the StationListAdapter
 * shows and which the station box filters in place. Picking a station saves its baseList index
 * under "key_station_position" and posts a sticky MessageEvent1(1). This fragment's own subscriber
 * then resets the picker, and the list pages reload. Searches post a sticky MessageEvent7 carrying
 * the selected tab index and the trimmed query, so each list page can tell whether the search is
 * meant for it.
 */
package com.jallatec.largetransportapp.mvp.home.passport;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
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
import com.jallatec.largetransportapp.entity.MessageEvent7;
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

public class PassportFragment extends BaseFragment {

    private MaxHeightRecyclerView maxRecyclerview;
    public RelativeLayout recyclerRl;
    private TextView stationTextView;

    /**
     * Child pages in tab order. The ViewPager2 adapter hands out these same instances, so index i
     * is both the tab position and the type sent in MessageEvent7.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private TabLayout mTabLayout;
    private ViewPager2 viewPager;

    public StationListAdapter stationListAdapter;

    private int stationPoistion = 0;

    private ClearEditText stationEditText;
    private ClearEditText clearEditText;
    private CustomDialog2 dialog;
    public MainActivity mainActivity;
    /**
     * Visible, possibly filtered copy of baseList. The adapter holds this exact list object, so
     * the code only clears and refills it and never reassigns it.
     */
    private List<StationListEntity> stationList = new ArrayList<>();

    /**
     * Runs on the main thread for every MessageEvent1 of type 1. That includes the sticky event
     * posted after a station pick and after the station list loads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getActivityMsg(MessageEvent1 obj) {
        if (obj.getType() == 1) {
            initData();
        }
    }

    /**
     * Resets the picker: it copies all of baseList back in, shows the name at inherited index p
     * when that index exists, and marks that row checked. The size check keeps a short or empty
     * list from throwing, and checkStation is bounded by the list size.
     */
    private void initData() {
        // Clearing the query also fires FuzzyQueryTextChangeListener1, which posts an empty search
        // to the selected tab.
        clearEditText.setText("");
        stationList.clear();
        // The inherited setup runs first; baseList and p are read only after it.
        init();
        stationList.addAll(baseList);
        if (stationList.size() > p) {
            stationTextView.setText(stationList.get(p).getGroupname());
        }
        checkStation(p);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_passport, container, false);
        // Unchecked cast: the fragment must be hosted by MainActivity, and mainActivity is later
        // used for prefs, the keyboard, dialogs and finishing.
        mainActivity = (MainActivity) getActivity();
        initView(view);
        // initTab uses mTabLayout and viewPager, which initView looks up, so this order is
        // required.
        initTab();
        return view;
    }

    private void initView(View view) {
        maxRecyclerview = view.findViewById(R.id.max_recyclerView);
        recyclerRl = view.findViewById(R.id.recycler_rl);
        // Tapping the area around the dropdown collapses the picker back to the plain label and
        // hides the keyboard.
        recyclerRl.setOnClickListener(v -> {
            if (recyclerRl.isShown()) {
                stationTextView.setVisibility(View.VISIBLE);
                stationEditText.setVisibility(View.GONE);
                recyclerRl.setVisibility(View.GONE);
                Function.HideKeyboard(stationEditText);
            }
        });

        stationListAdapter = new StationListAdapter(stationList);
        maxRecyclerview.setLayoutManager(new CustomLinearLayoutManager(getContext()));
        maxRecyclerview.setAdapter(stationListAdapter);

        stationTextView = view.findViewById(R.id.station_text_view);
        stationEditText = view.findViewById(R.id.station_edit_text);
        // Opening the picker swaps the label for the edit box and shows the dropdown.
        stationTextView.setOnClickListener(v -> {
            stationTextView.setVisibility(View.GONE);
            stationEditText.setVisibility(View.VISIBLE);
            recyclerRl.setVisibility(View.VISIBLE);

            stationEditText.setFocusable(true);
            stationEditText.setFocusableInTouchMode(true);
            stationEditText.requestFocus();
            // Emptying the box fires FuzzyQueryTextChangeListener, which restores the full station
            // list before the user types anything.
            stationEditText.setText("");


            Function.showSoftKeyboard(mainActivity);
        });


        //点击站点
        stationListAdapter.setOnItemClickListener((view_, position) -> {
            stationPoistion = position;
            Logger.e("station" + stationList.size() + "pos" + position);
            Logger.e("baseList" + baseList.size());
            // position indexes the filtered stationList, so the row's groupid is matched in
            // baseList to save the unfiltered index. For example, with baseList [A,B,C] filtered
            // to [C], tapping 0 saves 2. With duplicate groupids the last match is saved, because
            // the loop does not stop early.
            for (int i = 0; i < baseList.size(); i++) {
                if (stationList.get(position).getGroupid().equals(baseList.get(i).getGroupid())) {
                    PrefsUtil.getInstance(mainActivity).saveInt("key_station_position", i);
                }
            }

            // After the dropdown closes, a sticky MessageEvent1(1) is posted. It reaches this
            // fragment's initData and the list pages, and sticky delivery also reaches subscribers
            // that register later.
            recyclerRl.setVisibility(View.GONE);
            stationTextView.setVisibility(View.VISIBLE);
            stationEditText.setVisibility(View.GONE);
            Function.HideKeyboard(stationEditText);

            //通知个页面更新
            EventBus.getDefault().postSticky(new MessageEvent1(1));
        });

        // Filters the station dropdown as the user types a station name.
        stationEditText.addTextChangedListener(new FuzzyQueryTextChangeListener());


        mTabLayout = view.findViewById(R.id.dispatch_tablayout);
        // The tab views are looked up before getStationList runs, because its error callback shows
        // its message on mTabLayout.
        viewPager = view.findViewById(R.id.dispatch_viewpager);


        //初始化站点数据
        getStationList();

        clearEditText = view.findViewById(R.id.car_query_edit_text);
        // Clearing the search box re-sends an empty search, so the current tab drops its filter.
        clearEditText.addTextChangedListener(new FuzzyQueryTextChangeListener1());


        //键盘搜索
        clearEditText.setOnEditorActionListener((v, actionId, event) -> {
            // Handles the keyboard search key, and actionId 0 is accepted too. The selected tab
            // index goes out as the event type. Returning true consumes the action.
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == 0) {
                // 搜索，进行自己要的操作...
                int selectedTabPosition = mTabLayout.getSelectedTabPosition();
                Logger.e("给tab" + selectedTabPosition + "发送消息：" + clearEditText.getText().toString().trim());

                EventBus.getDefault().postSticky(new MessageEvent7(selectedTabPosition, clearEditText.getText().toString().trim()));
            }
            return true;
        });
        TextView searchTv = view.findViewById(R.id.search_pass_tv);
        // Does the same as the keyboard search action, but hides the keyboard first.
        searchTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Function.HideKeyboard(clearEditText);
                // 搜索，进行自己要的操作...
                int selectedTabPosition = mTabLayout.getSelectedTabPosition();
                Logger.e("给tab" + selectedTabPosition + "发送消息：" + clearEditText.getText().toString().trim());

                EventBus.getDefault().postSticky(new MessageEvent7(selectedTabPosition, clearEditText.getText().toString().trim()));
            }
        });
    }

    private void initTab() {
        mFragments.add(new PassportListFragment());
        mFragments.add(new PassportListFragment1());
        mFragments.add(new PassportListFragment2());
        mFragments.add(new PassportListFragment3());

        String[] titles = new String[]{getString(R.string.passport_title1), getString(R.string.passport_title2), getString(R.string.passport_title3), getString(R.string.passport_title4)};

        // A limit of 4 with four pages keeps every page alive once it is created, instead of
        // recreating pages on swipe.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(new FragmentStateAdapter(this) {
            @Override
            public Fragment createFragment(int position) {
                // Returns the prebuilt instance for this position rather than creating a new
                // fragment.
                return mFragments.get(position);
            }

            @Override
            public int getItemCount() {
                return mFragments.size();
            }
        });


        // autoRefresh true re-runs this callback when the adapter data changes. Each tab gets an
        // inflated custom view titled from titles[position].
        new TabLayoutMediator(mTabLayout, viewPager, true, (tab, position) -> {
            @SuppressLint("InflateParams") View itemView = LayoutInflater.from(mainActivity).inflate(R.layout.tab_view_dispatch, null);
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            TextView textView = itemView.findViewById(R.id.tv_tab_des);
            textView.setText(titles[position]);
            tab.setCustomView(itemView);
        }).attach();

        // Starts on tab 0, the index that PassportListFragment reacts to in MessageEvent7.
        mTabLayout.getTabAt(0).select();
    }

    private final class FuzzyQueryTextChangeListener1 implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only an emptied box triggers a search here; typed text waits for the search key or
            // button. The empty query goes to the selected tab as a MessageEvent7.
            if (TextUtils.isEmpty(s.toString())) {
                // 搜索，进行自己要的操作...
                int selectedTabPosition = mTabLayout.getSelectedTabPosition();
                Logger.e("给tab" + selectedTabPosition + "发送消息：" + clearEditText.getText().toString().trim());

                EventBus.getDefault().postSticky(new MessageEvent7(selectedTabPosition, clearEditText.getText().toString().trim()));
            }
        }
    }


    /**
     * Rebuilds the station dropdown from baseList whenever the station box changes.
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
            //站点
            stationList.clear();
            // stationList was just cleared, so each branch rebuilds it from scratch. Non-empty
            // text keeps entries whose groupname contains it as a case-sensitive substring,
            // skipping unnamed entries; for example, "North" keeps "North Yard" but not "north
            // yard". Empty text restores all of baseList.
            if (!TextUtils.isEmpty(s)) {
                //保存结果
                String content = s.toString();
                //遍历原始数据list
                for (int i = 0; i < baseList.size(); i++) {
                    String name = baseList.get(i).getGroupname();
                    if (!TextUtils.isEmpty(name)) {
                        if (name.contains(content)) {
                            stationList.add(baseList.get(i));
                        }
                    }
                }
            } else {
                //不是模糊查询状态，设置数据源为原始数据list
                if (baseList != null) {
                    stationList.addAll(baseList);
                }
            }
            //刷新适配器
            stationListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Marks only the row at activityPosition as checked and unchecks every other checked row. An
     * out-of-range position leaves no row checked. The adapter then redraws.
     */
    private void checkStation(int activityPosition) {
        for (int i = 0; i < stationList.size(); i++) {
            if (i == activityPosition) {
                stationList.get(activityPosition).setCheck(true);
            } else {
                if (stationList.get(i).isCheck()) {
                    stationList.get(i).setCheck(false);
                }
            }
        }
        stationListAdapter.notifyDataSetChanged();
    }

    /**
     * 获取我的所有站点
     */
    public void getStationList() {
        // Asks the presenter for the user's stations. A non-empty result posts a sticky
        // MessageEvent1(1) so the picker and pages initialise, while an empty result opens the
        // no-data dialog. The returned list itself is not stored here.
        new IStationListPresenterImpl(mainActivity, new IStationListContract.IView() {
            @Override
            public void success(List<StationListEntity> arrayList) {
                if (arrayList.size() > 0) {
                    //通知个页面更新
                    EventBus.getDefault().postSticky(new MessageEvent1(1));
                } else {
                    showDiaLog();
                }
            }

            @Override
            public void showErrInfo(String string) {
                // Load errors are shown as a short message anchored to the tab layout.
                Toa.newShowShort(mTabLayout, string);
            }
        }).getMessage();
    }

    /**
     * Both buttons finish MainActivity; the submit button first clears the saved account and opens
     * LoginActivity. The lambdas call this.dialog because their own parameter shadows the field.
     */
    private void showDiaLog() {
        dialog = new CustomDialog2(mainActivity, R.style.CustomDialog,
                R.layout.dialog_style_item2, false, "当前账户无数据，请核实再重新登录！", false).setOnClickSubmitListener(dialog -> {
            //退出登陆
            CustomApplication.clearAccountMsg(getContext());
            startActivity(new Intent(mainActivity, LoginActivity.class));
            this.dialog.dismiss();
            mainActivity.finish();
        }).setOnClickCancelListener(dialog -> {
            this.dialog.dismiss();
            mainActivity.finish();
        });
        dialog.show();
    }
}
