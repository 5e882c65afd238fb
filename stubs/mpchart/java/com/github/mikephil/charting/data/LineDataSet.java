// Stand-in for MPAndroidChart 3.0.x's LineDataSet (com.github.mikephil.charting.data), which no registry
// serves here: a line's entries and the drawing settings given to it. The stand-in chart draws every
// mode as straight segments in the set's colour and width.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.components.YAxis;

import java.util.List;

public class LineDataSet {

    public enum Mode { LINEAR, CUBIC_BEZIER }

    private final List<Entry> values;
    private final String label;
    private YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;
    private int color = Color.DKGRAY;
    private float lineWidth = 1f;
    private Mode mode = Mode.LINEAR;
    private int circleColor;
    private int circleHoleColor;
    private float circleRadius;
    private float cubicIntensity;
    private boolean drawCircleHole;
    private boolean drawCircles;
    private boolean drawFilled;
    private boolean drawValues;
    private Drawable fillDrawable;
    private float formLineWidth;
    private float formSize;
    private float valueTextSize;

    public LineDataSet(List<Entry> values, String label) {
        // A null list stays null here, unlike the library, which puts an empty list in its place.
        this.values = values;
        this.label = label;
    }

    public List<Entry> getValues() {
        return values;
    }

    public YAxis.AxisDependency getAxisDependency() {
        return axisDependency;
    }

    public void setAxisDependency(YAxis.AxisDependency dependency) {
        axisDependency = dependency;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /** Width in dp. */
    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float width) {
        // The width is kept in dp as given, unlike the library, which clamps it to 0.2 to 10 and
        // converts it to pixels.
        lineWidth = width;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setCircleColor(int color) {
        circleColor = color;
    }

    public void setCircleHoleColor(int color) {
        circleHoleColor = color;
    }

    public void setCircleRadius(float radius) {
        circleRadius = radius;
    }

    public void setCubicIntensity(float intensity) {
        // Not clamped here, while the library keeps the intensity within 0.05 to 1.
        cubicIntensity = intensity;
    }

    public void setDrawCircleHole(boolean enabled) {
        drawCircleHole = enabled;
    }

    public void setDrawCircles(boolean enabled) {
        drawCircles = enabled;
    }

    public void setDrawFilled(boolean filled) {
        drawFilled = filled;
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    public void setFillDrawable(Drawable drawable) {
        fillDrawable = drawable;
    }

    public void setFormLineWidth(float width) {
        formLineWidth = width;
    }

    public void setFormSize(float size) {
        formSize = size;
    }

    public void setValueTextSize(float size) {
        valueTextSize = size;
    }
}
