/*
 * Shows a paged alarm list plus a search panel that filters it by alarm source, plate text, time
 * range, risk level and alarm type. Widget edits are pending until search is tapped:
 * setSelectValue copies them into the committed fields, setAllView pushes committed fields back
 * onto the widgets, and initSet restores defaults. getPar builds the list request from that state
 * each time the list presenter asks, and success and showErrInfo apply the paging outcome. Alarm
 * types come from a second presenter whose success splits them by source and then either resets
 * and reloads the list or prunes the id lists. EventBus events trigger resets and reloads.
 */
package com.jallatec.largetransportapp.mvp.home.page;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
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
import com.jallatec.largetransportapp.adapter.AlarmListAdapter;
import com.jallatec.largetransportapp.adapter.AlarmTypeListAdapter;
import com.jallatec.largetransportapp.base.BaseFragment;
import com.jallatec.largetransportapp.common.Logger;
import com.jallatec.largetransportapp.entity.AlarmListEntity;
import com.jallatec.largetransportapp.entity.AlarmTypeListEntity;
import com.jallatec.largetransportapp.entity.MessageEvent1;
import com.jallatec.largetransportapp.entity.MessageEvent3;
import com.jallatec.largetransportapp.entity.MessageEvent8;
import com.jallatec.largetransportapp.entity.SelectEntity;
import com.jallatec.largetransportapp.mvp.alarm.AlarmDetailsActivity;
import com.jallatec.largetransportapp.mvp.home.page.contract.IAlarmListContract;
import com.jallatec.largetransportapp.mvp.home.page.contract.IAlarmTypeListContract;
import com.jallatec.largetransportapp.mvp.home.page.presenter.IAlarmListPresenterImpl;
import com.jallatec.largetransportapp.mvp.home.page.presenter.IAlarmTypeListPresenterImpl;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//报警fragment
public class HomeAlarmFragment extends BaseFragment implements IAlarmListContract.IView {

    /**
     * Pull-to-refresh list whose refresh and load-more callbacks drive paging.
     */
    private PullRecycler recycler;
    private AlarmListAdapter mAdapter;

    private List<AlarmListEntity> mData = new ArrayList<>();
    private IAlarmListPresenterImpl iAlarmListPresenter;
    /**
     * Paging mode of the request in flight: 1 means success replaces the rows, 2 means success
     * appends them.
     */
    private int action = 1;
    /**
     * Page number sent as pageNum; reset to 1 on refresh, raised on load-more, lowered again when
     * load-more fails.
     */
    private int pageCount = 1;

    private LinearLayout showData;
    private RelativeLayout relativeSearch;
    private EditText searchAlarmCarEt;
    private Button selectType1, selectType2, selectType3;
    /**
     * Committed on/off state of the three source buttons, written back to the buttons by
     * setAllView.
     */
    private boolean selected1, selected2, selected3;
    private TextView setTimeTv, riskLevelTv;
    private OptionsPickerView pvOptions1, pvOptions2;
    /**
     * riskOptions and timeOptions are the committed picker indexes; riskOptions1 and timeOptions1
     * are pending indexes set by the picker callbacks. setAllView copies committed into pending,
     * and setSelectValue copies pending back.
     */
    private int riskOptions, timeOptions, riskOptions1, timeOptions1;
    /**
     * Committed labels of the risk and time pickers; timeStr equal to "自定义" is what shows the
     * custom time rows.
     */
    private String riskStr, timeStr;

    private LinearLayout timeSetLinear;
    private TextView startTime, endTime;
    /**
     * Committed texts of the custom start and end time views, restored by setAllView.
     */
    private String startTimeStr, endTimeStr;

    private TextView SelectAlarmMark, alarmTypeTv;
    /**
     * Committed plate search text, also set from a MessageEvent3 parameter.
     */
    private String alarmStr;

    private SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Digits and colons are not pattern letters, so they are copied literally: any instant formats
     * to its date followed by 00:00:00, the start of that day.
     */
    private SimpleDateFormat sf1 = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
    /**
     * Same idea as sf1, giving the date followed by 23:59:59, the end of that day.
     */
    private SimpleDateFormat sf2 = new SimpleDateFormat("yyyy-MM-dd 23:59:59");

