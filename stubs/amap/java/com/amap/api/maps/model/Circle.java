// Stand-in for AMap's Circle (com.amap.api.maps.model, 3D map SDK), whose served build needs native code: a live circle on a stand-in AMap.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

public class Circle {

    private final AMap map;
    private final LatLng center;
    private final double radius;
    private boolean visible = true;

    public Circle(AMap map, CircleOptions options) {
        this.map = map;
        center = options.getCenter();
        radius = options.getRadius();
    }

    public LatLng getCenter() {
        return center;
    }

    public double getRadius() {
        return radius;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void remove() {
        map.getCircles().remove(this);
    }
}
