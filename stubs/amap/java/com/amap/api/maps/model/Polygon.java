// Stand-in for AMap's Polygon (com.amap.api.maps.model, 3D map SDK), whose served build needs native code: a live area on a stand-in AMap, holding a copy of its corners.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

import java.util.ArrayList;
import java.util.List;

public class Polygon {

    private final AMap map;
    private final List<LatLng> points;
    private boolean visible = true;

    public Polygon(AMap map, PolygonOptions options) {
        this.map = map;
        points = new ArrayList<>(options.getPoints());
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void remove() {
        map.getPolygons().remove(this);
    }
}