    private PopupWindow popupWindow;
    private ImageView checkIv;
    private TextView checkTv;
    private AlarmTypeListAdapter alarmTypeListAdapter;
    private IAlarmTypeListPresenterImpl iAlarmTypeListPresenter;
    /**
     * Sent by getPar; only setSelectValue, initSet and type pruning change it.
     */
    private ArrayList<String> alarmIdList = new ArrayList<>(); //已确认的报警类型id
    /**
     * Overwritten with a copy of alarmIdList each time setAllView runs, so edits left unsubmitted
     * are dropped.
     */
    private ArrayList<String> noSelectAlarmIdList = new ArrayList<>(); //弹窗中勾选的报警类型id
    /**
     * Risk labels in picker order; getPar maps the last three labels to alarmLevel 1, 2 and 3.
     */
    private ArrayList<String> mList = new ArrayList<>();
    /**
     * Time range presets, each with start and end strings, built once in init(view).
     */
    private ArrayList<SelectEntity> mList1 = new ArrayList<>();
    /**
     * Types whose alarm source is "0"; shown when the first source button is selected.
     */
    private List<AlarmTypeListEntity> alarmTypeList1 = new ArrayList<>();
    /**
     * Types whose alarm source is "2"; tied to the second button.
     */
    private List<AlarmTypeListEntity> alarmTypeList2 = new ArrayList<>();
    /**
     * Types whose alarm source is "1"; tied to the third button.
     */
    private List<AlarmTypeListEntity> alarmTypeList3 = new ArrayList<>();
    /**
     * Every loaded type, used to resolve names and as the default selection.
     */
    private List<AlarmTypeListEntity> alarmTypeList4 = new ArrayList<>();
    /**
     * Types of the selected sources, backing the popup adapter; it is only cleared and refilled,
     * never reassigned.
     */
    private List<AlarmTypeListEntity> alarmTypeList = new ArrayList<>();

    private String pattern = "yyyy-MM-dd HH:mm:ss";
    /**
     * Short form shown in the time views; the full pattern is the one stored and sent.
     */
    private String pattern1 = "MM-dd HH:mm:ss";
    /**
     * Committed start and end sent by getPar; the fields ending in 1 hold pending picker values
     * until search commits them.
     */
    private String mSelectedStartTime;//开始时间
    private String mSelectedEndTime;//结束时间
    private String alarmTypeStr;
    private String mSelectedStartTime1;
    private String mSelectedEndTime1;

    private String str = "";
    /**
     * Set by a type 2 MessageEvent3 so the next alarm type load prunes stale ids instead of
     * resetting every filter.
     */
    private boolean isClear;
    /**
     * Toggle for the popup's select-all row: true means the next tap checks every row, false means
     * it unchecks them.
     */
    private boolean isSelectAll = true;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getActivityMsg(MessageEvent1 messageEvent) {
        if (relativeSearch.getVisibility() == View.VISIBLE) relativeSearch.setVisibility(View.GONE);
        initSet();
        setAllView();
        initData();
    }



    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void alarmMsg(MessageEvent3 messageEvent) {
        if (messageEvent.getType() == 1) {
            if (relativeSearch.getVisibility() == View.VISIBLE) relativeSearch.setVisibility(View.GONE);
            initSet();
            // Assigned after initSet, which would otherwise blank it.
            alarmStr = messageEvent.getParameter();
            setAllView();
            initData();
        } else if (messageEvent.getType() == 2) {
            relativeSearch.setVisibility(View.GONE);
            isClear = true;
            iAlarmTypeListPresenter.getMessage();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_alarm, container, false);
        // The type presenter has to be built before getMessage is called on it; its success
        // callback relies on widgets that init(view) sets up.
        getAlarmTypeList();
        iAlarmTypeListPresenter.getMessage();
        init(view);
        // Created after init(view); the refresh listener only reads this field once a refresh
        // happens.
        iAlarmListPresenter = new IAlarmListPresenterImpl(getActivity(), this);
        createPopupWindow(view);

        return view;
    }

    @Override
    public void onResume() {
        recycler.setNoData(false);
        action = 1;
        pageCount = 1;
        recycler.setSelection(0);
        iAlarmListPresenter.getMessage();
        super.onResume();
    }

    //刷新报警列表
    private void initData(){
        init();
        if(!TextUtils.isEmpty(stationStr)){
            recycler.setNoData(false);
            action = 1;
            pageCount = 1;
            recycler.setSelection(0);
            iAlarmListPresenter.getMessage();
        }
    }

    /**
     * Rebuilds the visible type list from the per-source lists in button order. For example, with
     * buttons 1 and 3 selected it holds source "0" types followed by source "1" types.
     */
    private void clear(){
        alarmTypeList.clear();
        if (selectType1.isSelected()) alarmTypeList.addAll(alarmTypeList1);
        if (selectType2.isSelected()) alarmTypeList.addAll(alarmTypeList2);
        if (selectType3.isSelected()) alarmTypeList.addAll(alarmTypeList3);
    }

