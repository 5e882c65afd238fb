// Stand-in for AMap's CameraUpdate (com.amap.api.maps, 3D map SDK), whose served build needs native code: a
// camera change made by CameraUpdateFactory, which the map applies to its camera.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public class CameraUpdate {

    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;
    private final int padding;

    /** A null target or a NaN zoom keeps the current one; bounds, when given, set both. */
    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }

    /** The camera after this update on a map view of the given size; zoom stays in 3..20 like AMap's. */
    CameraPosition apply(CameraPosition current, int width, int height) {
        LatLng center = target != null ? target : current.target;
        float newZoom = Float.isNaN(zoom) ? current.zoom : zoom;
        if (bounds != null) {
            LatLng sw = bounds.southwest;
            LatLng ne = bounds.northeast;
            center = new LatLng((sw.latitude + ne.latitude) / 2, (sw.longitude + ne.longitude) / 2);
            // The largest scale at which the bounds fit inside the view less the padding on each side.
            double scale = Math.min((width - 2.0 * padding) / (ne.longitude - sw.longitude),
                    (height - 2.0 * padding) / (ne.latitude - sw.latitude));
            if (scale > 0 && !Double.isInfinite(scale)) {
                newZoom = Projection.zoomFor(scale);
            }
        }
        return new CameraPosition(center, Math.max(3f, Math.min(20f, newZoom)));
    }
}
