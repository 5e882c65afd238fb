/*
 * Shows a vehicle's temperature monitoring screen: a line chart of speed and up to four
 * temperature probes, per-probe statistics lists, an alarm list and an over-temperature count, all
 * for a chosen time range. Tabs pick today, yesterday or a custom range, and each confirmed range
 * is written to oilBeginTime and oilEndTime. The presenter then pulls the request JSON from getPar
 * and returns results through success. success refills the shared lists mData and
 * tempStatisInfoList in place, because the adapters, the chart's axis formatter, the marker view
 * and the landscape hand-off all read those same list objects. showLineChart uses chartLineChart
 * and xAxis, which initData sets up.
 */
package com.jallatec.largetransportapp.mvp.temperature;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.google.android.material.tabs.TabLayout;
import com.jallatec.largetransportapp.R;
import com.jallatec.largetransportapp.adapter.OilMonitorAdapter;
import com.jallatec.largetransportapp.adapter.TempChartTitleListAdapter;
import com.jallatec.largetransportapp.adapter.TempListAdapter;
import com.jallatec.largetransportapp.adapter.TempMarkerListAdapter;
import com.jallatec.largetransportapp.base.BaseAppCompatActivity;
import com.jallatec.largetransportapp.common.Logger;
import com.jallatec.largetransportapp.entity.MessageEvent6;
import com.jallatec.largetransportapp.entity.OilMonitorAlarmInfo;
import com.jallatec.largetransportapp.entity.TempChartInfoEntity;
import com.jallatec.largetransportapp.entity.TempStatisInfoEntity;
import com.jallatec.largetransportapp.mvp.temperature.contract.ITemperatureMonitorContract;
import com.jallatec.largetransportapp.mvp.temperature.presenter.ITemperatureMonitorPresenterImpl;
import com.jallatec.largetransportapp.utils.DateUtils;
import com.jallatec.largetransportapp.utils.NoDoubleClickUtils;
import com.jallatec.largetransportapp.utils.TimePickerDialogGetter;
import com.jallatec.largetransportapp.utils.Toa;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 温度监控
 */
public class TemperatureMonitorActivity extends BaseAppCompatActivity {
    /**
     * Read from the launching intent; used for the layout call and as a request parameter.
     */
    private String certId;
    private LineChart chartLineChart;
    private XAxis xAxis;
    private YAxis leftYAxis;
    private YAxis rightYaxis;
    private Legend legend;

    private ImageView horizontalScreenIv;
    private LinearLayout carSpeedll;
    /**
     * Chart points; a point's index in this list is its x value, which the axis formatter maps
     * back to that point's time label.
     */
    private List<TempChartInfoEntity> mData = new ArrayList<>();
    /**
     * Last custom range confirmed with the search button; copied back into the picker fields
     * whenever the custom tab opens its panel.
     */
    private String mSelectedStartTime;
    private String mSelectedEndTime;
    private TextView mStartTime, mEndTime;
    private TabLayout mTabLayout;
    private ITemperatureMonitorPresenterImpl iTemperatureMonitorPresenter;
    /**
     * Range actually sent by getPar; set by the today/yesterday tabs or by the search button.
     */
    private String oilBeginTime;
    private String oilEndTime;
    private LinearLayout noData;
    private OilMonitorAdapter mAdapter;
    private List<OilMonitorAlarmInfo> oilMonitorAlarmInfoList = new ArrayList<>();

    private TextView numberOvertemperatureTv;


    private LinearLayout noTempDatall;
    private RecyclerView tempRecycler;
    private TempListAdapter tempListAdapter;
    private TempChartTitleListAdapter tempChartTitleListAdapter;

    /**
     * One entry per probe, shared by three adapters and the marker; each entry's tempId ("1" to
     * "4") decides which temperature line showLineChart draws.
     */
    private List<TempStatisInfoEntity> tempStatisInfoList = new ArrayList<>();