    private void init(View view) {
        relativeSearch = view.findViewById(R.id.relative_search);
        showData = view.findViewById(R.id.show_data);
        recycler = view.findViewById(R.id.pullRecycler);
        setUpAdapter();
        recycler.setLayoutManager(getLayoutManager());
        recycler.addItemDecoration(getItemDecoration());
        recycler.setAdapter(mAdapter);
        // pageAction 1 is pull-to-refresh and restarts at page 1, with load-more armed again; 2
        // loads the next page. action is kept for success to decide between replace and append.
        recycler.setOnRefreshListener(pageAction -> {
            action = pageAction;
            if (pageAction == 1) {
                pageCount = 1;
                recycler.setNoData(false);
            } else if (pageAction == 2) {
                pageCount++;
            }
            iAlarmListPresenter.getMessage();
        });

        //开始时间
        mSelectedStartTime = DateUtils.getStringDate1();
        //结束时间
        mSelectedEndTime = DateUtils.getStringDate2();

        //自定义时间选择界面
        timeSetLinear = view.findViewById(R.id.time_set_linear);
        startTime = view.findViewById(R.id.alarm_start_time);
        startTime.setText(DateUtils.getStringDate5());
        // Opens at the current time when no committed start exists, otherwise at the committed
        // start converted by DateUtils; the choice goes to StartTimeSetListener.
        startTime.setOnClickListener(v -> {
            TimePickerDialog dialog = (TextUtils.isEmpty(mSelectedStartTime))?
                    TimePickerDialogGetter.getCurrentTimePickerDialog(getActivity(),"开始时间", Type.ALL,new StartTimeSetListener()):
                    TimePickerDialogGetter.getPointedTimePickerDialog(getActivity(),"开始时间",
                            DateUtils.changeDate2Millis(mSelectedStartTime),Type.ALL,new StartTimeSetListener());
            dialog.show(getParentFragmentManager(), "All");
        });
        endTime = view.findViewById(R.id.alarm_end_time);
        endTime.setText(DateUtils.getStringDate6());
        // Mirrors the start picker; the committed end is converted with changeDates rather than
        // changeDate2Millis.
        endTime.setOnClickListener(v -> {
            TimePickerDialog dialog = (TextUtils.isEmpty(mSelectedEndTime))?
                    TimePickerDialogGetter.getCurrentTimePickerDialog(getActivity(),"结束时间", Type.ALL,new EndTimeSetListener()):
                    TimePickerDialogGetter.getPointedTimePickerDialog(getActivity(),"结束时间",
                            DateUtils.changeDates(mSelectedEndTime),Type.ALL,new EndTimeSetListener());
            dialog.show(getParentFragmentManager(), "All");
        });

        //报警类型
        selectType1 = view.findViewById(R.id.select_type_tv1);
        selectType2 = view.findViewById(R.id.select_type_tv2);
        selectType3 = view.findViewById(R.id.select_type_tv3);
        // Deselecting a source also drops its types' ids from the pending selection; selecting it
        // again does not add them back. The visible list and the label are then recomputed from
        // pending ids.
        selectType1.setOnClickListener(v -> {
            if (selectType1.isSelected()){
                selectType1.setSelected(false);
                clearAlarmTypeList(alarmTypeList1);

            }else {
                selectType1.setSelected(true);
            }
            clear();
            setAlarmType(noSelectAlarmIdList);
        });
        selectType2.setOnClickListener(v -> {
            if (selectType2.isSelected()){
                selectType2.setSelected(false);
                clearAlarmTypeList(alarmTypeList2);
            }else {
                selectType2.setSelected(true);
            }
            clear();
            setAlarmType(noSelectAlarmIdList);
        });
        selectType3.setOnClickListener(v -> {
            if (selectType3.isSelected()) {
                selectType3.setSelected(false);
                clearAlarmTypeList(alarmTypeList3);
            }else {
                selectType3.setSelected(true);
            }
            clear();
            setAlarmType(noSelectAlarmIdList);
        });

        SelectAlarmMark = view.findViewById(R.id.tv_select_alarm_mark);
        alarmTypeTv = view.findViewById(R.id.tv_select_alarm_type);
        //打开popupWindow
        RelativeLayout relativeAlarmType = view.findViewById(R.id.relative_alarm_type);
        relativeAlarmType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the popup only when at least one source is on. Before showing, each row's
                // check is reset to whether its id is pending, and the select-all indicator lights
                // when the pending count equals the row count, for example 5 ids for 5 rows.
                if (selectType1.isSelected() || selectType2.isSelected() || selectType3.isSelected()) {
                    for (int i = alarmTypeList.size() - 1; i >= 0; i--) {
                        alarmTypeList.get(i).setChecked(false);
                        String s1 = alarmTypeList.get(i).getAlarmId();
                        for (int j = noSelectAlarmIdList.size() - 1; j >= 0; j--) {
                            if (noSelectAlarmIdList.get(j).equals(s1)) {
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
                    popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                    popupWindow.update();
                    alarmTypeListAdapter.notifyDataSetChanged();
                }
            }
        });
        alarmTypeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same behaviour as the row above, with the popup anchored on the tapped label.
                if (selectType1.isSelected() || selectType2.isSelected() || selectType3.isSelected()) {
                    for (int i = alarmTypeList.size() - 1; i >= 0; i--) {
                        alarmTypeList.get(i).setChecked(false);
                        String s1 = alarmTypeList.get(i).getAlarmId();
                        for (int j = noSelectAlarmIdList.size() - 1; j >= 0; j--) {
                            if (noSelectAlarmIdList.get(j).equals(s1)) {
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
                    popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                    popupWindow.update();
                    alarmTypeListAdapter.notifyDataSetChanged();
                }
            }
        });

        //搜索车牌号或id
        searchAlarmCarEt = view.findViewById(R.id.search_alarm_car_et);
        // An empty listener makes the panel clickable, so taps on its background are consumed and
        // do not reach the views behind it.
        relativeSearch.setOnClickListener(v -> {});
        RelativeLayout search = view.findViewById(R.id.search_alarm);
        search.setOnClickListener(v -> relativeSearch.setVisibility(View.VISIBLE));

        // Preset bounds are computed once, so they stay fixed to the day the view was created.
        String todayS = sf1.format(new Date(System.currentTimeMillis()));
        String todayE = sf2.format(new Date(System.currentTimeMillis()));
        String ysdS = sf1.format(new Date(DateUtils.getDayDifferMillis(-1)));
        String ysdE = sf2.format(new Date(DateUtils.getDayDifferMillis(-1)));
        String bysdS = sf1.format(new Date(DateUtils.getDayDifferMillis(-2)));
        String bysdE = sf2.format(new Date(DateUtils.getDayDifferMillis(-2)));
        mList1.add(new SelectEntity("今天", todayS, todayE, 0));
        mList1.add(new SelectEntity("昨天一天", ysdS, ysdE, 1));
        mList1.add(new SelectEntity("前天一天", bysdS, bysdE, 2));
        // Spans the start of yesterday to the end of today, built from the ysdS and todayE
        // strings.
        mList1.add(new SelectEntity("昨天到今天", ysdS, todayE, 3));
        mList1.add(new SelectEntity("前天到今天", bysdS, todayE, 4));
        // The custom entry has no bounds; setSelectValue keeps the picker times for it.
        mList1.add(new SelectEntity("自定义", 5));

        //设置时间
        setTimeTv = view.findViewById(R.id.set_time_tv);
        // Stores the pending index and label, and shows the custom time rows only for "自定义";
        // nothing is committed until search.
        pvOptions2 = new OptionsPickerBuilder(getContext(), (options1, options2, options3, v) -> {
            timeOptions1 = options1;
            String name = mList1.get(options1).getName();
            setTimeTv.setText(name);
            if ("自定义".equals(name)) {
                timeSetLinear.setVisibility(View.VISIBLE);
            } else {
                timeSetLinear.setVisibility(View.GONE);
            }
        }).setSubmitColor(ContextCompat.getColor(getContext(), R.color.colors_text11))
                .setCancelColor(ContextCompat.getColor(getContext(), R.color.colors_text11)).build();
        pvOptions2.setPicker(mList1);
        setTimeTv.setOnClickListener(v -> pvOptions2.show());

        //风险等级
        mList.add("全部");
        mList.add("低风险");
        mList.add("中风险");
        mList.add("高风险");
        riskLevelTv = view.findViewById(R.id.risk_level_tv);
        // Stores the pending risk index and label; getPar reads the label text directly.
        pvOptions1 = new OptionsPickerBuilder(getContext(), (options1, options2, options3, v) -> {
            riskOptions1 = options1;
            String riskLevel = mList.get(options1);
            riskLevelTv.setText(riskLevel);
        }).setSubmitColor(ContextCompat.getColor(getContext(), R.color.colors_text11))
                .setCancelColor(ContextCompat.getColor(getContext(), R.color.colors_text11)).build();
        pvOptions1.setPicker(mList);
        riskLevelTv.setOnClickListener(v -> pvOptions1.show());

        //取消
        TextView cancel = view.findViewById(R.id.search_cancel_text);
        // Restores the widgets from committed state, discarding pending edits.
        cancel.setOnClickListener(v -> {
            relativeSearch.setVisibility(View.GONE);
            setAllView();
        });

        //重置
        TextView reset = view.findViewById(R.id.reset_text);
        // Resets both committed and widget state to defaults but does not search.
        reset.setOnClickListener(v -> {
            initSet();
            setAllView();
        });

        //搜索
        TextView searchGo = view.findViewById(R.id.search_go_text);
        searchGo.setOnClickListener(v -> {
            // The range check runs only when both pending times are set, and regardless of the
            // chosen preset.
            if(!TextUtils.isEmpty(mSelectedEndTime1)&&!TextUtils.isEmpty(mSelectedStartTime1)){
                if(DateUtils.changeDates(mSelectedEndTime1) < DateUtils.changeDates(mSelectedStartTime1)){
                    Toa.newShowShort(recycler,"开始日期不能大于结束日期，请重新选择");
                    return;
                }
            }
            // Commit first, then re-apply, so the widgets and pending ids match exactly what the
            // refresh will send.
            setSelectValue();
            setAllView();
            recycler.autofresh();
            relativeSearch.setVisibility(View.GONE);
        });
    }

