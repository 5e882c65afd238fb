// Stand-in for AMap's Projection (com.amap.api.maps, 3D map SDK), whose served build needs native code: maps
// coordinates to view pixels and back, linearly around the camera target at the view's centre, with
// 256 * 2^zoom pixels for 360 degrees. It follows the camera, so one instance may be kept.
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class Projection {

    private final AMap map;

    Projection(AMap map) {
        this.map = map;
    }

    static double pixelsPerDegree(float zoom) {
        return 256 * Math.pow(2, zoom) / 360;
    }

    static float zoomFor(double pixelsPerDegree) {
        return (float) (Math.log(pixelsPerDegree * 360 / 256) / Math.log(2));
    }

    public Point toScreenLocation(LatLng latLng) {
        CameraPosition camera = map.getCameraPosition();
        double scale = pixelsPerDegree(camera.zoom);
        return new Point(
                (int) Math.round(map.getWidth() / 2.0 + (latLng.longitude - camera.target.longitude) * scale),
                (int) Math.round(map.getHeight() / 2.0 - (latLng.latitude - camera.target.latitude) * scale));
    }

    public LatLng fromScreenLocation(Point point) {
        CameraPosition camera = map.getCameraPosition();
        double scale = pixelsPerDegree(camera.zoom);
        return new LatLng(camera.target.latitude - (point.y - map.getHeight() / 2.0) / scale,
                camera.target.longitude + (point.x - map.getWidth() / 2.0) / scale);
    }
}
