// Stand-in for AMap search's RegeocodeQuery (com.amap.api.services.geocoder) (AMap search SDK), which stands here for a geocoding server that cannot be had: the point to name; the
// radius (metres) and coordinate type change nothing here.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {

    private final LatLonPoint point;

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
    }

    public LatLonPoint getPoint() {
        return point;
    }
}
