// Stand-in for MPAndroidChart 3.0.x's ComponentBase (com.github.mikephil.charting.components), which no
// registry serves here: what axes, legend and description share.
package com.github.mikephil.charting.components;

public class ComponentBase {

    private boolean enabled = true;
    private float textSize = 10f;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTextSize(float size) {
        textSize = size;
    }
}
