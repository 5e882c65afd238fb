// Stand-in for MPAndroidChart 3.0.x's Highlight (com.github.mikephil.charting.highlight), which no
// registry serves here: the touched entry's values.
package com.github.mikephil.charting.highlight;

public class Highlight {

    private final float x;
    private final float y;

    public Highlight(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
