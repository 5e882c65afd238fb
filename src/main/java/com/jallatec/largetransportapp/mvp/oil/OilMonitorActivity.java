/*
 * Shows a vehicle's oil monitoring screen: four summary values, a list of alarm records, and a
 * line chart of speed and oil level for a chosen time range. The activity keeps the current range
 * in oilBeginTime and oilEndTime; every query calls the presenter's getMessage, and getPar
 * serialises that range with the intent extras into JSON. The success callback refills the alarm
 * list and the chart records, then redraws the chart. The today and yesterday tabs set a whole-day
 * range and query at once. The custom tab opens a panel whose start and end are checked before
 * they become the range. noSelect and noSelectb let cancelling the panel go back to the previous
 * tab without a reload.
 */
package com.jallatec.largetransportapp.mvp.oil;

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
import com.jallatec.largetransportapp.base.BaseAppCompatActivity;
import com.jallatec.largetransportapp.common.Logger;
import com.jallatec.largetransportapp.entity.MessageEvent5;
import com.jallatec.largetransportapp.entity.OilChartInfoEntity;
import com.jallatec.largetransportapp.entity.OilMonitorAlarmInfo;
import com.jallatec.largetransportapp.mvp.oil.contract.IOilMonitorContract;
import com.jallatec.largetransportapp.mvp.oil.presenter.IOilMonitorPresenterImpl;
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

public class OilMonitorActivity extends BaseAppCompatActivity {
    /**
     * Text fields of the custom panel; the search button reads its range from their text, not from
     * the fields below.
     */
    private TextView mStartTime, mEndTime;
    private TabLayout mTabLayout;
    /**
     * Last confirmed custom range, in yyyy-MM-dd HH:mm:ss form; it is written back into the panel
     * each time the custom tab is opened.
     */
    private String mSelectedStartTime, mSelectedEndTime;

    IOilMonitorPresenterImpl iOilMonitorPresenter;
    /**
     * Range read by getPar on every query; each tab handler and the search button must set both
     * before calling getMessage.
     */
    private String oilBeginTime, oilEndTime,certId;
    /**
     * One chart record per point; a record's list position is its x value on the chart.
     */
    private List<OilChartInfoEntity> mData=new ArrayList<>();
    /**
     * The same list instance is handed to the adapter and is only cleared and refilled in place,
     * never reassigned.
     */
    private List<OilMonitorAlarmInfo> oilMonitorAlarmInfoList=new ArrayList<>();
    private LinearLayout noData;
    private TextView totalMileageTv,oilQuantityDifference,oilAddSumTv,oilReduceAlarmTv;
    private OilMonitorAdapter mAdapter;
    private LineChart chartLineChart;
    private XAxis xAxis; //获取X轴的标签
    private YAxis leftYAxis,rightYaxis; //获取左侧Y轴的标签,获取右侧Y轴的标签
    private Legend legend; //折线（坐标系）的名称（位置方向、形状等）
    /**
     * Position of the tab whose range was last loaded; cancelling the custom panel re-selects this
     * tab. It starts at 0, today.
     */
    private int noSelect;

    private ImageView horizontalScreenIv;
    // 为false时跳过下一次标签选中处理
    private boolean noSelectb=true;