    private SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * The time part is literal text, so formatting any moment of a day gives that day's start here
     * and its end with twosf.
     */
    private SimpleDateFormat onesf = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
    private SimpleDateFormat twosf = new SimpleDateFormat("yyyy-MM-dd 23:59:59");
    /**
     * Position of the tab whose range was last queried; cancel returns the selection to it.
     */
    private int noSelect;
    /**
     * When false, the next tab selected or reselected callback does nothing except set this back
     * to true, so a tab change made in code causes no query.
     */
    private boolean noSelectb = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before setContentView because the base class overload takes it as an argument.
        certId = getIntent().getStringExtra("certId");
        setContentView(R.layout.activity_temperature_monitor, certId);

        // The anonymous view is the presenter's only path back to this screen: results arrive in
        // success, errors in showErrInfo.
        iTemperatureMonitorPresenter = new ITemperatureMonitorPresenterImpl(this, new ITemperatureMonitorContract.IView() {
            @Override
            public void success(List<TempChartInfoEntity> tempChartInfoEntityList, List<OilMonitorAlarmInfo> oilMonitorAlarmInfoList, List<TempStatisInfoEntity> tempStatisInfoEntityList, String overtemperatureNumber) {
                numberOvertemperatureTv.setText(overtemperatureNumber);

                // The parameter has the same name as the field, so the field is qualified; it is
                // cleared and refilled rather than replaced because mAdapter holds this same list
                // instance.
                TemperatureMonitorActivity.this.oilMonitorAlarmInfoList.clear();
                if (oilMonitorAlarmInfoList.size() > 0) {
                    TemperatureMonitorActivity.this.oilMonitorAlarmInfoList.addAll(oilMonitorAlarmInfoList);
                    noData.setVisibility(View.GONE);
                } else {
                    noData.setVisibility(View.VISIBLE);
                }
                mAdapter.notifyDataSetChanged();


                // Cleared in place, since the axis formatter, marker entries and the sticky event
                // all refer to this list object.
                mData.clear();
                if (tempChartInfoEntityList.size() > 0) {
                    mData.addAll(tempChartInfoEntityList);
                }
                tempStatisInfoList.clear();
                // The speed panel and the statistics list appear only when at least one probe
                // statistic came back; otherwise the no-data hint replaces them.
                if (tempStatisInfoEntityList.size() > 0) {
                    tempStatisInfoList.addAll(tempStatisInfoEntityList);
                    carSpeedll.setVisibility(View.VISIBLE);
                    noTempDatall.setVisibility(View.GONE);
                    tempRecycler.setVisibility(View.VISIBLE);
                } else {
                    tempRecycler.setVisibility(View.GONE);
                    noTempDatall.setVisibility(View.VISIBLE);
                    carSpeedll.setVisibility(View.GONE);
                }

                tempChartTitleListAdapter.notifyDataSetChanged();
                // The statistics adapter is attached again before being notified, and the chart is
                // rebuilt last so its data sets match the refreshed probe list.
                tempRecycler.setAdapter(tempListAdapter);
                tempListAdapter.notifyDataSetChanged();
                // The first argument becomes the speed line's label.
                showLineChart("车速", "温度");
            }

            @Override
            public String getPar() {
                // Built on every request, so the range comes from whatever oilBeginTime and
                // oilEndTime hold at call time; the other ids come straight from the intent
                // extras.
                Map<String, Object> map = new HashMap<>();
                map.put("certId", certId);
                map.put("carId", getIntent().getStringExtra("carId"));
                map.put("beginTime", oilBeginTime);
                map.put("endTime", oilEndTime);
                map.put("certColor", getIntent().getStringExtra("certColor"));
                map.put("groupId", getIntent().getStringExtra("groupId"));
                String s = JSON.toJSONString(map);
                Logger.e("参数" + s);
                return s;
            }

            @Override
            public void showErrInfo(String msg) {
                // Errors are shown as a short toast anchored on the base class title bar.
                Toa.newShowShort(titleBar, msg);
            }
        });

