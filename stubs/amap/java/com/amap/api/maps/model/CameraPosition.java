// Stand-in for AMap's CameraPosition (com.amap.api.maps.model, 3D map SDK), whose served build needs native code: where the map camera looks and at what zoom.
package com.amap.api.maps.model;

public class CameraPosition {

    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