    /**
     * The other two patterns have digits in place of time letters, so those digits print
     * literally: any moment of a day formats as that day at 00:00:00 or at 23:59:59.
     */
    private SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private SimpleDateFormat onesf = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
    private SimpleDateFormat twosf = new SimpleDateFormat("yyyy-MM-dd 23:59:59");


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // certId is read before setContentView because that overload takes it, and getPar sends it
        // with each query.
        certId= getIntent().getStringExtra("certId");
        setContentView(R.layout.activity_oil_monitor, certId);
        // The anonymous view receives results and errors and supplies the request parameters.
        iOilMonitorPresenter=new IOilMonitorPresenterImpl(this, new IOilMonitorContract.IView() {
            @Override
            public void success(List<OilChartInfoEntity> oilList, List<OilMonitorAlarmInfo> alarmList,String totalMileage,String oilQuantityDifference,String oilAddSum,String oilReduceAlarm) {
               totalMileageTv.setText(totalMileage);
               OilMonitorActivity.this.oilQuantityDifference.setText(oilQuantityDifference);
               oilAddSumTv.setText(oilAddSum);
               oilReduceAlarmTv.setText(oilReduceAlarm);
                // The old alarms are cleared before the refill so no earlier results remain; an
                // empty result shows the no-data layout instead.
                oilMonitorAlarmInfoList.clear();
                if(alarmList.size()>0){
                    oilMonitorAlarmInfoList.addAll(alarmList);
                    noData.setVisibility(View.GONE);
                }else {
                    noData.setVisibility(View.VISIBLE);
                }
                mAdapter.notifyDataSetChanged();
                // The chart records are replaced as a whole, and showLineChart rebuilds both lines
                // from mData.
                mData.clear();
                if (oilList.size()>0){
                    mData.addAll(oilList);
                }
                showLineChart("车速","油量");
            }
            @Override
            public String getPar() {
                // Intent extras are read again on each call, and the current range is taken as it
                // is when called. fastjson turns the map into the JSON string that is returned.
                Map<String, Object> map=new HashMap<>();
                map.put("certId",certId);
                map.put("carId",getIntent().getStringExtra("carId"));
                map.put("beginTime",oilBeginTime);
                map.put("endTime",oilEndTime);
                map.put("certColor",getIntent().getStringExtra("certColor"));
                map.put("groupId",getIntent().getStringExtra("groupId"));
                String jsonString = JSON.toJSONString(map);
                Logger.e("参数"+jsonString);
                return jsonString;
            }

            @Override
            public void showErrInfo(String errInfo) {
                // titleBar is the base class's view used to anchor the toast.
                Toa.newShowShort(titleBar,errInfo);
            }
        });
        initView();
        initData();
    }

    protected void initView() {
        // Custom range panel; the search and cancel buttons hide it again.
        RelativeLayout relativeTime=findViewById(R.id.relative_search);
        // 拦截点击，防止穿透到下层视图
        relativeTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        noData=findViewById(R.id.no_data_ll);

        totalMileageTv=findViewById(R.id.total_mileage_tv);
        oilQuantityDifference=findViewById(R.id.oil_quantity_difference);
        oilAddSumTv=findViewById(R.id.oil_add_sum_tv);
        oilReduceAlarmTv=findViewById(R.id.oil_reduce_alarm_tv);

        // 横屏展示数据
        horizontalScreenIv=findViewById(R.id.horizontal_screen_iv);
        horizontalScreenIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sticky post keeps the last event stored, so the new screen can still pick up
                // mData after it registers, even though the post follows startActivity.
                Intent intent = new Intent(OilMonitorActivity.this, OilHorizontalScreenActivity.class);
                startActivity(intent);
                // eventbus传递数据,粘性事件，确保下一界面接受到数据
                EventBus.getDefault().postSticky(new MessageEvent5(mData));
            }
        });

        // Initial custom range from DateUtils, shown in both fields before any picker is used.
        mSelectedStartTime = DateUtils.getStringDate1();
        mSelectedEndTime = DateUtils.getStringDate();//起始结束时间默认
        mStartTime = findViewById(R.id.search_start_time);
        mStartTime.setText(mSelectedStartTime);
        // A rapid repeat tap is ignored. An empty field opens the picker at the current time;
        // otherwise it opens at the field's parsed time.
        mStartTime.setOnClickListener(v -> {
            if (!NoDoubleClickUtils.isDoubleClick(v)) {
                TimePickerDialog dialog;
                dialog = TextUtils.isEmpty(mStartTime.getText().toString()) ?
                        TimePickerDialogGetter.getCurrentTimePickerDialog(OilMonitorActivity.this, "请选择开始时间", Type.ALL, new OilMonitorActivity.StartTimeSetListener()) :
                        TimePickerDialogGetter.getPointedTimePickerDialog(OilMonitorActivity.this, "请选择开始时间",
                                DateUtils.changeDates(mStartTime.getText().toString()), Type.ALL, new OilMonitorActivity.StartTimeSetListener());
                // The chosen time goes only into mStartTime's text, through StartTimeSetListener;
                // nothing is queried until search is pressed.
                dialog.show(getSupportFragmentManager(), "All");
            }
        });
        mEndTime = findViewById(R.id.search_end_time);
        mEndTime.setText(mSelectedEndTime);
        // Same as the start picker, but the result is written into mEndTime.
        mEndTime.setOnClickListener(v -> {
            if (!NoDoubleClickUtils.isDoubleClick(v)) {
                TimePickerDialog dialog;
                dialog = TextUtils.isEmpty(mEndTime.getText().toString()) ?
                        TimePickerDialogGetter.getCurrentTimePickerDialog(OilMonitorActivity.this, "请选择结束时间", Type.ALL, new OilMonitorActivity.EndTimeSetListener()) :
                        TimePickerDialogGetter.getPointedTimePickerDialog(OilMonitorActivity.this, "请选择结束时间",
                                DateUtils.changeDates(mEndTime.getText().toString()), Type.ALL, new OilMonitorActivity.EndTimeSetListener());
                dialog.show(getSupportFragmentManager(), "All");
            }
        });
        mTabLayout = findViewById(R.id.search_tablayout);
        // Tab tags are the Integers 0, 1 and 2; the listener compares them as strings.
        String[] title = new String[]{"今天", "昨天", "自定义"};
        for (int i = 0; i < 3; i++) {
            View inflate = LayoutInflater.from(this).inflate(R.layout.tab_view_search, null);
            TextView tvTabDes = inflate.findViewById(R.id.tv_tab_des);
            tvTabDes.setText(title[i]);
            // Tabs are added before the listener is attached, so the first tab's default selection
            // triggers no load. The initial today query is made at the end of this method.
            mTabLayout.addTab(mTabLayout.newTab().setCustomView(inflate).setTag(i));
        }
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Logger.e("onTabSelected"+tab.getTag());
                // A false flag means this selection came from cancel re-selecting the previous
                // tab; it is skipped once and the flag is reset.
                if (noSelectb){
                // Custom only opens the panel with the last confirmed range. It neither queries
                // nor updates noSelect; the search button does both.
                if((String.valueOf(tab.getTag())).equals("2")){//自定义
                    mStartTime.setText(mSelectedStartTime);
                    mEndTime.setText(mSelectedEndTime);
                    relativeTime.setVisibility(View.VISIBLE);
                }else if((String.valueOf(tab.getTag())).equals("1")){ //昨天
                    noSelect=tab.getPosition();
                    // Formatted with onesf and twosf, the millis from getDayDifferMillis(-1)
                    // become that day from 00:00:00 to 23:59:59.
                    oilBeginTime = onesf.format(new Date(DateUtils.getDayDifferMillis(-1)));
                    oilEndTime = twosf.format(new Date(DateUtils.getDayDifferMillis(-1)));
                    iOilMonitorPresenter.getMessage();
                }else if((String.valueOf(tab.getTag())).equals("0")){   //今天
                    noSelect=tab.getPosition();
                    // The same whole-day range, built from the current time.
                    oilBeginTime = onesf.format(new Date(System.currentTimeMillis()));
                    oilEndTime = twosf.format(new Date(System.currentTimeMillis()));
                    iOilMonitorPresenter.getMessage();
                }
                }else {
                    noSelectb=true;
                }


            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                Logger.e("onTabUnselected"+tab.getTag());

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                Logger.e("onTabReselected"+tab.getTag());
                if(noSelectb){
                    if((String.valueOf(tab.getTag())).equals("2")){
                        mStartTime.setText(mSelectedStartTime);
                        mEndTime.setText(mSelectedEndTime);
                        relativeTime.setVisibility(View.VISIBLE);
                    }
                }else {
                    noSelectb=true;
                }
            }
        });

        TextView search_go_text = findViewById(R.id.search_go_text);
        TextView search_cancel_text = findViewById(R.id.search_cancel_text);
        search_go_text.setOnClickListener(view -> {
            String startString = mStartTime.getText().toString();//选择的字符串
            String endString = mEndTime.getText().toString();
            if (TextUtils.isEmpty(startString)) {
                Toa.newShowShort(titleBar, "请选择开始时间");
                return;
            }
            Date date = new Date(System.currentTimeMillis());
            // A plain string comparison works because both strings use the zero-padded yyyy-MM-dd
            // HH:mm:ss form, where text order matches time order.
            if (startString.compareTo(sf.format(date)) > 0) {
                Toa.newShowShort(titleBar, "开始时间不能超过当前时间");
                return;
            }

            if (TextUtils.isEmpty(endString)) {
                Toa.newShowShort(titleBar, "请选择结束时间");
                return;
            }

            // The millisecond values from changeDates are compared, so the range order and span
            // checks do not depend on the string form.
            long endTime = DateUtils.changeDates(endString);
            long startTime = DateUtils.changeDates(startString);
            if (endTime < startTime) {
                Toa.newShowShort(titleBar, "开始时间不能超过结束时间");
                return;
            }

            // The limit is 86,400,000 ms and exactly 24 hours passes. For example, 00:00:00 to
            // 00:00:01 of the next day is 86,401,000 ms and is rejected.
            if (endTime - startTime > 24 * 60 * 60 * 1000L) {
                Toa.newShowShort(titleBar, "自定义查询时间段不能超过24小时");
                return;
            }


            relativeTime.setVisibility(View.GONE);
            // The checked range becomes both the query range and the range restored the next time
            // the custom tab opens.
            oilBeginTime = startString;//yyyy-MM-dd HH:mm:ss
            oilEndTime = endString;
            mSelectedStartTime = startString;//yyyy-MM-dd HH:mm:ss
            mSelectedEndTime = endString;
            iOilMonitorPresenter.getMessage();
            // Records the tab that was selected when the search ran, normally custom, as the one
            // cancel returns to.
            noSelect=mTabLayout.getSelectedTabPosition();
        });
        search_cancel_text.setOnClickListener(view -> {
            relativeTime.setVisibility(View.GONE);
            // The flag must be set before select(), because select() calls the listener at once
            // and the previous range must not be reloaded.
            noSelectb=false;
            mTabLayout.getTabAt(noSelect).select();
        });

        // Initial query range: today from 00:00:00 to 23:59:59.
        oilBeginTime = onesf.format(new Date(System.currentTimeMillis()));
        oilEndTime = twosf.format(new Date(System.currentTimeMillis()));

        RecyclerView recyclerView=findViewById(R.id.oil_monitor_recyclerView);
        // A one-span grid lays items out like a vertical list.
        GridLayoutManager layoutManager = new GridLayoutManager(this,1);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        mAdapter = new OilMonitorAdapter(oilMonitorAlarmInfoList,this);
        recyclerView.setAdapter(mAdapter);
        // First load, for today's range.
        iOilMonitorPresenter.getMessage();
    }

    protected void initData() {
        //获取chart图表
        chartLineChart=findViewById(R.id.chart_v_LineChart);
        //设置属性
        initCombinedChart();
        //没有数据时候的提示文案
        chartLineChart.setNoDataText("正在加载数据...");
        // The no-data text set above is shown until showLineChart gives the chart data.
        chartLineChart.invalidate();
    }

    /*
    画表 样式
     */
    private void initCombinedChart(){
        chartLineChart.setDrawGridBackground(false);//是否绘制图表后面的背景颜色
        chartLineChart.setGridBackgroundColor(Color.TRANSPARENT);//设置折线图背景颜色
        chartLineChart.setDrawBorders(false);//图例边框
        // Dragging and scaling are off, but touch stays on so tapping a point can still show the
        // marker.
        chartLineChart.setDragEnabled(false);//是否可以进行左右拖动
        chartLineChart.setScaleEnabled(false);//是否无论横向纵向放大缩小
        chartLineChart.setTouchEnabled(true);//是否可以触屏点击 去掉该项,会导致无法点击查看详情
        chartLineChart.animateY(2500);//设置Y轴屏幕由0开始增长,设置动画效果
        chartLineChart.animateX(1500);//设置X轴屏幕由0开始增长,设置动画效果
        Description description=new Description();
        description.setText("");
        chartLineChart.setDescription(description);//去掉折线图右下角的描述文字
        xAxis = chartLineChart.getXAxis(); //获取X轴的标签
        leftYAxis = chartLineChart.getAxisLeft(); //获取左侧Y轴的标签
        rightYaxis = chartLineChart.getAxisRight();  //获取右侧Y轴的标签
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);//设置X轴的标签，显示在图表的底部
        // The x axis starts at 0 to match the first record's index.
        xAxis.setAxisMinimum(0);//设置X轴标签的最小值
        //防止缩放导致X轴显示的日期名称过多而最后面两个数字被覆盖
        xAxis.setGranularity(1);//时间粒度
        xAxis.setDrawGridLines(false);//是否绘制网格线
        xAxis.setDrawAxisLine(true); //设置绘制轴线
        leftYAxis.setDrawAxisLine(true);  //设置左侧Y轴的竖线
        leftYAxis.setDrawGridLines(true);   //设置是否绘制网格线
        leftYAxis.enableGridDashedLine(10f, 10f, 0f);
        rightYaxis.enableGridDashedLine(10f, 10f, 0f);
        leftYAxis.setDrawLabels(true);  //设置显示左侧Y轴的标签
        leftYAxis.setDrawZeroLine(false);
        leftYAxis.setAxisLineColor(Color.BLACK); //设置左侧y轴颜色
        rightYaxis.setDrawLabels(true);
        rightYaxis.setAxisLineColor(Color.BLACK); //设置右侧y轴颜色
        // The right axis holds the speed line and never goes below 0.
        rightYaxis.setAxisMinimum(0);
        legend = chartLineChart.getLegend();

        // The legend is disabled, so the legend settings that follow have no visible effect.
        legend.setEnabled(false);//不显示图例
        legend.setForm(Legend.LegendForm.LINE);//图例的样式，正方形、圆形、还是线
        legend.setTextSize(12f);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);//显示在顶部
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);//靠左对齐
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);//水平排列
        legend.setDrawInside(false);//图例是否显示在折线图里面内部

    }

    //设置曲线样式，折线，弯曲
    private void initLineDataSet1(LineDataSet lineDataSet, int color, LineDataSet.Mode mode) {
        // Style for the speed line; a null mode falls back to cubic, but the caller passes LINEAR.
        lineDataSet.setColor(ContextCompat.getColor(this, color));//曲线颜色
        lineDataSet.setCircleColor(ContextCompat.getColor(this, color)); //设置曲线值的圆点颜色
        lineDataSet.setDrawCircles(false);
        lineDataSet.setDrawValues(false);
        lineDataSet.setLineWidth(2f);//曲线的粗细，值越大曲线越粗
        lineDataSet.setCircleRadius(1f); //设置曲线值的圆点大小
        lineDataSet.setDrawCircleHole(false);//是否在拐点处显示空心
        lineDataSet.setValueTextSize(10f); // 设置折线上显示数据的字体大小
        lineDataSet.setDrawFilled(false); //是否填充颜色
        lineDataSet.setFormSize(15.f);
        if (mode == null) {
            //设置折线的样式，是直线，还是折线
            lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        } else {
            lineDataSet.setMode(mode);
        }

    }
    /**
     * Style for the oil line. A fill drawable is set, but filling is switched off, so it is not
     * drawn.
     */
    private void initLineDataSet2(LineDataSet lineDataSet, int color, LineDataSet.Mode mode) {
        lineDataSet.setColor(ContextCompat.getColor(this, color));//曲线颜色
        lineDataSet.setCircleColor(ContextCompat.getColor(this, color)); //设置曲线值的圆点颜色
        lineDataSet.setLineWidth(2f);//曲线的粗细，值越大曲线越粗
        lineDataSet.setCircleRadius(1f); //设置曲线值的圆点大小
        lineDataSet.setDrawCircles(false);//是否在拐点处显示圆点
        lineDataSet.setDrawValues(false);//是否在拐点处显示数值
        lineDataSet.setDrawCircleHole(false);
        lineDataSet.setValueTextSize(10f); // 设置折线上显示数据的字体大小
        //设置折线填充背景颜色
        lineDataSet.setDrawFilled(false); //是否填充颜色
        lineDataSet.setFillDrawable(ContextCompat.getDrawable(this, R.drawable.mileage_details_shape));
        lineDataSet.setCircleHoleColor(ContextCompat.getColor(this, color)); //设置曲线值的圆点空心颜色
        lineDataSet.setFormLineWidth(1f);
        lineDataSet.setFormSize(15.f);
        if (mode == null) {
            lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        } else {
            lineDataSet.setMode(mode);
        }
    }

    /*
        companyName1:车速曲线的名称
        companyName2：油量曲线的名称
         */
    public void showLineChart(String companyName1,String companyName2) {
        // Entries use the record index as x and carry the record itself as data, which the marker
        // reads back.
        List<Entry> entries = new ArrayList<>();
        List<Entry> entries1 = new ArrayList<>();
        for (int i = 0; i < mData.size(); i++) {
            OilChartInfoEntity sun = mData.get(i);
            String oil = sun.getOil();
            String speed = sun.getSpeed();

            // An empty or "null" value becomes NaN, so that index still holds a point and both
            // lines stay aligned with mData. Any other non-numeric text would throw from
            // Float.valueOf.
            if (TextUtils.isEmpty(speed)||"null".equals(speed)) {
                entries.add(new Entry(i, Float.NaN, sun));
            } else {
                entries.add(new Entry(i, Float.valueOf(speed), sun));
            }
            if (TextUtils.isEmpty(oil)||"null".equals(oil)) {
                entries1.add(new Entry(i, Float.NaN,sun));
            } else {
                entries1.add(new Entry(i, Float.valueOf(oil),sun));
            }
        }
        // X轴显示对应点的时间
        if (mData.size() > 0) {
            xAxis.setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    if (mData.size() > 0) {
                        // The formatter reads the live mData field. A value wraps by list size:
                        // with 10 records, 12 maps to index 2. A negative value gives a negative
                        // index and an empty label.
                        int index = (int) value % mData.size();
                        if (index >= 0) {
                            String quantity = mData.get(index).getLastTime();
                            if (TextUtils.isEmpty(quantity)) {
                                return "";
                            } else {
                                return quantity;
                            }
                        }
                    }
                    return "" ;
                }

            });
        }

        LineDataSet dataSet = new LineDataSet(entries, companyName1);
        // Speed is drawn against the right axis; the oil set keeps the default left axis.
        dataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);//知道具体在那一条线上画点，默认是绘制左侧线，我们要在右侧线上绘制所以设置右侧
        initLineDataSet1(dataSet, R.color.new_colors_text17, LineDataSet.Mode.LINEAR);

       LineData lineData = new LineData();
        LineDataSet dataSet1 = new LineDataSet(entries1,companyName2);
        initLineDataSet2(dataSet1, R.color.colors_text23, LineDataSet.Mode.LINEAR);
        lineData.addDataSet(dataSet);
        lineData.addDataSet(dataSet1);

        chartLineChart.setData(lineData);

        // The marker reuses the axis formatter, so its date line shows the same time text as the x
        // labels.
        LineChartMarkView mv = new LineChartMarkView(this, xAxis.getValueFormatter());
        mv.setChartView(chartLineChart); // For bounds control
        //点击折线上的点时显示mv
        chartLineChart.setMarker(mv);

        chartLineChart.invalidate();

    }

    //定义marker上显示的内容格式
    public class LineChartMarkView extends MarkerView {
        private TextView tvDate, tvValue,tvValue1;
        private IAxisValueFormatter xAxisValueFormatter;
        DecimalFormat df = new DecimalFormat("0.00");

        public LineChartMarkView(Context context, IAxisValueFormatter xAxisValueFormatter) {
            super(context, R.layout.marker_chart_layout);
            this.xAxisValueFormatter = xAxisValueFormatter;
            tvDate = findViewById(R.id.tv_date);
            tvValue = findViewById(R.id.tv_value);
            tvValue1=findViewById(R.id.tv_value1);
        }

        // 此方法用于从外部更改marker的布局。内容实时换
        @Override
        public void refreshContent(Entry e, Highlight highlight) {
            //xAxisValueFormatter.getFormattedValue(e.getX(), null) 此为跳到点击的那一个点对应的X轴坐标的值
            tvDate.setText(xAxisValueFormatter.getFormattedValue(e.getX(), null));
            // Both values come from the record attached to the entry, so the marker shows speed
            // and oil whichever line was tapped. Concatenation prints a null value as "null".
            OilChartInfoEntity sun = (OilChartInfoEntity) e.getData();
            tvValue.setText(sun.getSpeed() + "");
            tvValue1.setText(sun.getOil() + "");
            super.refreshContent(e, highlight);
        }

        @Override
        public MPPointF getOffset() {
            // Centres the marker horizontally over the point and places it fully above it.
            return new MPPointF(-(getWidth() / 2), -getHeight());
        }
    }

    // 起始时间
    private final class StartTimeSetListener implements OnDateSetListener {

        @Override
        public void onDateSet(TimePickerDialog timePickerDialog, long millSeconds) {
            // Formatted with sf, the same form that search validation compares and changeDates
            // reads.
            String stringDate = DateUtils.getDate2String(sf, millSeconds);
            mStartTime.setText(stringDate);
        }
    }

    // 结束时间
    private final class EndTimeSetListener implements OnDateSetListener {

        @Override
        public void onDateSet(TimePickerDialog timePickerDialog, long millSeconds) {
            // Same as the start listener, for the end field.
            String stringDate = DateUtils.getDate2String(sf, millSeconds);
            mEndTime.setText(stringDate);
        }
    }


}
