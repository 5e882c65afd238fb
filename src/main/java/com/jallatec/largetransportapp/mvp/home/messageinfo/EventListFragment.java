/*
 * Shows a paged list of events, filtered by a search panel and an event-type popup, and loads it
 * through IEventListPresenterImpl, which calls back getPar for the request JSON and then success
 * or showErrInfo with the result. The filter keeps two sets of state: pending values edited in the
 * panel (the EditTexts, mSelectedStartTime1/mSelectedEndTime1, timeOptions1, noSelectAlarmIdList)
 * and committed values (alarmStr, keyStr, timeStr, timeOptions,
 * mSelectedStartTime/mSelectedEndTime, alarmIdList). Confirm copies pending into committed through
 * setSelectValue and then refreshes. Cancel and reset write the committed values back into the
 * widgets through setAllView. Paging uses action (1 reload, 2 append) together with pageCount, and
 * two EventBus subscribers reset the filters to their defaults and reload.
 */
package com.jallatec.largetransportapp.mvp.home.messageinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.jallatec.largetransportapp.R;
import com.jallatec.largetransportapp.adapter.EventListAdapter;
import com.jallatec.largetransportapp.adapter.EventTypeListAdapter;
import com.jallatec.largetransportapp.base.BaseFragment;
import com.jallatec.largetransportapp.common.Logger;
import com.jallatec.largetransportapp.entity.AlarmTypeListEntity;
import com.jallatec.largetransportapp.entity.EventListEntity;
import com.jallatec.largetransportapp.entity.EventTypeListEntity;
import com.jallatec.largetransportapp.entity.MessageEvent1;
import com.jallatec.largetransportapp.entity.MessageEvent3;
import com.jallatec.largetransportapp.entity.SelectEntity;
import com.jallatec.largetransportapp.mvp.home.messageinfo.contract.IEventListContract;
import com.jallatec.largetransportapp.mvp.home.messageinfo.presenter.IEventListPresenterImpl;
import com.jallatec.largetransportapp.utils.DateUtils;
import com.jallatec.largetransportapp.utils.TimePickerDialogGetter;
import com.jallatec.largetransportapp.utils.Toa;
import com.jallatec.largetransportapp.view.RecyclerViewDividerItemDecoration;
import com.jallatec.largetransportapp.view.recycler.CustomLinearLayoutManager;
import com.jallatec.largetransportapp.view.recycler.ILayoutManager;
import com.jallatec.largetransportapp.view.recycler.PullRecycler;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EventListFragment extends BaseFragment implements IEventListContract.IView {

    private PullRecycler recycler;
    private EventListAdapter mAdapter;
    /**
     * Backing list given to EventListAdapter. success clears this same instance or appends to it,
     * so the adapter keeps seeing it.
     */
    private List<EventListEntity> mData = new ArrayList<>();

    private IEventListPresenterImpl iEventListPresenter;

    /**
     * 1 means reload from the first page and 2 means load the next page. success reads it to
     * choose between replacing and appending rows, and showErrInfo reads it to decide whether to
     * roll pageCount back.
     */
    private int action = 1;
    /**
     * Page number sent as pageNum. It is reset to 1 on a reload, raised before a load-more, and
     * lowered again if that load fails.
     */
    private int pageCount = 1;

    private EditText searchAlarmCarEt, searchLicenseKeyEt;
    private TextView startTime, endTime, alarmTypeTv, setTimeTv, SelectAlarmMark;

    private SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private RelativeLayout relativeSearch;
    private LinearLayout timeSetLinear, showData;

    /**
     * These build day-bound strings: the date of the given day followed by a literal 00:00:00 or
     * 23:59:59. They are used for the preset ranges in mList1.
     */
    private SimpleDateFormat sf1 = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
    private SimpleDateFormat sf2 = new SimpleDateFormat("yyyy-MM-dd 23:59:59");

    /**
     * Committed event-type ids, sent as eventType. They are copied from noSelectAlarmIdList only
     * on confirm, and initSet resets them to all five ids.
     */
    private ArrayList<String> alarmIdList = new ArrayList<>();
    /**
     * Despite its name, this holds the ids currently ticked in the popup, which is the pending
     * selection. Popup submit rebuilds it, and setAllView overwrites it from alarmIdList on cancel
     * or reset.
     */
    private ArrayList<String> noSelectAlarmIdList = new ArrayList<>();
    /**
     * Time-range presets shown by pvOptions2, where the wheel index equals the list index. The
     * last entry (自定义) carries no times and opens the custom start/end row instead.
     */
    private ArrayList<SelectEntity> mList1 = new ArrayList<>();

    private List<EventTypeListEntity> alarmTypeList1 = new ArrayList<>();
    private List<EventTypeListEntity> alarmTypeList2 = new ArrayList<>();
    private List<EventTypeListEntity> alarmTypeList3 = new ArrayList<>();
    private List<EventTypeListEntity> alarmTypeList4 = new ArrayList<>();
    /**
     * Live list bound to eventTypeListAdapter. clear() refills it with the same entity objects as
     * alarmTypeList4 instead of replacing it, so the adapter reference stays valid and checked
     * flags are shared with alarmTypeList4.
     */
    private List<EventTypeListEntity> alarmTypeList = new ArrayList<>();


    private OptionsPickerView pvOptions2;

    /**
     * timeOptions is the committed preset index, which setAllView restores on the wheel.
     * timeOptions1 is the index picked last, and confirm commits it.
     */
    private int timeOptions, timeOptions1;
    private int riskOptions;

    /**
     * Committed range in full yyyy-MM-dd HH:mm:ss form, sent as startTime/endTime and used to seed
     * the pickers.
     */
    private String mSelectedStartTime, mSelectedEndTime;
    /**
     * Pending custom range written by the picker listeners. Confirm copies it into the committed
     * pair, except when a named preset other than 自定义 is selected.
     */
    private String mSelectedStartTime1, mSelectedEndTime1;

    /**
     * Committed short labels for the start and end TextViews, restored by setAllView.
     */
    private String startTimeStr, endTimeStr;
    private String pattern = "yyyy-MM-dd HH:mm:ss";
    private String pattern1 = "MM-dd HH:mm:ss";
    private String alarmTypeStr;

    private String alarmStr, keyStr, timeStr;
    private PopupWindow popupWindow;
    private TextView checkTv;
    private EventTypeListAdapter eventTypeListAdapter;
    private ImageView checkIv;
    private String str = "";
    /**
     * Toggle for the select-all row: true means the next tap checks every type, and false means it
     * unchecks every type.
     */
    private boolean isSelectAll = true;
    private boolean selected1, selected2, selected3;

    /**
     * Resets every filter to its default, closes the search panel and reloads. The fetch inside
     * initData runs only when stationStr is non-empty.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getActivityMsg(MessageEvent1 event) {
        if (relativeSearch.getVisibility() == View.VISIBLE) {
            relativeSearch.setVisibility(View.GONE);
        }
        initSet();
        setAllView();

        initData();
    }

    /**
     * Sticky subscriber, so a MessageEvent3 posted before registration is still delivered after
     * registering. Only type 1 triggers the same reset and reload as getActivityMsg.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void alarmMsg(MessageEvent3 event) {
        if (event.getType() == 1) {

            if (relativeSearch.getVisibility() == View.VISIBLE) {
                relativeSearch.setVisibility(View.GONE);
            }
            initSet();
            setAllView();

            initData();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_event, container, false);

        // Five fixed event types with ids 1 to 5. Only the first starts checked, but initSet and
        // the popup open handlers later overwrite the checked flags from the id lists.
        EventTypeListEntity entity1 = new EventTypeListEntity();
        entity1.setChecked(true);
        entity1.setName("交通管制");
        entity1.setId("1");
        EventTypeListEntity entity2 = new EventTypeListEntity();
        entity2.setName("恶劣天气");
        entity2.setId("2");
        EventTypeListEntity entity3 = new EventTypeListEntity();
        entity3.setName("堵 车");
        entity3.setId("3");
        EventTypeListEntity entity4 = new EventTypeListEntity();
        entity4.setName("事 故");
        entity4.setId("4");
        EventTypeListEntity entity5 = new EventTypeListEntity();
        entity5.setName("其 它");
        entity5.setId("5");
        alarmTypeList4.add(entity1);
        alarmTypeList4.add(entity2);
        alarmTypeList4.add(entity3);
        alarmTypeList4.add(entity4);
        alarmTypeList4.add(entity5);

        // Fills alarmTypeList before createPopupWindow binds the popup adapter to it.
        clear();

        init(view);

        // The presenter is built after init(view) because getPar, which the presenter calls, reads
        // the views that init(view) looks up.
        iEventListPresenter = new IEventListPresenterImpl(getActivity(), this);

        // Creates checkIv, checkTv and eventTypeListAdapter, which the event-type click handlers
        // registered in init(view) use once tapped.
        createPopupWindow(view);
        return view;
    }

    @Override
    public void onResume() {
        // Every resume reloads page 1: load-more is re-armed, the list scrolls to the top, and the
        // presenter fetches with the current filter.
        recycler.setNoData(false);
        action = 1;
        pageCount = 1;
        recycler.setSelection(0);
        iEventListPresenter.getMessage();
        super.onResume();
    }

    private void initData() {
        init();
        // The fetch is skipped while stationStr is empty, but the caller has already applied the
        // filter reset.
        if (!TextUtils.isEmpty(stationStr)) {
            recycler.setNoData(false);
            action = 1;
            pageCount = 1;
            recycler.setSelection(0);
            iEventListPresenter.getMessage();
        }
    }

    /**
     * Refills alarmTypeList in place from alarmTypeList4, so the popup adapter, which holds this
     * list, sees the change.
     */
    private void clear() {
        alarmTypeList.clear();
        alarmTypeList.addAll(alarmTypeList4);
    }

    private void init(View view) {
        showData = view.findViewById(R.id.show_data);
        recycler = view.findViewById(R.id.pullRecycler);
        setUpAdapter();
        recycler.setLayoutManager(getLayoutManager());
        recycler.addItemDecoration(getItemDecoration());
        recycler.setAdapter(mAdapter);
        // The refresh callback's action shadows the field; it is copied into this.action so
        // success knows whether to append. A reload from page 1 arms load-more again.
        recycler.setOnRefreshListener(action -> {
            this.action = action;
            if (action == 1) {
                pageCount = 1;
                recycler.setNoData(false);
            } else if (action == 2) {
                pageCount++;
            }
            iEventListPresenter.getMessage();
        });

        //选择开始日期
        mSelectedStartTime = DateUtils.getStringDate1();
        mSelectedEndTime = DateUtils.getStringDate2();
        timeSetLinear = view.findViewById(R.id.time_set_linear);
        startTime = view.findViewById(R.id.alarm_start_time);
        startTime.setText(DateUtils.getStringDate5());
        startTime.setOnClickListener((v) -> {
            // The picker opens at the committed start time, or at the current time when none is
            // set.
            TimePickerDialog dialog = TextUtils.isEmpty(mSelectedStartTime) ? TimePickerDialogGetter.getCurrentTimePickerDialog(getActivity(), "开始时间", Type.ALL, new StartTimeSetListener()) :
                    TimePickerDialogGetter.getPointedTimePickerDialog(getActivity(), "开始时间", DateUtils.changeDate2Millis(mSelectedStartTime), Type.ALL, new StartTimeSetListener());
            dialog.show(getParentFragmentManager(), "All");
        });

        //选择结束日期
        endTime = view.findViewById(R.id.alarm_end_time);
        endTime.setText(DateUtils.getStringDate6());
        endTime.setOnClickListener((v) -> {
            // Works like the start picker, opening at the committed end time or at the current
            // time.
            TimePickerDialog dialog = TextUtils.isEmpty(mSelectedEndTime) ? TimePickerDialogGetter.getCurrentTimePickerDialog(getActivity(), "结束时间", Type.ALL, new EndTimeSetListener()) :
                    TimePickerDialogGetter.getPointedTimePickerDialog(getActivity(), "结束时间", DateUtils.changeDates(mSelectedEndTime), Type.ALL, new EndTimeSetListener());
            dialog.show(getParentFragmentManager(), "All");
        });

        searchLicenseKeyEt = view.findViewById(R.id.search_license_key_et);

        SelectAlarmMark = view.findViewById(R.id.tv_select_alarm_mark);
        alarmTypeTv = view.findViewById(R.id.tv_select_alarm_type);
        RelativeLayout relativeAlarmType;
        relativeAlarmType = view.findViewById(R.id.relative_alarm_type);
        relativeAlarmType.setOnClickListener((c) -> {
            // Before the popup shows, each type's checked flag is rebuilt from the pending id
            // list, so ticks left from a cancelled popup are discarded. Example: pending ids [3,
            // 1] tick only the first and third types.
            for (int i = alarmTypeList.size() - 1; i >= 0; i--) {
                alarmTypeList.get(i).setChecked(false);
                String alarmId = alarmTypeList.get(i).getId();
                for (int p = noSelectAlarmIdList.size() - 1; p >= 0; p--) {
                    String alarmId1 = noSelectAlarmIdList.get(p);
                    if (alarmId1.equals(alarmId)) {
                        alarmTypeList.get(i).setChecked(true);
                    }
                }
            }

            // The select-all row shows as checked only when the pending count equals the number of
            // types. This is a count comparison, so it relies on the pending list holding no
            // duplicate ids.
            if (noSelectAlarmIdList.size() == alarmTypeList.size()) {
                checkIv.setBackgroundResource(R.mipmap.check_alarm_type2);
                checkTv.setTextColor(ContextCompat.getColor(getContext(), R.color.colors_text11));
            } else {
                checkIv.setBackgroundResource(R.mipmap.check_alarm_type1);
                checkTv.setTextColor(ContextCompat.getColor(getContext(), R.color.colors_text13));
            }

            popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
            popupWindow.update();

            eventTypeListAdapter.notifyDataSetChanged();
        });


        alarmTypeTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Same rebuild and indicator logic as the event-type row above, with the popup
                // anchored on the tapped label.
                for (int i = alarmTypeList.size() - 1; i >= 0; i--) {
                    alarmTypeList.get(i).setChecked(false);
                    String alarmId = alarmTypeList.get(i).getId();
                    for (int p = noSelectAlarmIdList.size() - 1; p >= 0; p--) {
                        String alarmId1 = noSelectAlarmIdList.get(p);
                        if (alarmId1.equals(alarmId)) {
                            alarmTypeList.get(i).setChecked(true);
                        }
                    }
                }

                if (noSelectAlarmIdList.size() == alarmTypeList.size()) {
                    checkIv.setBackgroundResource(R.mipmap.check_alarm_type2);
                    checkTv.setTextColor(ContextCompat.getColor(getContext(), R.color.colors_text11));
                } else {
                    checkIv.setBackgroundResource(R.mipmap.check_alarm_type1);
                    checkTv.setTextColor(ContextCompat.getColor(getContext(), R.color.colors_text13));
                }
                popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                popupWindow.update();

                eventTypeListAdapter.notifyDataSetChanged();

            }


        });

        searchAlarmCarEt = view.findViewById(R.id.search_alarm_car_et);
        relativeSearch = view.findViewById(R.id.relative_search);
        // The empty listener makes the panel clickable, so taps on it are consumed instead of
        // reaching the views underneath.
        relativeSearch.setOnClickListener((v) -> {

        });

        RelativeLayout searchAlarm;
        searchAlarm = view.findViewById(R.id.search_alarm);
        searchAlarm.setOnClickListener((v) -> {
            relativeSearch.setVisibility(View.VISIBLE);
        });


        // Preset bounds are computed once, when the view is created, so "today" and "yesterday"
        // are relative to that moment.
        String time1 = sf1.format(new Date(System.currentTimeMillis()));
        String time2 = sf2.format(new Date(System.currentTimeMillis()));

        String yesterdayStart1 = sf1.format(new Date(DateUtils.getDayDifferMillis(-1)));
        String yesterdayStart2 = sf2.format(new Date(DateUtils.getDayDifferMillis(-1)));
        String theDayStart1 = sf1.format(new Date(DateUtils.getDayDifferMillis(-2)));
        String theDayStart2 = sf2.format(new Date(DateUtils.getDayDifferMillis(-2)));

        // Example: 昨天到今天 runs from yesterday's 00:00:00 to today's 23:59:59.
        mList1.add(new SelectEntity("今天", time1, time2, 0));
        mList1.add(new SelectEntity("昨天一天", yesterdayStart1, yesterdayStart2, 1));
        mList1.add(new SelectEntity("前天一天", theDayStart1, theDayStart2, 2));
        mList1.add(new SelectEntity("昨天到今天", yesterdayStart1, time2, 3));
        mList1.add(new SelectEntity("前天到今天", theDayStart1, time2, 4));
        mList1.add(new SelectEntity("自定义", 5));

        setTimeTv = view.findViewById(R.id.set_time_tv);

        // Picking a preset changes only pending state, namely timeOptions1, the label and the
        // custom row's visibility. Nothing is committed until confirm.
        pvOptions2 = new OptionsPickerBuilder(getContext(), (options1, options2, options3, v) -> {
            timeOptions1 = options1;
            String name = mList1.get(options1).getName();
            setTimeTv.setText(name);
            if ("自定义".equals(name)) {
                timeSetLinear.setVisibility(View.VISIBLE);
            } else {
                timeSetLinear.setVisibility(View.GONE);
            }
        }).setSubmitColor(ContextCompat.getColor(getContext(), R.color.colors_text11))//确定按钮文字颜色
                .setCancelColor(ContextCompat.getColor(getContext(), R.color.colors_text11))
                .build();

        pvOptions2.setPicker(mList1);

        setTimeTv.setOnClickListener((v) -> {
            pvOptions2.show();
        });

        TextView cancelText;
        cancelText = view.findViewById(R.id.search_cancel_text);
        // Cancel discards pending edits by writing the committed values back into the widgets.
        cancelText.setOnClickListener((v) -> {
            relativeSearch.setVisibility(View.GONE);
            setAllView();
        });

        TextView resetText;
        resetText = view.findViewById(R.id.reset_text);
        // Reset restores the defaults into both committed and pending state but does not reload,
        // so the list keeps its rows until the next fetch.
        resetText.setOnClickListener((v) -> {
            initSet();
            setAllView();
        });

        TextView confirmText;
        confirmText = view.findViewById(R.id.search_go_text);
        confirmText.setOnClickListener((v) -> {

            // Only the pending custom pair is compared. When the end is earlier than the start,
            // the panel stays open and nothing is committed.
            if (!TextUtils.isEmpty(mSelectedEndTime1) && !TextUtils.isEmpty(mSelectedStartTime1)) {
                long date1 = DateUtils.changeDates(mSelectedEndTime1);
                long date2 = DateUtils.changeDates(mSelectedStartTime1);
                if (date1 < date2) {
                    Toa.newShowShort(recycler, "开始日期不能大于结束日期，请重新选择");
                    return;
                }
            }
            // The order is commit, then write the committed values back, then trigger a refresh
            // through the PullRecycler with the new filter.
            setSelectValue();
            setAllView();
            recycler.autofresh();
            relativeSearch.setVisibility(View.GONE);
        });
    }

    private void clearAlarmTypeList(List<AlarmTypeListEntity> list) {
        for (int j = noSelectAlarmIdList.size() - 1; j >= 0; j--) {
            String userId = noSelectAlarmIdList.get(j);
            for (int i = list.size() - 1; i >= 0; i--) {
                if (userId.equals(list.get(i).getAlarmId())) {
                    noSelectAlarmIdList.remove(j);
                }
            }
        }
    }

    /**
     * Builds the event-type label from a committed id list. An empty list shows nothing and a full
     * list shows 全部. Otherwise it shows the name of the last id plus +N for the others; for
     * example, [4, 2] shows type 2's name with +1. The size comparison uses alarmTypeList, so
     * clear() must run first.
     */
    private void setAlarmType(ArrayList<String> alarmIdList) {
        if (alarmIdList.size() > 0) {
            if (alarmIdList.size() != alarmTypeList.size()) {
                for (int i = 0; i < alarmTypeList4.size(); i++) {
                    // Ids are collected from the highest type index down, so the last id is the
                    // first ticked type. This matches the name that popup submit shows.
                    String userId = alarmIdList.get(alarmIdList.size() - 1);
                    if (userId.equals(alarmTypeList4.get(i).getId())) {
                        alarmTypeTv.setText(alarmTypeList4.get(i).getName());
                        break;
                    }
                }
                if (alarmIdList.size() > 1) {
                    SelectAlarmMark.setText("+" + (alarmIdList.size() - 1));
                    SelectAlarmMark.setVisibility(View.VISIBLE);
                } else {
                    SelectAlarmMark.setVisibility(View.GONE);
                }
            } else {
                alarmTypeTv.setText("全部");
                SelectAlarmMark.setVisibility(View.GONE);
            }
        } else {
            alarmTypeTv.setText("");
            SelectAlarmMark.setVisibility(View.GONE);
        }

    }

    /**
     * Pushes committed values into the widgets and makes the pending event-type list match the
     * committed one. clear() has to restore alarmTypeList before setAlarmType compares sizes.
     */
    private void setAllView() {
        searchAlarmCarEt.setText(alarmStr);
        searchLicenseKeyEt.setText(keyStr);

        if ("自定义".equals(timeStr)) {
            timeSetLinear.setVisibility(View.VISIBLE);
        } else {
            timeSetLinear.setVisibility(View.GONE);
        }
        // Keeps the preset wheel on the committed index, so reopening it after a cancel starts
        // there.
        pvOptions2.setSelectOptions(timeOptions);
        setTimeTv.setText(timeStr);
        startTime.setText(startTimeStr);
        endTime.setText(endTimeStr);

        clear();
        setAlarmType(alarmIdList);

        noSelectAlarmIdList.clear();
        noSelectAlarmIdList.addAll(alarmIdList);
    }

    /**
     * Copies pending widget values into the committed fields. The custom pair is taken first and
     * then replaced by the preset's getContent1/getContent2 bounds when a named preset is chosen.
     * For 自定义 the loop changes nothing.
     */
    private void setSelectValue() {
        alarmStr = searchAlarmCarEt.getText().toString();
        keyStr = searchLicenseKeyEt.getText().toString();
        timeStr = setTimeTv.getText().toString();

        timeOptions = timeOptions1;
        startTimeStr = startTime.getText().toString();
        endTimeStr = endTime.getText().toString();

        mSelectedStartTime = mSelectedStartTime1;
        mSelectedEndTime = mSelectedEndTime1;
        // Example: with 昨天一天 selected, the range becomes yesterday 00:00:00 to yesterday 23:59:59,
        // whatever the pickers hold.
        for (int i = 0; i < mList1.size(); i++) {
            if (!"自定义".equals(timeStr)) {
                if (timeStr.equals(mList1.get(i).getName())) {
                    mSelectedStartTime = mList1.get(i).getContent1();
                    mSelectedEndTime = mList1.get(i).getContent2();
                }
            }
        }

        alarmTypeStr = alarmTypeTv.getText().toString();

        alarmIdList.clear();
        alarmIdList.addAll(noSelectAlarmIdList);

    }

    /**
     * Sets defaults only: today's range, empty text filters, and all five types selected in both
     * the pending and committed lists. The widgets are left untouched, so callers follow it with
     * setAllView.
     */
    private void initSet() {
        selected1 = true;
        selected2 = true;
        selected3 = true;
        alarmStr = "";
        keyStr = "";
        timeOptions = 0;
        riskOptions = 0;
        mSelectedStartTime = DateUtils.getStringDate1();
        mSelectedEndTime = DateUtils.getStringDate2();
        mSelectedStartTime1 = DateUtils.getStringDate1();
        mSelectedEndTime1 = DateUtils.getStringDate2();
        startTimeStr = DateUtils.getStringDate5();
        endTimeStr = DateUtils.getStringDate6();
        alarmTypeStr = "全部";
        timeStr = "今天";
        noSelectAlarmIdList.clear();
        // Ids are added in reverse, so getPar sends 5,4,3,2,1 and setAlarmType sees every type,
        // showing 全部.
        for (int i = alarmTypeList4.size() - 1; i >= 0; i--) {
            noSelectAlarmIdList.add(alarmTypeList4.get(i).getId());
        }
        alarmIdList.clear();
        alarmIdList.addAll(noSelectAlarmIdList);

        alarmTypeList.clear();
        alarmTypeList.addAll(alarmTypeList4);

    }

    private RecyclerView.ItemDecoration getItemDecoration() {
        return new RecyclerViewDividerItemDecoration(20);
    }

    protected void setUpAdapter() {
        mAdapter = new EventListAdapter(mData);
        // Opens the detail screen with the tapped row's id. Request code 1002 identifies its
        // result.
        mAdapter.setOnItemClickListener((view, position) -> {
            Intent intent = new Intent(getActivity(), EventDetailsActivity.class);
            intent.putExtra("id", mData.get(position).getId());
            startActivityForResult(intent, 1002);
        });
    }

    protected ILayoutManager getLayoutManager() {
        return new CustomLinearLayoutManager(getContext());
    }

    /**
     * A page shorter than 30 (the pageSize in getPar) marks the end of data. Example: a page of 12
     * rows stops further loading. An empty result also disables load-more, until rows show again,
     * and shows the empty view.
     */
    @Override
    public void success(List<EventListEntity> list) {
        // Only a load-more (action 2) keeps the existing rows. A reload, including one started by
        // onResume or EventBus, replaces them.
        if (action != 2) {
            mData.clear();
        }
        if (list.size() < 30) {
            recycler.setNoData(true);
        }
        mData.addAll(list);
        mAdapter.notifyDataSetChanged();
        recycler.onRefreshCompleted();
        if (mData.size() == 0) {
            recycler.enableLoadMore(false);
            showData.setVisibility(View.VISIBLE);
        } else {
            recycler.enableLoadMore(true);
            showData.setVisibility(View.GONE);
        }
    }

    @Override
    public String getPar() {
        // Builds the request body as JSON with pageSize fixed at 30, the value success uses as its
        // end-of-data threshold. Text filters are read straight from the EditTexts and sent only
        // when non-empty. startTime and endTime come from the committed range.
        Map<String, Object> map = new HashMap<>();
        map.put("pageNum", "" + pageCount);
        map.put("pageSize", "30");

        if (!TextUtils.isEmpty(searchAlarmCarEt.getText().toString())) {
            map.put("certid", searchAlarmCarEt.getText().toString());
        }
        if (!TextUtils.isEmpty(searchLicenseKeyEt.getText().toString())) {
            map.put("licenseNumber", searchLicenseKeyEt.getText().toString());
        }

        map.put("groupId", gid);

        if (!TextUtils.isEmpty(mSelectedStartTime)) {
            map.put("startTime", mSelectedStartTime);
        }

        if (!TextUtils.isEmpty(mSelectedEndTime)) {
            map.put("endTime", mSelectedEndTime);
        }

        // Example: committed ids [5, 3] give eventType "5,3". An empty committed list sends "-1"
        // instead of omitting the key.
        if (alarmTypeList4.size() > 0) {
            StringBuffer stringBuffer = new StringBuffer();
            if (alarmIdList.size() > 0) {
                for (int i = 0; i < alarmIdList.size(); i++) {
                    stringBuffer.append(alarmIdList.get(i));
                    if (i != alarmIdList.size() - 1) {
                        stringBuffer.append(",");
                    }
                }
                map.put("eventType", stringBuffer.toString());
            } else {
                stringBuffer.append("-1");
                map.put("eventType", stringBuffer.toString());
            }

        }

        String par = JSON.toJSONString(map);
        Logger.e("参数：" + par);
        return par;
    }

    @Override
    public void showErrInfo(String info) {
        Toa.newShowShort(recycler, info);
        // A failed load-more undoes the page increment made by the refresh listener, so the next
        // attempt asks for the same page again.
        if (action == 2) {
            pageCount--;
        }
        recycler.onRefreshCompleted();
    }

    /**
     * Sets the select-all indicator from the live checked flags, showing it as checked when every
     * type is ticked. An empty list counts as all ticked.
     */
    private void initSelect(ImageView checkIv, TextView checkTv) {
        int checkCount = 0;
        for (int i = 0; i < alarmTypeList.size(); i++) {
            if (alarmTypeList.get(i).isChecked()) {
                checkCount++;
            }
        }

        if (checkCount == alarmTypeList.size()) {
            checkIv.setBackgroundResource(R.mipmap.check_alarm_type2);
            checkTv.setTextColor(ContextCompat.getColor(getContext(), R.color.colors_text11));
        } else {
            checkIv.setBackgroundResource(R.mipmap.check_alarm_type1);
            checkTv.setTextColor(ContextCompat.getColor(getContext(), R.color.colors_text13));
        }
    }

    private void createPopupWindow(View v) {
        // The fragment root only fills the constructor argument. setContentView below replaces it
        // with the inflated popup layout.
        v.measure(0, 0);
        popupWindow = new PopupWindow(v, RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT, true);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.popup_window_view1, null);

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new CustomLinearLayoutManager(getContext()));
        eventTypeListAdapter = new EventTypeListAdapter(alarmTypeList, getActivity());
        recyclerView.setAdapter(eventTypeListAdapter);

        RelativeLayout selectAllAlarmType;
        selectAllAlarmType = view.findViewById(R.id.select_all_alarm_type);
        checkIv = view.findViewById(R.id.check_image_view);
        checkTv = view.findViewById(R.id.check_tv);
        eventTypeListAdapter.setOnItemClickListener((viewHolder, position) -> {
            // Toggles the tapped type and repaints that row directly, without notifying the
            // adapter, then updates the select-all indicator.
            EventTypeListEntity entity = alarmTypeList.get(position);
            boolean checked = entity.isChecked();
            entity.setChecked(!checked);
            if (entity.isChecked()) {
                viewHolder.iv.setBackgroundResource(R.mipmap.check_alarm_type2);
                viewHolder.tv.setTextColor(ContextCompat.getColor(getContext(), R.color.colors_text11));
            } else {
                viewHolder.iv.setBackgroundResource(R.mipmap.check_alarm_type1);
                viewHolder.tv.setTextColor(ContextCompat.getColor(getContext(), R.color.colors_text13));
            }
            initSelect(checkIv, checkTv);
        });

        selectAllAlarmType.setOnClickListener((w) -> {
            // Checks or unchecks every type depending on the toggle, then flips the toggle and
            // redraws all rows.
            if (isSelectAll) {
                checkIv.setBackgroundResource(R.mipmap.check_alarm_type2);
                checkTv.setTextColor(ContextCompat.getColor(getContext(), R.color.colors_text11));
                for (int i = 0; i < alarmTypeList.size(); i++) {
                    EventTypeListEntity entity = alarmTypeList.get(i);
                    if (!entity.isChecked()) {
                        entity.setChecked(true);
                    }
                }
                isSelectAll = false;
                eventTypeListAdapter.notifyDataSetChanged();
            } else {
                checkIv.setBackgroundResource(R.mipmap.check_alarm_type1);
                checkTv.setTextColor(ContextCompat.getColor(getContext(), R.color.colors_text13));
                for (int i = 0; i < alarmTypeList.size(); i++) {
                    EventTypeListEntity entity = alarmTypeList.get(i);
                    if (entity.isChecked()) {
                        entity.setChecked(false);
                    }
                }
                eventTypeListAdapter.notifyDataSetChanged();
                isSelectAll = true;
            }
        });

        TextView submitPop;
        submitPop = view.findViewById(R.id.submit_pop);
        submitPop.setOnClickListener((w) -> {

            // Rebuilds the pending id list from the ticked types, scanning from the end so that
            // positionT ends on the first ticked index. Example: with types 2 and 4 ticked, the
            // ids are [4, 2] and the label is 恶劣天气 with +1. Confirm in the search panel is still
            // needed to commit.
            noSelectAlarmIdList.clear();
            int checked1 = 0;
            int positionT = 0;
            for (int p = alarmTypeList.size() - 1; p >= 0; p--) {
                EventTypeListEntity entity = alarmTypeList.get(p);
                if (entity.isChecked()) {
                    checked1++;
                    String alarmId = entity.getId();
                    noSelectAlarmIdList.add(alarmId);
                    positionT = p;
                }
            }
            // With nothing ticked, positionT stays 0, but the label is then set to empty, so that
            // name goes unused.
            String name = alarmTypeList.get(positionT).getName();
            if (checked1 < alarmTypeList.size()) {
                if (checked1 <= 1) {
                    if (checked1 == 0) {
                        alarmTypeTv.setText("");
                    } else {
                        alarmTypeTv.setText(name);
                    }
                    SelectAlarmMark.setVisibility(View.GONE);
                } else {
                    alarmTypeTv.setText(name);
                    SelectAlarmMark.setText("+" + (checked1 - 1));
                    SelectAlarmMark.setVisibility(View.VISIBLE);
                }
            } else {
                alarmTypeTv.setText("全部");
                SelectAlarmMark.setVisibility(View.GONE);
            }

            popupWindow.dismiss();
        });

        TextView cancelPop;
        cancelPop = view.findViewById(R.id.cancel_pop);
        cancelPop.setOnClickListener((w) -> {
            // Dismisses without restoring the flags, because the next open rebuilds them from the
            // pending list.
            popupWindow.dismiss();
        });
        popupWindow.setTouchable(true);
        popupWindow.setContentView(view);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        // The popup window resizes for the soft keyboard instead of being covered by it.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Stores the pending start in full form and shows it as MM-dd HH:mm:ss. The toast only warns
     * and the value is kept, because confirm does the blocking check. This warning compares
     * against the committed end, mSelectedEndTime.
     */
    private final class StartTimeSetListener implements OnDateSetListener {
        @Override
        public void onDateSet(TimePickerDialog dialog, long millseconds) {
            String text1 = DateUtils.getDate2String(pattern, millseconds);
            String text = DateUtils.getDate2String(pattern1, millseconds);
            startTime.setText(text);
            mSelectedStartTime1 = text1;
            if (DateUtils.changeDates(mSelectedEndTime) < DateUtils.changeDates(mSelectedStartTime1)) {
                Toa.newShowShort(recycler, "开始日期不能大于结束日期，请重新选择");
            }
        }
    }

    /**
     * Stores the pending end in the same two forms and warns when it is earlier than the pending
     * start. Confirm repeats the check and refuses to commit in that case.
     */
    private final class EndTimeSetListener implements OnDateSetListener {
        @Override
        public void onDateSet(TimePickerDialog dialog, long millseconds) {
            String text1 = DateUtils.getDate2String(pattern, millseconds);
            String text = DateUtils.getDate2String(pattern1, millseconds);
            endTime.setText(text);
            mSelectedEndTime1 = text1;
            if (DateUtils.changeDates(mSelectedEndTime1) < DateUtils.changeDates(mSelectedStartTime1)) {
                Toa.newShowShort(recycler, "开始日期不能大于结束日期，请重新选择");
            }
        }
    }
}