    //清理所选择的报警类型
    private void clearAlarmTypeList(List<AlarmTypeListEntity> alarmTypeList) {
        for (int i = noSelectAlarmIdList.size()-1; i >= 0; i--) {
            String str = noSelectAlarmIdList.get(i);
            for (int j = alarmTypeList.size()-1; j >= 0 ; j--) {
                if (str.equals(alarmTypeList.get(j).getAlarmId())){
                    noSelectAlarmIdList.remove(i);
                }
            }
        }
    }

    private final class StartTimeSetListener implements OnDateSetListener {

        @Override
        public void onDateSet(TimePickerDialog timePicker, long millseconds) {
            String s = DateUtils.getDate2String(pattern,millseconds);
            String s1 = DateUtils.getDate2String(pattern1,millseconds);
            startTime.setText(s1);
            mSelectedStartTime1 = s;
            if(DateUtils.changeDates(mSelectedEndTime1) < DateUtils.changeDates(mSelectedStartTime1)){
                Toa.newShowShort(recycler,"开始日期不能大于结束日期，请重新选择");
            }
        }
    }

    private final class EndTimeSetListener implements OnDateSetListener {

        @Override
        public void onDateSet(TimePickerDialog timePicker, long millseconds) {
            String s = DateUtils.getDate2String(pattern,millseconds);
            String s1 = DateUtils.getDate2String(pattern1,millseconds);
            endTime.setText(s1);
            mSelectedEndTime1 = s;
            if (DateUtils.changeDates(mSelectedEndTime1) < DateUtils.changeDates(mSelectedStartTime1)) {
                Toa.newShowShort(recycler, "开始日期不能大于结束日期，请重新选择");
            }
        }
    }

