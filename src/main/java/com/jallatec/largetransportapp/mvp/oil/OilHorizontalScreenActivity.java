/*
 * Shows a landscape line chart of speed and oil level taken from a sticky EventBus event. onCreate
 * registers for events before building the views, so the sticky MessageEvent5 fills mData first,
 * and initData then configures the chart and plots it through showLineChart. Each row of mData
 * becomes one x index shared by both lines. The x-axis formatter and the tap marker read the dates
 * and raw values back from mData and from the entity attached to each Entry.
 */
package com.jallatec.largetransportapp.mvp.oil;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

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
import com.jallatec.largetransportapp.base.BaseAppCompatActivity;
import com.jallatec.largetransportapp.common.Logger;
import com.jallatec.largetransportapp.entity.MessageEvent5;
import com.jallatec.largetransportapp.entity.OilChartInfoEntity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OilHorizontalScreenActivity extends BaseAppCompatActivity {
    private LineChart chartLineChart;
    private YAxis leftYAxis;
    private YAxis rightYaxis;
    private XAxis xAxis;
    /**
     * Shared by the event handler, the plotting loop, and the x-axis formatter, which reads it on
     * every call rather than keeping a copy.
     */
    private List<OilChartInfoEntity> mData = new ArrayList<>();
    private ImageView horizontalScreenIv;
    private Legend legend;

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy so no event is delivered to an activity that is being
        // torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration must come before initData: a sticky MessageEvent5 that was already posted
        // is delivered during register, and the call runs directly because this is the main
        // thread, so mData is filled before showLineChart reads it.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_oil_horizontal_screen);
        initView();
        initData();

    }

    /**
     * Replaces the whole contents of mData with the event's list. A later event updates mData,
     * which the axis formatter reads, but nothing here redraws the chart.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void getActivityMsg(MessageEvent5 event) {
        mData.clear();
        if (event.getOilChartInfoEntityList().size() > 0) {
            mData.addAll(event.getOilChartInfoEntityList());
        }
    }

    protected void initView() {
        horizontalScreenIv = findViewById(R.id.horizontal_screen_iv);
        horizontalScreenIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected void initData() {
        chartLineChart = findViewById(R.id.chart_v_LineChart);
        initCombinedChart();
        // The no-data text only shows while the chart has no data. showLineChart right below sets
        // data even when mData is empty.
        chartLineChart.setNoDataText("正在加载数据...");
        chartLineChart.invalidate();
        showLineChart("车速", "油量");

    }

    private void initCombinedChart() {
        chartLineChart.setDrawGridBackground(false);// 表格颜色
        chartLineChart.setGridBackgroundColor(0);// 表格填充颜色
        chartLineChart.setDrawBorders(false);// 表格边框
        // Drag and scale are off but touch stays on, so a tap can still highlight an entry and
        // open the marker view.
        chartLineChart.setDragEnabled(false);// 是否可以拖拽
        chartLineChart.setScaleEnabled(false);// 是否可以缩放
        chartLineChart.setTouchEnabled(true);// 是否可以触摸
        chartLineChart.animateY(2500);
        chartLineChart.animateX(1500);
        Description description = new Description();
        description.setText("");
        chartLineChart.setDescription(description);
        xAxis = chartLineChart.getXAxis();// 表底部

        leftYAxis = chartLineChart.getAxisLeft();// 表左边
        rightYaxis = chartLineChart.getAxisRight();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAxisMinimum(0);
        // X values are whole row indices, so a step of 1 stops the same date label from being
        // drawn for fractional positions between two rows.
        xAxis.setGranularity(1f);// 不设置这个会出现重复值
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        leftYAxis.setDrawAxisLine(true);
        leftYAxis.setDrawGridLines(true);// 是否绘制y轴上的表格线
        leftYAxis.enableGridDashedLine(10f, 10f, 0.0f);
        rightYaxis.enableGridDashedLine(10f, 10f, 0.0f);
        // The speed line is bound to the right axis in showLineChart, so this floor keeps that
        // scale starting at zero.
        rightYaxis.setAxisMinimum(0);

        legend = chartLineChart.getLegend();// 折线的名字

        // The legend is turned off, so the form, size and alignment settings below do not show
        // while it stays disabled.
        legend.setEnabled(false);// 是否显示字体
        legend.setForm(Legend.LegendForm.LINE);// 形状
        legend.setTextSize(12f);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);// 上下
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);// 左右
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);// 横向还是竖向
        legend.setDrawInside(false);// 是否覆盖
    }

    /**
     * Styles the speed line: no circles, value labels or fill. A null mode falls back to cubic
     * Bezier smoothing, but showLineChart passes LINEAR.
     */
    private void initLineDataSet1(LineDataSet lineDataSet, int color, LineDataSet.Mode mode) {
        lineDataSet.setColor(ContextCompat.getColor(OilHorizontalScreenActivity.this, color));
        lineDataSet.setCircleColor(ContextCompat.getColor(OilHorizontalScreenActivity.this, color));
        lineDataSet.setLineWidth(2f);
        lineDataSet.setCircleRadius(1f);
        lineDataSet.setDrawCircles(false);
        lineDataSet.setDrawValues(false);
        lineDataSet.setDrawCircleHole(false);
        lineDataSet.setValueTextSize(10f);
        lineDataSet.setDrawFilled(false);// 隐藏覆盖区域的颜色
        lineDataSet.setFormSize(15.f);
        if (mode == null) {
            lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        } else {
            lineDataSet.setMode(mode);
        }
    }

    /**
     * Styles the oil line like initLineDataSet1, and also sets a fill drawable and hole color.
     * These have no visible effect while drawFilled and drawCircles are false.
     */
    private void initLineDataSet2(LineDataSet lineDataSet, int color, LineDataSet.Mode mode) {
        lineDataSet.setColor(ContextCompat.getColor(OilHorizontalScreenActivity.this, color));
        lineDataSet.setCircleColor(ContextCompat.getColor(OilHorizontalScreenActivity.this, color));
        lineDataSet.setLineWidth(2f);
        lineDataSet.setCircleRadius(1f);
        lineDataSet.setDrawCircles(false);
        lineDataSet.setDrawValues(false);
        lineDataSet.setDrawCircleHole(false);
        lineDataSet.setValueTextSize(10f);
        lineDataSet.setDrawFilled(false);// 隐藏覆盖区域的颜色
        lineDataSet.setFillDrawable(ContextCompat.getDrawable(OilHorizontalScreenActivity.this, R.drawable.mileage_details_shape));// 覆盖区域的颜色
        lineDataSet.setCircleHoleColor(ContextCompat.getColor(OilHorizontalScreenActivity.this, color));
        lineDataSet.setFormLineWidth(1f);
        lineDataSet.setFormSize(15.f);
        if (mode == null) {
            //设置曲线展示为圆滑曲线（如果不设置则默认折线）
            lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        } else {
            lineDataSet.setMode(mode);
        }

    }


    /**
     * Builds one Entry per row for each series, using the row index as x. Each Entry carries its
     * OilChartInfoEntity, which the marker reads back. An empty or "null" string becomes NaN, so a
     * missing value does not shift the indices of later rows. Any other text must parse as a
     * float.
     */
    public void showLineChart(String name1, String name2) {
        List<Entry> yVals1 = new ArrayList<>();// 折线图
        List<Entry> yVals2 = new ArrayList<>();
        for (int i = 0; i < mData.size(); i++) {
            OilChartInfoEntity entity = mData.get(i);
            //车速
            String s1 = entity.getSpeed();
            //油量
            String s2 = entity.getOil();
            if (TextUtils.isEmpty(s1) || "null".equals(s1)) {
                yVals1.add(new Entry(i, Float.NaN, entity));
            } else {
                yVals1.add(new Entry(i, Float.valueOf(s1), entity));
            }
            if (TextUtils.isEmpty(s2) || "null".equals(s2)) {
                yVals2.add(new Entry(i, Float.NaN, entity));
            } else {
                yVals2.add(new Entry(i, Float.valueOf(s2), entity));
            }
        }
        // The formatter is only installed when there are rows, because the modulo below would
        // divide by zero on an empty list.
        if (mData.size() > 0) {
            xAxis.setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    // value就等于上面Entry中的x字段,值为index,索引号
                    int xValue = (int) value % mData.size();
                    if (xValue >= 0) {
                        String tradeDate = mData.get(xValue).getLastTime();
                        if (TextUtils.isEmpty(tradeDate)) {
                            return "";
                        }
                        Logger.e("tradeDate:" + tradeDate);
                        return tradeDate;
                    }
                    return "";
                }
            });
            // The label count is a target of six, not a forced count, so the library may draw
            // fewer labels on a short series.
            xAxis.setLabelCount(6, false);
        }
        LineDataSet set1 = new LineDataSet(yVals1, name1);
        // Speed is scaled on the right axis. The oil set keeps the default left axis, so the two
        // lines use separate value ranges.
        set1.setAxisDependency(YAxis.AxisDependency.RIGHT);
        initLineDataSet1(set1, R.color.new_colors_text17, LineDataSet.Mode.LINEAR);
        LineData lineData = new LineData();
        LineDataSet set2 = new LineDataSet(yVals2, name2);
        initLineDataSet2(set2, R.color.colors_text23, LineDataSet.Mode.LINEAR);

        lineData.addDataSet(set1);
        lineData.addDataSet(set2);
        chartLineChart.setData(lineData);// 折线图
        // The marker gets the axis formatter that was just installed, so its date matches the axis
        // label. When mData is empty this is the chart's default formatter instead.
        LineChartMarkView mv = new LineChartMarkView(this, xAxis.getValueFormatter());
        mv.setChartView(chartLineChart); // For bounds control
        chartLineChart.setMarker(mv); // Set the marker to the chart
        chartLineChart.invalidate();
    }

    /**
     * Popup shown for a highlighted entry. It reads speed and oil from the entity attached to the
     * Entry, so both values appear whichever line was tapped.
     */
    public class LineChartMarkView extends MarkerView {
        private TextView tvDate, tvValue, tvValue1;
        private IAxisValueFormatter xAxisValueFormatter;
        DecimalFormat df = new DecimalFormat("0.00");

        public LineChartMarkView(Context context, IAxisValueFormatter xAxisValueFormatter) {
            super(context, R.layout.marker_chart_layout);
            this.xAxisValueFormatter = xAxisValueFormatter;
            tvDate = findViewById(R.id.tv_date);
            tvValue = findViewById(R.id.tv_value);
            tvValue1 = findViewById(R.id.tv_value1);
        }

        // 每次回调内容
        @Override
        public void refreshContent(Entry e, Highlight highlight) {

            tvDate.setText(xAxisValueFormatter.getFormattedValue(e.getX(), null));
            OilChartInfoEntity data = (OilChartInfoEntity) e.getData();
            // Shows the raw strings rather than the plotted floats, so a missing value shows as
            // its original text. A null field is printed as "null" by the string concatenation.
            tvValue.setText(data.getSpeed() + "");
            tvValue1.setText(data.getOil() + "");
            super.refreshContent(e, highlight);
        }

        @Override
        public MPPointF getOffset() {
            MPPointF offset = new MPPointF();
            // Moves the popup left by half its width and up by its full height, so it sits
            // centered above the touched point.
            offset.x = -(getWidth() / 2);
            offset.y = -getHeight();
            return offset;
        }
    }


}
