// Stand-in for MPAndroidChart 3.0.x's AxisBase (com.github.mikephil.charting.components), which no
// registry serves here: an axis's settings; the stand-in chart uses only the minimum when it scales.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public class AxisBase extends ComponentBase {

    private IAxisValueFormatter valueFormatter;
    private boolean customAxisMin;
    private float axisMinimum;
    private float granularity = 1f;
    private int labelCount = 6;
    private boolean forceLabels;
    private int axisLineColor;
    private boolean drawAxisLine = true;
    private boolean drawGridLines = true;
    private boolean drawLabels = true;
    private float[] gridDashedLine;

    public IAxisValueFormatter getValueFormatter() {
        if (valueFormatter == null) {
            // Unset, this stub labels with String.valueOf (2 gives "2.0"), unlike MPAndroidChart,
            // which falls back to its DefaultAxisValueFormatter.
            return (value, axis) -> String.valueOf(value);
        }
        return valueFormatter;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public boolean isAxisMinCustom() {
        return customAxisMin;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }

    public void setAxisMinimum(float min) {
        customAxisMin = true;
        axisMinimum = min;
    }

    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public void setLabelCount(int count, boolean force) {
        // The count is stored unclamped here, unlike the library, which keeps it within 2 to 25.
        labelCount = count;
        forceLabels = force;
    }

    public void setAxisLineColor(int color) {
        axisLineColor = color;
    }

    public void setDrawAxisLine(boolean enabled) {
        drawAxisLine = enabled;
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public void setDrawLabels(boolean enabled) {
        drawLabels = enabled;
    }

    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        gridDashedLine = new float[]{lineLength, spaceLength, phase};
    }
}