    //设置报警类型
    private void setAlarmType(ArrayList<String> noSelectAlarmIdList){
        if (noSelectAlarmIdList.size() > 0){
            if (noSelectAlarmIdList.size() == alarmTypeList.size()){
                alarmTypeTv.setText("全部");
                SelectAlarmMark.setVisibility(View.GONE);
            }else {
                for (int i = 0; i < alarmTypeList4.size(); i++) {
                    if (noSelectAlarmIdList.get(noSelectAlarmIdList.size() - 1).equals(alarmTypeList4.get(i).getAlarmId())) {
                        alarmTypeTv.setText(alarmTypeList4.get(i).getAlarmName());
                        break;
                    }
                }
                if (noSelectAlarmIdList.size() > 1) {
                    SelectAlarmMark.setText("+" + (noSelectAlarmIdList.size() - 1));
                    SelectAlarmMark.setVisibility(View.VISIBLE);
                } else {
                    SelectAlarmMark.setVisibility(View.GONE);
                }
            }
        }else {
            alarmTypeTv.setText("");
            SelectAlarmMark.setVisibility(View.GONE);
        }
    }

    /**
     * Applies committed state to the widgets. clear() must run before setAlarmType because the
     * "全部" test compares against the rebuilt visible list; the pending ids then restart as a copy
     * of the committed ids.
     */
    private void setAllView(){
        selectType1.setSelected(selected1);
        selectType2.setSelected(selected2);
        selectType3.setSelected(selected3);
        searchAlarmCarEt.setText(alarmStr);
        if ("自定义".equals(timeStr)) {
            timeSetLinear.setVisibility(View.VISIBLE);
        }else {
            timeSetLinear.setVisibility(View.GONE);
        }
        pvOptions1.setSelectOptions(riskOptions);
        pvOptions2.setSelectOptions(timeOptions);
        riskOptions1 = riskOptions;
        timeOptions1 = timeOptions;
        setTimeTv.setText(timeStr);
        riskLevelTv.setText(riskStr);
        startTime.setText(startTimeStr);
        endTime.setText(endTimeStr);

        clear();
        setAlarmType(alarmIdList);
        noSelectAlarmIdList.clear();
        noSelectAlarmIdList.addAll(alarmIdList);

    }

