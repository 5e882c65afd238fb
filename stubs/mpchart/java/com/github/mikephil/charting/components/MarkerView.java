// Stand-in for MPAndroidChart 3.0.x's MarkerView (com.github.mikephil.charting.components), which no
// registry serves here: a marker made of the caller's layout, measured in refreshContent and drawn at
// the touched point plus getOffset(), kept inside the chart it is set on.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

public class MarkerView extends RelativeLayout implements IMarker {

    private LineChart chartView;

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setChartView(LineChart chart) {
        chartView = chart;
    }

    @Override
    public MPPointF getOffset() {
        return new MPPointF();
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        measure(spec, spec);
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    public void draw(Canvas canvas, float posX, float posY) {
        MPPointF offset = getOffset();
        float x = posX + offset.x;
        float y = posY + offset.y;
        if (chartView != null) {
            x = Math.max(0, Math.min(x, chartView.getWidth() - getWidth()));
            y = Math.max(0, Math.min(y, chartView.getHeight() - getHeight()));
        }
        int saveId = canvas.save();
        canvas.translate(x, y);
        draw(canvas);
        canvas.restoreToCount(saveId);
    }
}
