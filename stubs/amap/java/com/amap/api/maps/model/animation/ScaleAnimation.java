// Stand-in for AMap's ScaleAnimation (com.amap.api.maps.model.animation, 3D map SDK), whose served build needs
// native code: a marker scale from (fromX, fromY) to (toX, toY), which nothing here draws.
package com.amap.api.maps.model.animation;

public class ScaleAnimation extends Animation {

    public ScaleAnimation(float fromX, float toX, float fromY, float toY) {
    }
}