    /**
     * Commits widget and pending values. For a preset time label, the start and end are replaced
     * by that preset's bounds; for "自定义" the pending picker times stay.
     */
    private void setSelectValue() {
        selected1 = selectType1.isSelected();
        selected2 = selectType2.isSelected();
        selected3 = selectType3.isSelected();
        alarmStr = searchAlarmCarEt.getText().toString();
        timeStr = setTimeTv.getText().toString();
        riskStr = riskLevelTv.getText().toString();
        timeOptions = timeOptions1;
        riskOptions = riskOptions1;
        startTimeStr = startTime.getText().toString();
        endTimeStr = endTime.getText().toString();
        mSelectedStartTime = mSelectedStartTime1;
        mSelectedEndTime = mSelectedEndTime1;
        for (int i = 0; i < mList1.size(); i++) {
            if (!"自定义".equals(timeStr)){
                if (timeStr.equals(mList1.get(i).getName())){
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
     * Defaults are all three sources, no plate text, preset "今天", risk "全部" and every loaded type.
     * Before the types arrive the id lists stay empty.
     */
    private void initSet(){
        selected1 = true;
        selected2 = true;
        selected3 = true;
        alarmStr = "";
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
        riskStr = "全部";
        noSelectAlarmIdList.clear();
        // Ids are added in reverse, so for types A, B, C the list is [C, B, A] and setAlarmType's
        // last element is the first type, A.
        for (int i = (alarmTypeList4.size()-1); i >= 0; i--) {
            noSelectAlarmIdList.add(alarmTypeList4.get(i).getAlarmId());
        }
        alarmIdList.clear();
        alarmIdList.addAll(noSelectAlarmIdList);
        alarmTypeList.clear();
        alarmTypeList.addAll(alarmTypeList4);
    }

    /**
     * 设置RecyclerView的分割线
     *
     */
    private RecyclerView.ItemDecoration getItemDecoration() {
        return new RecyclerViewDividerItemDecoration(20);
    }

    /**
     * 初始化列表适配器，点击条目进入报警详情
     */
    protected void setUpAdapter() {
        // The adapter is handed mData itself, and success clears and extends that same list.
        mAdapter = new AlarmListAdapter(mData);
        mAdapter.setOnItemClickListener((view, position) -> {
            // Passes the tapped row's time, id, alarmId as a string and group to the detail
            // screen, with request code 1002.
            Intent intent = new Intent(getActivity(), AlarmDetailsActivity.class);
            intent.putExtra("alarmTime", mData.get(position).getAlarmTime());
            intent.putExtra("alarmId", String.valueOf(mData.get(position).getAlarmId()));
            intent.putExtra("id", mData.get(position).getId());
            intent.putExtra("groupId", mData.get(position).getGroupId());
            startActivityForResult(intent, 1002);
        });
    }

    /**
     * RecyclerView的默认布局管理器为LinearLayoutManager
     */
    protected ILayoutManager getLayoutManager() {
        return new CustomLinearLayoutManager(getContext());
    }

    @Override
    public void success(List<AlarmListEntity> result, String totalNum) {

        // Anything other than a load-more replaces the rows.
        if (action != 2) {
            mData.clear();
        }
        // A page shorter than the 30 requested in getPar means there is no next page. For example,
        // 12 rows marks the end, while exactly 30 leaves load-more possible.
        if (result.size() < 30) {
            recycler.setNoData(true);
        }
        mData.addAll(result);
        mAdapter.notifyDataSetChanged();
        recycler.onRefreshCompleted();
        // Load-more is off while nothing at all is shown, and on again once rows are.
        if(mData.size() == 0){
            recycler.enableLoadMore(false);
            showData.setVisibility(View.VISIBLE);
        }else {
            recycler.enableLoadMore(true);
            showData.setVisibility(View.GONE);
        }
        // Publishes the server total as a sticky MessageEvent8 so later subscribers still receive
        // it.
        EventBus.getDefault().postSticky(new MessageEvent8(1,totalNum));
    }

    @Override
    public String getPar() {
        // 参数
        Map<String, Object> map = new HashMap<>();
        // 获取页码
        map.put("pageNum", "" + pageCount);
        // 每一页显示多少
        map.put("pageSize", "30");
        List<Object> list = new ArrayList<>();
        // Button 1 sends source 0, button 2 sends source 2 and button 3 sends source 1, the same
        // mapping the type loader uses to fill the three lists.
        if (selectType1.isSelected()) {
            list.add(0);
        }
        if (selectType2.isSelected()) {
            list.add(2);
        }
        if (selectType3.isSelected()) {
            list.add(1);
        }
        // With no source selected, [-1] is sent instead of an empty list.
        if (list.size() == 0) {
            list.add(-1);
        }
        map.put("alarmSourceIds", list);
        // 车牌号
        if (!TextUtils.isEmpty(searchAlarmCarEt.getText().toString())) {
            map.put("certId", searchAlarmCarEt.getText().toString());
        }
        // 项目组ID
        map.put("groupId", gid);
        // 风险等级:低风险（1）、中风险（2）、高风险（3）
        if ("低风险".equals(riskLevelTv.getText().toString())) {
            map.put("alarmLevel", "1");
        }else if ("中风险".equals(riskLevelTv.getText().toString())) {
            map.put("alarmLevel", "2");
        }else if ("高风险".equals(riskLevelTv.getText().toString())) {
            map.put("alarmLevel", "3");
        }
        // 开始日期
        if (!TextUtils.isEmpty(mSelectedStartTime)) {
            map.put("alarmQueryStartTime", mSelectedStartTime);
        }
        // 结束日期
        if (!TextUtils.isEmpty(mSelectedEndTime)) {
            map.put("alarmQueryEndTime", mSelectedEndTime);
        }

        // Type ids are sent only once types have loaded; an empty committed selection sends
        // ["-1"].
        if (alarmTypeList4.size()>0){
            if (alarmIdList.size() > 0) {
                map.put("alarmIdList", alarmIdList);
            }else {
                List<String> noTypeList = new ArrayList<>();
                noTypeList.add("-1");
                map.put("alarmIdList", noTypeList);
            }
        }


        String parameter = JSON.toJSONString(map);
        Logger.e("参数：" + parameter);

        return parameter;
    }

    @Override
    public void showErrInfo(String errInfo) {
        Toa.newShowShort(recycler, errInfo);
        if (action == 2) {
            pageCount--;
        }
        recycler.onRefreshCompleted();
    }

    private void getAlarmTypeList() {
        // The type view is an anonymous implementation whose results feed the three source lists
        // and the full list.
        iAlarmTypeListPresenter = new IAlarmTypeListPresenterImpl(getActivity(), new IAlarmTypeListContract.IView() {
            @Override
            public void success(List<AlarmTypeListEntity> result) {
                alarmTypeList1.clear();
                alarmTypeList3.clear();
                alarmTypeList2.clear();
                alarmTypeList4.clear();
                for (int i = 0; i < result.size(); i++) {
                    // Sources are tested independently; a type with any other source value appears
                    // only in the full list.
                    if ("0".equals(result.get(i).getAlarmSource())) {
                        alarmTypeList1.add(result.get(i));
                    }
                    if ("1".equals(result.get(i).getAlarmSource())) {
                        alarmTypeList3.add(result.get(i));
                    }
                    if ("2".equals(result.get(i).getAlarmSource())) {
                        alarmTypeList2.add(result.get(i));
                    }
                }
                alarmTypeList4.addAll(result);
                // After a type 2 event, ids no longer among the loaded types are removed from both
                // id lists, and the existing filters are re-applied. Otherwise every filter resets
                // to the new types and the list reloads.
                if (isClear){
                    isClear = false;
                    clear();
                    // 移除新报警类型列表中已不存在的id
                    for (int i = noSelectAlarmIdList.size()-1; i >= 0 ; i--) {
                        boolean a = false;
                        for (int j = alarmTypeList4.size()-1; j >= 0; j--) {
                           if (noSelectAlarmIdList.get(i).equals(alarmTypeList4.get(j).getAlarmId())){
                               a = true;
                           }
                        }
                        if (!a){
                            noSelectAlarmIdList.remove(i);
                        }
                    }
                    for (int i = alarmIdList.size()-1; i >= 0 ; i--) {
                        boolean a = false;
                        for (int j = alarmTypeList4.size()-1; j >= 0; j--) {
                            if (alarmIdList.get(i).equals(alarmTypeList4.get(j).getAlarmId())){
                                a = true;
                            }
                        }
                        if (!a){
                            alarmIdList.remove(i);
                        }
                    }
                    setAllView();
                }else {
                    initSet();
                    setAllView();
                    initData();
                }

            }

            @Override
            public String getPar() {
                // 参数
                Map<String, Object> map = new HashMap<>();
                String parameter = JSON.toJSONString(map);
                return parameter;
            }

            @Override
            public void showErrInfo(String errInfo) {
                Toa.newShowShort(recycler, errInfo);
            }
        });
    }

    /**
     * Lights the select-all indicator when every visible row is checked, which includes an empty
     * list where 0 equals 0.
     */
    private void initSelect(ImageView imageView, TextView textView) {
        int allSelect = 0;
        for (int i = 0; i < alarmTypeList.size(); i++) {
            if (alarmTypeList.get(i).isChecked()) {
                allSelect++;
            }
        }
        if (allSelect == alarmTypeList.size()) {
            imageView.setBackgroundResource(R.mipmap.check_alarm_type2);
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.colors_text11));
        } else {
            imageView.setBackgroundResource(R.mipmap.check_alarm_type1);
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.colors_text13));
        }
    }

