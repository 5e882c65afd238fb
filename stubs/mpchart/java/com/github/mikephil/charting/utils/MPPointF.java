// Stand-in for MPAndroidChart 3.0.x's MPPointF (com.github.mikephil.charting.utils), which no registry
// serves here: a point of two floats.
package com.github.mikephil.charting.utils;

public class MPPointF {

    public float x;
    public float y;

    public MPPointF() {
    }

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