        initView();
        initData();
    }


    protected void initView() {
        RelativeLayout relativeTime = findViewById(R.id.relative_search);
        // Giving the panel a click listener makes it clickable, so taps on the panel are taken by
        // it.
        relativeTime.setOnClickListener(v -> {

        });


        noData = findViewById(R.id.no_data_ll);
        numberOvertemperatureTv = findViewById(R.id.number_overtemperature_tv);


        carSpeedll = findViewById(R.id.car_speed_ll);
        horizontalScreenIv = findViewById(R.id.horizontal_screen_iv);
        horizontalScreenIv.setOnClickListener(v -> {
            // The sticky post carries the same mData and tempStatisInfoList objects, and a sticky
            // event stays available to a subscriber that registers after it is posted.
            startActivity(new Intent(this, TemperatureHorizontalScreenActivity.class));
            EventBus.getDefault().postSticky(new MessageEvent6(
                    mData, tempStatisInfoList
            ));
        });

        // Defaults for the custom range come from DateUtils; they are shown only after the custom
        // tab is chosen.
        mSelectedStartTime = DateUtils.getStringDate1();
        mSelectedEndTime = DateUtils.getStringDate();

        mStartTime = findViewById(R.id.search_start_time);
        mStartTime.setText(mSelectedStartTime);
        mStartTime.setOnClickListener(v -> {
            // Repeated taps are ignored so that only one picker opens.
            if (NoDoubleClickUtils.isDoubleClick(v)) {
                return;
            }
            TimePickerDialog dialog;
            // An empty field opens the picker at the current time; otherwise the field's text is
            // parsed by DateUtils.changeDates and the picker opens at that moment.
            if (TextUtils.isEmpty(mStartTime.getText().toString())) {
                dialog = TimePickerDialogGetter.getCurrentTimePickerDialog(TemperatureMonitorActivity.this, "请选择开始时间", Type.ALL, new StartTimeSetListener());
            } else {
                dialog = TimePickerDialogGetter.getPointedTimePickerDialog(TemperatureMonitorActivity.this, "请选择开始时间", DateUtils.changeDates(mStartTime.getText().toString()), Type.ALL, new StartTimeSetListener());
            }
            // The chosen time only updates the field text; nothing is queried until the search
            // button is pressed.
            dialog.show(getSupportFragmentManager(), "All");
        });
        mEndTime = findViewById(R.id.search_end_time);
        mEndTime.setText(mSelectedEndTime);
        mEndTime.setOnClickListener(v -> {
            if (NoDoubleClickUtils.isDoubleClick(v)) {
                return;
            }
            TimePickerDialog dialog;
            if (TextUtils.isEmpty(mEndTime.getText().toString())) {
                dialog = TimePickerDialogGetter.getCurrentTimePickerDialog(TemperatureMonitorActivity.this, "请选择结束时间", Type.ALL, new EndTimeSetListener());
            } else {
                dialog = TimePickerDialogGetter.getPointedTimePickerDialog(TemperatureMonitorActivity.this, "请选择结束时间", DateUtils.changeDates(mEndTime.getText().toString()), Type.ALL, new EndTimeSetListener());
            }
            dialog.show(getSupportFragmentManager(), "All");
        });


        mTabLayout = findViewById(R.id.search_tablayout);
        String[] tabTitles = new String[]{"今天", "昨天", "自定义"};

        for (int i = 0; i < tabTitles.length; i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.tab_view_search, null);
            TextView tvTabDes = view.findViewById(R.id.tv_tab_des);
            tvTabDes.setText(tabTitles[i]);
            // Each tab's tag is its Integer index 0, 1 or 2, and the listener compares
            // String.valueOf(tag) with "0", "1" and "2".
            mTabLayout.addTab(mTabLayout.newTab().setCustomView(view).setTag(i));
        }
        //设置TabLayout选中监听
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Logger.e("onTabSelected" + tab.getTag());
                if (noSelectb) {
                    if ("2".equals(String.valueOf(tab.getTag()))) {
                        mStartTime.setText(mSelectedStartTime);
                        mEndTime.setText(mSelectedEndTime);
                        relativeTime.setVisibility(View.VISIBLE);
                    } else if ("1".equals(String.valueOf(tab.getTag()))) {
                        noSelect = tab.getPosition();
                        // The moment from getDayDifferMillis(-1) is formatted to 00:00:00 and
                        // 23:59:59 of its own day, giving a whole-day range.
                        oilBeginTime = onesf.format(new Date(DateUtils.getDayDifferMillis(-1)));
                        oilEndTime = twosf.format(new Date(DateUtils.getDayDifferMillis(-1)));
                        iTemperatureMonitorPresenter.getMessage();
                    } else if ("0".equals(String.valueOf(tab.getTag()))) {
                        noSelect = tab.getPosition();
                        oilBeginTime = onesf.format(new Date(System.currentTimeMillis()));
                        oilEndTime = twosf.format(new Date(System.currentTimeMillis()));
                        iTemperatureMonitorPresenter.getMessage();
                    }
                } else {
                    noSelectb = true;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                Logger.e("onTabUnselected" + tab.getTag());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                Logger.e("onTabReselected" + tab.getTag());

                if (noSelectb) {
                    if ("2".equals(String.valueOf(tab.getTag()))) {
                        mStartTime.setText(mSelectedStartTime);
                        mEndTime.setText(mSelectedEndTime);
                        relativeTime.setVisibility(View.VISIBLE);
                    }
                } else {
                    noSelectb = true;
                }
            }
        });
        TextView go = findViewById(R.id.search_go_text);
        TextView cannel = findViewById(R.id.search_cancel_text);
        // Checks run in this order: start present, start not after now, end present, end not
        // before start, span at most five days; the first failure shows a toast and stops the
        // search.
        go.setOnClickListener(v -> {
            String workStartTime = mStartTime.getText().toString();
            String workEndTime = mEndTime.getText().toString();
            if (TextUtils.isEmpty(workStartTime)) {
                Toa.newShowShort(titleBar, "请选择开始时间");
                return;
            }
            Date curDate = new Date(System.currentTimeMillis());//获取当前时间

            // A plain string comparison puts times in time order only when both use the
            // fixed-width yyyy-MM-dd HH:mm:ss pattern of sf, which is the pattern the pickers
            // write.
            if (workStartTime.compareTo(sf.format(curDate)) > 0) {
                Toa.newShowShort(titleBar, "开始时间不能超过当前时间");
                return;
            }
            if (TextUtils.isEmpty(workEndTime)) {
                Toa.newShowShort(titleBar, "请选择结束时间");
                return;
            }

            if (DateUtils.changeDates(workEndTime) < DateUtils.changeDates(workStartTime)) {
                Toa.newShowShort(titleBar, "开始时间不能超过结束时间");
                return;
            }

            // Five days is 432,000,000 ms; a span of exactly five days is accepted, and anything
            // longer is refused.
            if (DateUtils.changeDates(workEndTime) - DateUtils.changeDates(workStartTime) > 5 * 24 * 60 * 60 * 1000L) {
                Toa.newShowShort(titleBar, "自定义查询时间段不能超过 5 天");
                return;
            }
            relativeTime.setVisibility(View.GONE);

            // The range is saved both as the query range and as the custom range restored when the
            // panel next opens.
            oilBeginTime = workStartTime;
            oilEndTime = workEndTime;
            mSelectedStartTime = workStartTime;
            mSelectedEndTime = workEndTime;
            iTemperatureMonitorPresenter.getMessage();
            // Records the custom tab as the current one, so a later cancel comes back to it.
            noSelect = mTabLayout.getSelectedTabPosition();
        });
        cannel.setOnClickListener(v -> {
            relativeTime.setVisibility(View.GONE);
            // The flag makes the selection change below ignored. For example, with today (0)
            // queried, the user opens custom (2) and cancels: tab 0 is selected again, its
            // onTabSelected does nothing, and the flag is reset without a new query. If noSelect
            // is already the selected tab, onTabReselected takes the flag instead.
            noSelectb = false;
            mTabLayout.getTabAt(noSelect).select();
        });


        // The first query covers today, the range of tab 0.
        oilBeginTime = onesf.format(new Date(System.currentTimeMillis()));
        oilEndTime = twosf.format(new Date(System.currentTimeMillis()));
        RecyclerView oilMonitorRecyclerView = findViewById(R.id.oil_monitor_recyclerView);
        GridLayoutManager gridLayoutManager3 = new GridLayoutManager(this, 1);
        gridLayoutManager3.setOrientation(LinearLayoutManager.VERTICAL);
        oilMonitorRecyclerView.setLayoutManager(gridLayoutManager3);
        mAdapter = new OilMonitorAdapter(oilMonitorAlarmInfoList, TemperatureMonitorActivity.this);
        oilMonitorRecyclerView.setAdapter(mAdapter);


        noTempDatall = findViewById(R.id.no_temp_data_ll);
        tempRecycler = findViewById(R.id.recyclerView);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        // A one-span grid laid out horizontally acts as a single horizontal row of probe
        // statistics.
        gridLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        tempRecycler.setLayoutManager(gridLayoutManager);
        tempListAdapter = new TempListAdapter(tempStatisInfoList, this, tempRecycler);
        tempRecycler.setAdapter(tempListAdapter);


        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(this, 1);
        gridLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        RecyclerView chartTitleRecyclerView = findViewById(R.id.chart_title_recyclerView);
        chartTitleRecyclerView.setLayoutManager(gridLayoutManager2);
        // Uses the same statistics list as the row above, so one notify after success updates
        // both.
        tempChartTitleListAdapter = new TempChartTitleListAdapter(tempStatisInfoList, this);
        chartTitleRecyclerView.setAdapter(tempChartTitleListAdapter);


        // Initial request with today's range.
        iTemperatureMonitorPresenter.getMessage();
    }

    protected void initData() {
        //图表
        chartLineChart = findViewById(R.id.chart_v_LineChart);
        // The chart and its axes must be set up here before showLineChart runs, since it writes to
        // chartLineChart and xAxis.
        initCombinedChart();
        //无数据时的提示
        chartLineChart.setNoDataText("正在加载数据...");
        chartLineChart.invalidate();
    }

    //初始化折线图
    private void initCombinedChart() {
        chartLineChart.setDrawGridBackground(false);
        chartLineChart.setGridBackgroundColor(Color.TRANSPARENT);
        chartLineChart.setDrawBorders(false);
        // Drag and zoom are off, but touch stays on so that tapping a point highlights it and
        // shows the marker.
        chartLineChart.setDragEnabled(false);//不可拖拽
        chartLineChart.setScaleEnabled(false);//不可缩放
        chartLineChart.setTouchEnabled(true);
        chartLineChart.animateY(2500);
        chartLineChart.animateX(1500);
        Description description = new Description();
        description.setText("");
        chartLineChart.setDescription(description);
        //获取x轴
        xAxis = chartLineChart.getXAxis();
        //获取左边y轴
        leftYAxis = chartLineChart.getAxisLeft();
        //获取右边y轴
        rightYaxis = chartLineChart.getAxisRight();
        //设置x轴显示的位置
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAxisMinimum(0f);
        // A step of 1 puts labels only at whole x values, and those are the indices of mData.
        xAxis.setGranularity(1f);
        xAxis.setDrawGridLines(false);//不画竖状网格线
        xAxis.setDrawAxisLine(true);
        //设置左边y轴的虚线
        leftYAxis.setDrawAxisLine(true);
        leftYAxis.setDrawGridLines(true);
        leftYAxis.enableGridDashedLine(10f, 10f, 0f);
        //设置右边y轴的虚线
        rightYaxis.enableGridDashedLine(10f, 10f, 0f);

        //设置左边y轴显示的数据
        leftYAxis.setDrawLabels(true);//是否显示数值
        leftYAxis.setDrawZeroLine(false);
        leftYAxis.setAxisLineColor(0xFF000000);

        //设置右边y轴显示的数据
        rightYaxis.setDrawLabels(true);
        rightYaxis.setAxisLineColor(0xFF000000);
        // The right axis carries the speed line and starts at zero.
        rightYaxis.setAxisMinimum(0f);

        //图例
        legend = chartLineChart.getLegend();
        // The legend is hidden; the style settings below apply only if it is turned on.
        legend.setEnabled(false);
        legend.setForm(Legend.LegendForm.LINE);
        legend.setTextSize(12f);

        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);
    }


    /**
     * 设置线
     */
    private void initLineDataSet1(LineDataSet lineDataSet, int color, LineDataSet.Mode mode) {
        lineDataSet.setColor(ContextCompat.getColor(this, color));
        lineDataSet.setCircleColor(ContextCompat.getColor(this, color));
        lineDataSet.setDrawCircles(true);
        lineDataSet.setDrawValues(false);
        lineDataSet.setLineWidth(2f);
        lineDataSet.setCircleRadius(1f);
        lineDataSet.setCubicIntensity(0.2f);
        lineDataSet.setDrawCircleHole(false);
        lineDataSet.setValueTextSize(10f);
        lineDataSet.setDrawFilled(false);
        lineDataSet.setFormSize(15.f);
        // A null mode gives smooth cubic curves; every call in this class passes LINEAR.
        if (mode == null) {
            //设置曲线展示为圆滑曲线（如果不设置则默认折线）
            lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        } else {
            lineDataSet.setMode(mode);
        }
    }


    /**
     * @param speedList    车速
     * @param temperatures 温度
     */
    public void showLineChart(String speedList, String temperatures) {
        // Each series gets exactly one entry per mData index, so all lines share the same x
        // positions even when some readings are missing.
        List<Entry> speedLineEntries = new ArrayList<>();
        List<Entry> temp1LineEntries = new ArrayList<>();
        List<Entry> temp2LineEntries = new ArrayList<>();
        List<Entry> temp3LineEntries = new ArrayList<>();
        List<Entry> temp4LineEntries = new ArrayList<>();
        Logger.e("mData" + mData.size());
        for (int i = 0; i < mData.size(); i++) {
            TempChartInfoEntity mItem = mData.get(i);

            String speed = mItem.getSpeed();
            String tempOne = mItem.getTempOne();
            String tempTwo = mItem.getTempTwo();
            String tempThree = mItem.getTempThree();
            String tempFour = mItem.getTempFour();

            // Empty, null or the literal text "null" becomes NaN, leaving a gap in that line; any
            // other non-numeric text makes Float.valueOf throw NumberFormatException. Every entry
            // keeps its source item as data for the marker.
            if (!TextUtils.isEmpty(speed) && !"null".equals(speed)) {
                speedLineEntries.add(new Entry(i, Float.valueOf(speed), mItem));
            } else {
                speedLineEntries.add(new Entry(i, Float.NaN, mItem));
            }

            if (!TextUtils.isEmpty(tempOne) && !"null".equals(tempOne)) {
                temp1LineEntries.add(new Entry(i, Float.valueOf(tempOne), mItem));
            } else {
                temp1LineEntries.add(new Entry(i, Float.NaN, mItem));
            }

            if (!TextUtils.isEmpty(tempTwo) && !"null".equals(tempTwo)) {
                temp2LineEntries.add(new Entry(i, Float.valueOf(tempTwo), mItem));
            } else {
                temp2LineEntries.add(new Entry(i, Float.NaN, mItem));
            }

            if (!TextUtils.isEmpty(tempThree) && !"null".equals(tempThree)) {
                temp3LineEntries.add(new Entry(i, Float.valueOf(tempThree), mItem));
            } else {
                temp3LineEntries.add(new Entry(i, Float.NaN, mItem));
            }


            if (!TextUtils.isEmpty(tempFour) && !"null".equals(tempFour)) {
                temp4LineEntries.add(new Entry(i, Float.valueOf(tempFour), mItem));
            } else {
                temp4LineEntries.add(new Entry(i, Float.NaN, mItem));
            }

        }

        // With no points the formatter is not replaced, so the previous one stays on the axis.
        if (mData.size() > 0) {
            xAxis.setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    //用数据点的 lastTime 作为X轴标签
                    if (mData.size() > 0) {
                        // The index wraps by the list size: with 10 points, x 3 gives index 3 and
                        // x 12 gives 2; a negative result gives an empty label, as does a point
                        // with no lastTime.
                        int index = (int) value % mData.size();
                        if (index >= 0) {
                            TempChartInfoEntity v = mData.get(index);
                            String date = v.getLastTime();
                            if (!TextUtils.isEmpty(date)) {
                                return date;
                            }
                        }
                    }

                    return "";
                }

            });
        }

        //***显示不同线条***
        LineData mLineData = new LineData();

        //设置折线
        LineDataSet lineDataSet1 = new LineDataSet(speedLineEntries, speedList);
        // Speed is measured on the right axis; the temperature sets keep the chart's default left
        // axis.
        lineDataSet1.setAxisDependency(YAxis.AxisDependency.RIGHT);

        initLineDataSet1(lineDataSet1, R.color.new_colors_text17, LineDataSet.Mode.LINEAR);

        LineDataSet lineDataSet2 = new LineDataSet(temp1LineEntries, "温度1");
        initLineDataSet1(lineDataSet2, R.color.temp1, LineDataSet.Mode.LINEAR);


        LineDataSet lineDataSet3 = new LineDataSet(temp2LineEntries, "温度2");
        initLineDataSet1(lineDataSet3, R.color.temp2, LineDataSet.Mode.LINEAR);

        LineDataSet lineDataSet4 = new LineDataSet(temp3LineEntries, "温度3");
        initLineDataSet1(lineDataSet4, R.color.temp3, LineDataSet.Mode.LINEAR);


        LineDataSet lineDataSet5 = new LineDataSet(temp4LineEntries, "温度4");
        initLineDataSet1(lineDataSet5, R.color.temp4, LineDataSet.Mode.LINEAR);


        // The speed line is always drawn; a temperature line is added only for a probe listed in
        // tempStatisInfoList.
        mLineData.addDataSet(lineDataSet1);

        if (tempStatisInfoList.size() > 0) {
            for (int i = 0; i < tempStatisInfoList.size(); i++) {
                // Sets are added in list order, an id outside "1" to "4" adds nothing, and a
                // repeated id adds the same set again.
                if ("1".equals(tempStatisInfoList.get(i).getTempId())) {
                    mLineData.addDataSet(lineDataSet2);
                } else if ("2".equals(tempStatisInfoList.get(i).getTempId())) {
                    mLineData.addDataSet(lineDataSet3);
                } else if ("3".equals(tempStatisInfoList.get(i).getTempId())) {
                    mLineData.addDataSet(lineDataSet4);
                } else if ("4".equals(tempStatisInfoList.get(i).getTempId())) {
                    mLineData.addDataSet(lineDataSet5);
                }
            }
        }
        chartLineChart.setData(mLineData);

        // A new marker is made on each redraw, using the formatter currently on the x axis so its
        // date matches the axis labels.
        LineChartMarkView mv = new LineChartMarkView(this, xAxis.getValueFormatter());
        mv.setChartView(chartLineChart); // For bounds control
        chartLineChart.setMarker(mv); // Set the marker to the chart
        chartLineChart.invalidate();
    }


    //开始时间
    private final class StartTimeSetListener implements OnDateSetListener {


        @Override
        public void onDateSet(TimePickerDialog timePickerView, long millseconds) {

            // Only the field text changes; the value is checked and used when the search button is
            // pressed.
            String text = DateUtils.getDate2String(sf, millseconds);

            mStartTime.setText(text);
        }
    }

    //结束时间
    private final class EndTimeSetListener implements OnDateSetListener {
        @Override
        public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
            // Formatted with the same sf pattern as the start time, so the two can be compared as
            // strings.
            String text = DateUtils.getDate2String(sf, (millseconds));
            mEndTime.setText(text);
        }
    }


    /**
     * Popup shown over a tapped chart point: the point's time, its speed, and a list with each
     * probe's reading at that moment.
     */
    public class LineChartMarkView extends MarkerView {
        private IAxisValueFormatter xAxisValueFormatter;

        private DecimalFormat df;
        private RecyclerView markerRecyclerView;

        private TextView tvDate;

        private TextView tvValue;
        private TextView tvValue1;
        private GridLayoutManager gridLayoutManager;
        private TempMarkerListAdapter tempMarkerListAdapter;

        public LineChartMarkView(Context context, IAxisValueFormatter xAxisValueFormatter) {
            super(context, R.layout.marker_chart_layout1);
            df = new DecimalFormat("0.00");
            gridLayoutManager = new GridLayoutManager(TemperatureMonitorActivity.this, 1);
            this.xAxisValueFormatter = xAxisValueFormatter;
            tvDate = findViewById(R.id.tv_date);
            tvValue = findViewById(R.id.tv_value);
            markerRecyclerView = findViewById(R.id.marker_recyclerView);
            gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            markerRecyclerView.setLayoutManager(gridLayoutManager);
            // The marker list reads the shared tempStatisInfoList, so it shows the same probes, in
            // the same order, as the statistics rows.
            tempMarkerListAdapter = new TempMarkerListAdapter(tempStatisInfoList, TemperatureMonitorActivity.this);
            markerRecyclerView.setAdapter(tempMarkerListAdapter);
        }

        // 每次回调内容的时候重绘
        @Override
        public void refreshContent(Entry e, Highlight highlight) {
            // The axis argument is null; the formatter set in showLineChart does not use it.
            tvDate.setText(xAxisValueFormatter.getFormattedValue(e.getX(), null));
            // The cast holds because showLineChart gives every entry its TempChartInfoEntity as
            // data.
            TempChartInfoEntity mItem = (TempChartInfoEntity) e.getData();
            for (int i = 0; i < tempStatisInfoList.size(); i++) {
                if ("1".equals(tempStatisInfoList.get(i).getTempId())) {
                    // Each probe's current reading is written into the shared statistics entry as
                    // theTemp, changing objects that the other adapters also hold; a null reading
                    // becomes the text "null".
                    tempStatisInfoList.get(i).setTheTemp(mItem.getTempOne() + "");
                }
                if ("2".equals(tempStatisInfoList.get(i).getTempId())) {
                    tempStatisInfoList.get(i).setTheTemp(mItem.getTempTwo() + "");
                }

                if ("3".equals(tempStatisInfoList.get(i).getTempId())) {
                    tempStatisInfoList.get(i).setTheTemp(mItem.getTempThree() + "");
                }

                if ("4".equals(tempStatisInfoList.get(i).getTempId())) {
                    tempStatisInfoList.get(i).setTheTemp(mItem.getTempFour() + "");
                }
            }
            tempMarkerListAdapter.notifyDataSetChanged();


            tvValue.setText(mItem.getSpeed() + "");
            super.refreshContent(e, highlight);
        }

        @Override
        public MPPointF getOffset() {
            // Centers the marker horizontally above the point: a 200 by 120 marker is offset by
            // (-100, -120).
            return new MPPointF(-(getWidth() / 2), -getHeight());
        }
    }
}