    private void createPopupWindow(View v) {
        // The popup is full screen and focusable; its content is replaced by the inflated layout
        // near the end of this method.
        v.measure(0, 0);
        popupWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.popup_window_view1, null);
        RecyclerView recyclerView = inflate.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new CustomLinearLayoutManager(getContext()));
        alarmTypeListAdapter = new AlarmTypeListAdapter(alarmTypeList, getActivity());
        recyclerView.setAdapter(alarmTypeListAdapter);

        RelativeLayout relativeLayout = inflate.findViewById(R.id.select_all_alarm_type);
        checkIv = inflate.findViewById(R.id.check_image_view);
        checkTv = inflate.findViewById(R.id.check_tv);
        // Flips the tapped type's checked flag, updates that row's icon and text colour directly,
        // then re-evaluates select-all.
        alarmTypeListAdapter.setOnItemClickListener((height, position) -> {
            AlarmTypeListEntity alarmTypeListEntity = alarmTypeList.get(position);
            boolean checked = alarmTypeListEntity.isChecked();
            alarmTypeListEntity.setChecked(!checked);
            if (alarmTypeListEntity.isChecked()) {
                height.iv.setBackgroundResource(R.mipmap.check_alarm_type2);
                height.tv.setTextColor(ContextCompat.getColor(getContext(), R.color.colors_text11));
            } else {
                height.iv.setBackgroundResource(R.mipmap.check_alarm_type1);
                height.tv.setTextColor(ContextCompat.getColor(getContext(), R.color.colors_text13));
            }
            initSelect(checkIv, checkTv);
        });

        // Checks or unchecks every visible row according to isSelectAll, then flips it.
        relativeLayout.setOnClickListener(view -> {
            if (isSelectAll) {
                checkIv.setBackgroundResource(R.mipmap.check_alarm_type2);
                checkTv.setTextColor(ContextCompat.getColor(getContext(), R.color.colors_text11));
                for (int i = 0; i < alarmTypeList.size(); i++) {
                    AlarmTypeListEntity alarmTypeListEntity = alarmTypeList.get(i);
                    boolean checked = alarmTypeListEntity.isChecked();
                    if (!checked) {
                        alarmTypeListEntity.setChecked(true);
                    }
                }
                isSelectAll = false;
                alarmTypeListAdapter.notifyDataSetChanged();
            } else {
                checkIv.setBackgroundResource(R.mipmap.check_alarm_type1);
                checkTv.setTextColor(ContextCompat.getColor(getContext(), R.color.colors_text13));
                for (int i = 0; i < alarmTypeList.size(); i++) {
                    AlarmTypeListEntity alarmTypeListEntity = alarmTypeList.get(i);
                    boolean checked = alarmTypeListEntity.isChecked();
                    if (checked) {
                        alarmTypeListEntity.setChecked(false);
                    }
                }
                alarmTypeListAdapter.notifyDataSetChanged();
                isSelectAll = true;
            }
        });

        TextView submitTv = inflate.findViewById(R.id.submit_pop);
        // Rebuilds the pending ids from the checked rows without committing them. Because the loop
        // runs backwards, alarmTypePosition ends at the lowest checked index, whose id is added
        // last, matching setAlarmType's last-element rule. For example, checked rows 1, 4 and 6 of
        // 8 show row 1's name and "+2".
        submitTv.setOnClickListener(view -> {

            noSelectAlarmIdList.clear();
            int alarmTypePosition = 0;
            int allSelect = 0;
            for (int i = alarmTypeList.size() - 1; i >= 0; i--) {
                AlarmTypeListEntity alarmTypeListEntity = alarmTypeList.get(i);
                if (alarmTypeListEntity.isChecked()) {
                    allSelect++;
                    noSelectAlarmIdList.add(alarmTypeListEntity.getAlarmId());
                    alarmTypePosition = i;
                }
            }
            String alarmName = alarmTypeList.isEmpty() ? "" : alarmTypeList.get(alarmTypePosition).getAlarmName();
            if (allSelect < alarmTypeList.size()) {
                if (allSelect <= 1) {
                    if (allSelect == 0) {
                        alarmTypeTv.setText("");
                    } else {
                        alarmTypeTv.setText(alarmName);
                    }
                    SelectAlarmMark.setVisibility(View.GONE);
                } else {
                    alarmTypeTv.setText(alarmName);
                    SelectAlarmMark.setText("+" + (allSelect - 1));
                    SelectAlarmMark.setVisibility(View.VISIBLE);
                }
            } else {
                alarmTypeTv.setText("全部");
                SelectAlarmMark.setVisibility(View.GONE);
            }

            popupWindow.dismiss();
        });
        TextView cancelTv = inflate.findViewById(R.id.cancel_pop);
        // Dismisses without touching the pending ids; row checks are rebuilt from them on the next
        // open.
        cancelTv.setOnClickListener(view -> popupWindow.dismiss());
        popupWindow.setTouchable(true);
        popupWindow.setContentView(inflate);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        // Resizes the window for the keyboard while the popup is shown.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

}
