// Stand-in for MPAndroidChart 3.0.x's LineChart (com.github.mikephil.charting.charts), which no registry
// serves here: a View that keeps its LineData, axes, legend, description and marker, and draws each data
// set as plain straight segments (NaN values leave a gap), each scaled against the y axis it depends on.
// Without data it draws the no-data text. A touch picks the nearest entry and draws the marker there.
// Nothing is animated.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

public class LineChart extends View {

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private Description description = new Description();
    private LineData data;
    private IMarker marker;
    private String noDataText = "No chart data available.";
    private boolean touchEnabled = true;
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;
    private boolean drawGridBackground;
    private int gridBackgroundColor = Color.LTGRAY;
    private boolean drawBorders;
    private Entry highlighted;
    private LineDataSet highlightedSet;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
    }

    public LineData getData() {
        return data;
    }

    public void setData(LineData data) {
        this.data = data;
        highlighted = null;
        invalidate();
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    /**
     * Kept only, and never drawn, whereas MPAndroidChart draws an enabled description's text in a
     * corner of the chart.
     */
    public void setDescription(Description description) {
        this.description = description;
    }

    public void setMarker(IMarker marker) {
        this.marker = marker;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    /**
     * Drag and scale are only kept: this stub neither pans nor zooms, whereas MPAndroidChart drags
     * and pinch-zooms the chart when these are on.
     */
    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setGridBackgroundColor(int color) {
        gridBackgroundColor = color;
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    /** The stand-in does not animate: the chart is drawn at once. */
    public void animateX(int durationMillis) {
        invalidate();
    }

    public void animateY(int durationMillis) {
        // As with animateX, the chart is drawn at once, whereas MPAndroidChart brings the y values
        // in over the duration.
        invalidate();
    }

    private boolean hasEntries() {
        if (data != null) {
            for (LineDataSet set : data.getDataSets()) {
                if (!set.getValues().isEmpty()) {
                    return true;
                }
            }
        }
        return false;
    }

    /** {min, max} of the x values, or of the y values of the sets on the given axis; never empty. */
    private float[] range(YAxis axis) {
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (LineDataSet set : data.getDataSets()) {
            if (axis != null && set.getAxisDependency() != axis.getAxisDependency()) {
                continue;
            }
            for (Entry e : set.getValues()) {
                float v = axis == null ? e.getX() : e.getY();
                if (!Float.isNaN(v)) {
                    min = Math.min(min, v);
                    max = Math.max(max, v);
                }
            }
        }
        if (axis == null ? xAxis.isAxisMinCustom() : axis.isAxisMinCustom()) {
            min = axis == null ? xAxis.getAxisMinimum() : axis.getAxisMinimum();
        } else if (min == Float.MAX_VALUE) {
            min = 0;
        }
        // Only a custom minimum is used here, so the top always comes from the data, whereas
        // MPAndroidChart also honours a set axis maximum.
        return new float[]{min, max > min ? max : min + 1};
    }

    private float pad() {
        return 16 * density;
    }

    private float toPixelX(float x, float[] xRange) {
        return pad() + (x - xRange[0]) / (xRange[1] - xRange[0]) * (getWidth() - 2 * pad());
    }

    private float toPixelY(float y, float[] yRange) {
        return getHeight() - pad() - (y - yRange[0]) / (yRange[1] - yRange[0]) * (getHeight() - 2 * pad());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hasEntries()) {
            if (noDataText != null) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.DKGRAY);
                paint.setTextSize(12 * density);
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            }
            return;
        }
        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(gridBackgroundColor);
            canvas.drawRect(pad(), pad(), getWidth() - pad(), getHeight() - pad(), paint);
        }
        if (drawBorders) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(density);
            paint.setColor(Color.BLACK);
            canvas.drawRect(pad(), pad(), getWidth() - pad(), getHeight() - pad(), paint);
        }
        float[] xRange = range(null);
        // Only the lines are drawn here, with no axis labels, grid lines, legend, entry circles or
        // value texts, all of which MPAndroidChart draws by default.
        for (LineDataSet set : data.getDataSets()) {
            float[] yRange = range(set.getAxisDependency() == YAxis.AxisDependency.LEFT ? axisLeft : axisRight);
            Path path = new Path();
            boolean gap = true;
            for (Entry e : set.getValues()) {
                if (Float.isNaN(e.getY())) {
                    gap = true;
                    continue;
                }
                float px = toPixelX(e.getX(), xRange);
                float py = toPixelY(e.getY(), yRange);
                if (gap) {
                    path.moveTo(px, py);
                } else {
                    path.lineTo(px, py);
                }
                gap = false;
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(set.getLineWidth() * density);
            paint.setColor(set.getColor());
            canvas.drawPath(path, paint);
        }
        if (highlighted != null && marker != null) {
            float[] yRange = range(highlightedSet.getAxisDependency() == YAxis.AxisDependency.LEFT ? axisLeft : axisRight);
            marker.draw(canvas, toPixelX(highlighted.getX(), xRange), toPixelY(highlighted.getY(), yRange));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || !hasEntries()) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            float[] xRange = range(null);
            float best = Float.MAX_VALUE;
            List<LineDataSet> sets = data.getDataSets();
            int bestSet = -1;
            for (int i = 0; i < sets.size(); i++) {
                for (Entry e : sets.get(i).getValues()) {
                    float distance = Math.abs(toPixelX(e.getX(), xRange) - event.getX());
                    if (!Float.isNaN(e.getY()) && distance < best) {
                        best = distance;
                        highlighted = e;
                        bestSet = i;
                    }
                }
            }
            if (bestSet >= 0) {
                highlightedSet = sets.get(bestSet);
                if (marker != null) {
                    marker.refreshContent(highlighted, new Highlight(highlighted.getX(), highlighted.getY()));
                }
                invalidate();
            }
        }
        return true;
    }
}
