// Stand-in for AMap search's RegeocodeResult (com.amap.api.services.geocoder) (AMap search SDK), which stands here for a geocoding server that cannot be had: the answer to a reverse geocode.
package com.amap.api.services.geocoder;

public class RegeocodeResult {

    private final RegeocodeAddress address;

    RegeocodeResult(RegeocodeAddress address) {
        this.address = address;
    }

    public RegeocodeAddress getRegeocodeAddress() {
        return address;
    }
}
