// Stand-in for MPAndroidChart 3.0.x's XAxis (com.github.mikephil.charting.components), which no registry
// serves here: the x axis's settings.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition { BOTTOM }

    private XAxisPosition position;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }
}
