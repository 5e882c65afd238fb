/*
 * Shows a full-screen line chart of vehicle speed and up to four temperature channels, fed by a
 * sticky MessageEvent6. Registering with EventBus in onCreate delivers any sticky event at once,
 * filling mData and tempStatisInfoList before initView binds the title list and initData builds
 * the chart. showLineChart turns each record into one x index shared by all lines. It plots speed
 * against the right axis and temperatures against the left, and adds only the channels named in
 * tempStatisInfoList. A marker view writes the touched record's temperatures into those same list
 * items for display.
 */
package com.jallatec.largetransportapp.mvp.temperature;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.jallatec.largetransportapp.R;
import com.jallatec.largetransportapp.adapter.TempChartTitleListAdapter;
import com.jallatec.largetransportapp.adapter.TempMarkerListAdapter;
import com.jallatec.largetransportapp.base.BaseAppCompatActivity;
import com.jallatec.largetransportapp.entity.MessageEvent6;
import com.jallatec.largetransportapp.entity.TempChartInfoEntity;
import com.jallatec.largetransportapp.entity.TempStatisInfoEntity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TemperatureHorizontalScreenActivity extends BaseAppCompatActivity {
    private LineChart chartLineChart;
    private Legend legend;
    private XAxis xAxis;
    private YAxis leftYAxis;
    private YAxis rightYaxis;
    /**
     * Chart records in x order: the position in this list is the x value of every line and the key
     * the axis formatter uses to find a time label.
     */
    private List<TempChartInfoEntity> mData=new ArrayList<>();
    private TempChartTitleListAdapter tempChartTitleListAdapter;
    private ImageView horizontalScreenIv;
    /**
     * Made visible only when mData has records at the time initData runs.
     */
    private LinearLayout carSpeedll;
    @Override
    public void onDestroy() {
        // Unregistering here stops EventBus from holding this activity or delivering further
        // events to it.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /*********************消息传递******************************/
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void getActivityMsg(MessageEvent6 messageEvent6) {
        // Both lists are replaced rather than appended to, so a repeated event leaves only its own
        // data; the event's lists must be non-null because size is called on them.
        mData.clear();
        if(messageEvent6.getTempChartInfoEntityList().size()>0){
            mData.addAll(messageEvent6.getTempChartInfoEntityList());
        }

        // This list is the same instance handed to the title and marker adapters, so it is cleared
        // and refilled in place instead of reassigned.
        tempStatisInfoList.clear();
        if(messageEvent6.getTempStatisInfoList().size()>0){
            tempStatisInfoList.addAll(messageEvent6.getTempStatisInfoList());
        }
    }

    /**
     * Initialised with the object, so it already exists when a sticky event arrives during
     * register, even though the field is declared below the handler.
     */
    private List<TempStatisInfoEntity> tempStatisInfoList=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering before initView and initData matters: with a sticky event already posted and
        // MAIN mode on the main thread, getActivityMsg runs inside this call, so the chart is
        // built from that data.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_temp_horizontal_screen);
        initView();

        initData();
    }

    protected void initView(){
        carSpeedll=findViewById(R.id.car_speed_ll);
        //退出横屏
        horizontalScreenIv=findViewById(R.id.horizontal_screen_iv);
        horizontalScreenIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });

        // One row laid out horizontally, so the channel titles sit side by side and scroll
        // sideways.
        GridLayoutManager gridLayoutManager9 = new GridLayoutManager(this, 1);
        gridLayoutManager9.setOrientation(GridLayoutManager.HORIZONTAL);
        RecyclerView chartTitleRecyclerView =this.findViewById(R.id.chart_title_recyclerView);
        chartTitleRecyclerView.setLayoutManager(gridLayoutManager9);
        // Holds the shared tempStatisInfoList, already filled by the sticky event at this point.
        tempChartTitleListAdapter=new TempChartTitleListAdapter(tempStatisInfoList,this);
        chartTitleRecyclerView.setAdapter(tempChartTitleListAdapter);
    }

    protected void initData(){

        chartLineChart = this.findViewById(R.id.chart_v_LineChart);
        initCombinedChart();
        //无数据时的提示
        chartLineChart.setNoDataText("正在加载数据...");
        chartLineChart.invalidate();

        // Builds the chart right away from whatever mData holds; the name passed here becomes the
        // label of the speed line.
        showLineChart("车速");

        //图标显示
        if(mData.size()>0){
            carSpeedll.setVisibility(View.VISIBLE);
        }else{
            carSpeedll.setVisibility(View.GONE);
        }
    }
    /**
     * Configures axes and legend once; it must run before showLineChart, which reads xAxis to
     * attach its formatter.
     */
    private void initCombinedChart() {

        chartLineChart.setDrawGridBackground(false);
        chartLineChart.setGridBackgroundColor(Color.TRANSPARENT);
        chartLineChart.setDrawBorders(false);
        chartLineChart.setDragEnabled(false);//禁止拖拽
        chartLineChart.setScaleEnabled(false);//禁止缩放
        chartLineChart.setTouchEnabled(true);//设置是否可以触摸
        chartLineChart.animateY(2500);
        chartLineChart.animateX(1500);

        //去掉Description
        Description description = new Description();
        description.setText("");
        chartLineChart.setDescription(description);

        xAxis=chartLineChart.getXAxis();
        leftYAxis=chartLineChart.getAxisLeft();
        rightYaxis=chartLineChart.getAxisRight();

        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);//X轴文字的位置
        // The axis starts at 0 because entries use list positions starting at 0 as x.
        xAxis.setAxisMinimum(0);//X轴最小值

        // 定义x轴标签间隔
        xAxis.setGranularity(1f);


        xAxis.setDrawGridLines(false);//不绘制X轴的网格线
        xAxis.setDrawAxisLine(true);//绘制X轴的轴线
        leftYAxis.setDrawAxisLine(true);//绘制轴线

        leftYAxis.setDrawGridLines(true);//绘制网格线
        leftYAxis.enableGridDashedLine(10f, 10f, 0f);//绘制网格虚线
        rightYaxis.enableGridDashedLine(10f, 10f, 0f);//设置线长，线间距和虚线的相位

        leftYAxis.setDrawLabels(true);//显示Y轴数字
        leftYAxis.setDrawZeroLine(false);//不绘制零线

        leftYAxis.setAxisLineColor(Color.BLACK);//Y轴线的颜色

        rightYaxis.setDrawLabels(true);//显示Y轴数字
        rightYaxis.setAxisLineColor(Color.BLACK);//Y轴线的颜色
        // The right axis carries speed, so it is pinned at 0; the left temperature axis has no
        // minimum set and keeps an automatic range that can go below zero.
        rightYaxis.setAxisMinimum(0);


        // 设置图例
        legend = chartLineChart.getLegend();
        legend.setEnabled(false);  //不显示属性说明窗
        legend.setForm(Legend.LegendForm.LINE);
        legend.setTextSize(12f);

        //图例居上
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        //图例居左
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        //设置图列排列方式
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);

    }

    //绘制线图
    private void initLineDataSet1(LineDataSet lineDataSet, @ColorRes int color, LineDataSet.Mode mode) {
        // color is a resource id, resolved to an actual colour against this activity.
        lineDataSet.setColor(ContextCompat.getColor(TemperatureHorizontalScreenActivity.this, color));
        lineDataSet.setCircleColor(ContextCompat.getColor(TemperatureHorizontalScreenActivity.this, color));
        lineDataSet.setDrawCircles(true);//真实的点
        lineDataSet.setDrawValues(false);//数字
        lineDataSet.setLineWidth(2f); //线宽
        lineDataSet.setCircleRadius(1f);//显示的圆形大小
        lineDataSet.setDrawCircleHole(false);
        lineDataSet.setValueTextSize(10f);//折线中每个坐标点的文字大小
        lineDataSet.setDrawFilled(false);
        lineDataSet.setFormSize(15.f);
        // A null mode falls back to a smooth cubic curve; otherwise the given mode is used as is.
        if (mode == null) {
            //设置曲线展示为圆滑曲线（如果不设置则默认折线）
            lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        } else {
            lineDataSet.setMode(mode);
        }
    }

    //在同一图表上绘制不同的折线
    public void showLineChart(String name) {
        // One entry list per line: s1 for speed and d1 to d4 for the four temperature fields.
        List<Entry> s1 = new ArrayList<>();
        List<Entry> d1 = new ArrayList<>();
        List<Entry> d2 = new ArrayList<>();
        List<Entry> d3 = new ArrayList<>();
        List<Entry> d4 = new ArrayList<>();

        for (int i = 0; i < mData.size(); i++) {
            TempChartInfoEntity tempChartInfoEntity = mData.get(i);
            String speed = tempChartInfoEntity.getSpeed();
            String tempOne = tempChartInfoEntity.getTempOne();
            String tempTwo = tempChartInfoEntity.getTempTwo();
            String tempThree = tempChartInfoEntity.getTempThree();
            String tempFour = tempChartInfoEntity.getTempFour();

            // Empty values and the text "null" become NaN so that every list keeps one entry per
            // record and index i stays aligned across all lines; any other text must parse as a
            // float or Float.valueOf throws. Each entry carries its record as data for the marker.
            if(!TextUtils.isEmpty(speed)&&!"null".equals(speed)){
                s1.add(new Entry(i, Float.valueOf(speed),tempChartInfoEntity));
            }else{
                s1.add(new Entry(i, Float.NaN,tempChartInfoEntity));
            }

            if(!TextUtils.isEmpty(tempOne)&&!"null".equals(tempOne)){
                d1.add(new Entry(i, Float.valueOf(tempOne),tempChartInfoEntity));
            }else{
                d1.add(new Entry(i, Float.NaN,tempChartInfoEntity));
            }

            if(!TextUtils.isEmpty(tempTwo)&&!"null".equals(tempTwo)){
                d2.add(new Entry(i, Float.valueOf(tempTwo),tempChartInfoEntity));
            }else{
                d2.add(new Entry(i, Float.NaN,tempChartInfoEntity));
            }

            if(!TextUtils.isEmpty(tempThree)&&!"null".equals(tempThree)){
                d3.add(new Entry(i, Float.valueOf(tempThree),tempChartInfoEntity));
            }else{
                d3.add(new Entry(i, Float.NaN,tempChartInfoEntity));
            }

            if(!TextUtils.isEmpty(tempFour)&&!"null".equals(tempFour)){
                d4.add(new Entry(i, Float.valueOf(tempFour),tempChartInfoEntity));
            }else{
                d4.add(new Entry(i, Float.NaN,tempChartInfoEntity));
            }
        }

        // The formatter is attached only when there are records; with none, the axis keeps
        // whatever formatter it already had.
        if(mData.size()>0){
            xAxis.setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {

                    // Checked again here because the formatter reads mData lazily, and a later
                    // event can clear it after the formatter is attached.
                    if(mData.size()>0){
                        // The cast happens before the modulo, so a value of 7.6 with 5 records
                        // gives index 7 % 5 = 2; values beyond the list wrap back into it, while a
                        // negative value such as -1 gives -1 and an empty label.
                        int index = (int) value%mData.size();
                        if (index >= 0) {
                            if(!TextUtils.isEmpty(mData.get(index).getLastTime())){
                                return mData.get(index).getLastTime();
                            }else{
                                return "";
                            }
                        } else {
                            return "";
                        }
                    }else{
                        return "";
                    }
                }});
        }

        LineData lineData=new LineData();

        //设置曲线名称
        LineDataSet mLineDataSet1 = new LineDataSet(s1, name);
        //设置y轴Left Right
        mLineDataSet1.setAxisDependency(YAxis.AxisDependency.RIGHT);
        //设置模式 默认贝塞尔曲线
        initLineDataSet1(mLineDataSet1, R.color.new_colors_text17, LineDataSet.Mode.LINEAR);

        LineDataSet mLineDataSet2 = new LineDataSet(d1, "温度1");
        initLineDataSet1(mLineDataSet2, R.color.temp1, LineDataSet.Mode.LINEAR);
        LineDataSet mLineDataSet3 = new LineDataSet(d2, "温度2");
        initLineDataSet1(mLineDataSet3, R.color.temp2, LineDataSet.Mode.LINEAR);
        LineDataSet mLineDataSet4 = new LineDataSet(d3, "温度3");
        initLineDataSet1(mLineDataSet4, R.color.temp3, LineDataSet.Mode.LINEAR);
        LineDataSet mLineDataSet5 = new LineDataSet(d4, "温度4");
        initLineDataSet1(mLineDataSet5, R.color.temp4, LineDataSet.Mode.LINEAR);

        // Speed is always plotted; each temperature set is added only when some tempStatisInfoList
        // item has the matching tempId "1" to "4", and other ids add nothing. For example, ids "1"
        // and "3" give the speed line plus the first and third temperature lines.
        lineData.addDataSet(mLineDataSet1);
        if(tempStatisInfoList.size()>0){
            for(int i=0;i<tempStatisInfoList.size();i++){
                if("1".equals(tempStatisInfoList.get(i).getTempId())){
                    lineData.addDataSet(mLineDataSet2);

                }else if("2".equals(tempStatisInfoList.get(i).getTempId())){
                    lineData.addDataSet(mLineDataSet3);

                }else if("3".equals(tempStatisInfoList.get(i).getTempId())){
                    lineData.addDataSet(mLineDataSet4);

                }else if("4".equals(tempStatisInfoList.get(i).getTempId())){
                    lineData.addDataSet(mLineDataSet5);

                }
            }
        }

        chartLineChart.setData(lineData);

        // The marker is built with the formatter current at this moment, so its date text matches
        // the x-axis labels.
        LineChartMarkView lineChartMarkView = new LineChartMarkView(this, xAxis.getValueFormatter());
        lineChartMarkView.setChartView(chartLineChart);
        chartLineChart.setMarker(lineChartMarkView);
        chartLineChart.invalidate();

    }

    //自定义锚点，MarkView
    public class LineChartMarkView extends MarkerView {
        /**
         * Pop-up shown at the touched point: tvDate gets the x-axis label and tvValue the record's
         * speed, while a vertical list shows the selected temperature channels.
         */
        private TextView tvDate;
        private TextView tvValue;
        private TextView tvValue1;

        private DecimalFormat df = new DecimalFormat("0.00");//保留两位小数

        private RecyclerView markerRecyclerView;
        /**
         * Single-column grid built with the enclosing activity as context.
         */
        private GridLayoutManager gridLayoutManager=new GridLayoutManager(TemperatureHorizontalScreenActivity.this,1);
        private TempMarkerListAdapter tempMarkerListAdapter;
        private IAxisValueFormatter xAxisValueFormatter;

        public LineChartMarkView(Context context, IAxisValueFormatter xAxisValueFormatter) {
            super(context, R.layout.marker_chart_layout1);
            this.xAxisValueFormatter = xAxisValueFormatter;
            tvDate = findViewById(R.id.tv_date);
            tvValue = findViewById(R.id.tv_value);

            markerRecyclerView = findViewById(R.id.marker_recyclerView);
            gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
            markerRecyclerView.setLayoutManager(gridLayoutManager);
            // Shares tempStatisInfoList with the title adapter, so the values written in
            // refreshContent land in the same item objects both adapters show.
            tempMarkerListAdapter=new TempMarkerListAdapter(tempStatisInfoList,
                    TemperatureHorizontalScreenActivity.this);
            markerRecyclerView.setAdapter(tempMarkerListAdapter);

        }

        @Override
        public void refreshContent(Entry e, Highlight highlight) {
            // The formatter ignores its axis argument, so null is passed; x is the record index,
            // giving the same time label as the axis.
            tvDate.setText(xAxisValueFormatter.getFormattedValue(e.getX(), null));
            // Every entry built in showLineChart carries its record as data, so this cast holds
            // for all five sets.
            TempChartInfoEntity tempChartInfoEntity= (TempChartInfoEntity) e.getData();
            // Each channel item takes the value of the field matching its tempId; concatenating
            // with an empty string turns a null field into the text "null".
            for(int i=0;i<tempStatisInfoList.size();i++){
                if("1".equals(tempStatisInfoList.get(i).getTempId())){
                    tempStatisInfoList.get(i).setTheTemp(tempChartInfoEntity.getTempOne()+"");
                }
                if("2".equals(tempStatisInfoList.get(i).getTempId())){
                    tempStatisInfoList.get(i).setTheTemp(tempChartInfoEntity.getTempTwo()+"");
                }
                if("3".equals(tempStatisInfoList.get(i).getTempId())){
                    tempStatisInfoList.get(i).setTheTemp(tempChartInfoEntity.getTempThree()+"");
                }
                if("4".equals(tempStatisInfoList.get(i).getTempId())){
                    tempStatisInfoList.get(i).setTheTemp(tempChartInfoEntity.getTempFour()+"");
                }
            }
            // The items changed in place, so the adapter is told to rebind them.
            tempMarkerListAdapter.notifyDataSetChanged();

            tvValue.setText(tempChartInfoEntity.getSpeed()+"");

            // The superclass call measures and lays out the marker, so it comes after the texts
            // are set and the size reflects them.
            super.refreshContent(e, highlight);
        }

        @Override
        public MPPointF getOffset() {
            // Centres the marker horizontally on the point and puts its bottom edge at the point:
            // a 200 by 120 marker is drawn from 100 to the left and 120 up.
            return new MPPointF(-(getWidth() / 2), -getHeight());
        }
    }

}
