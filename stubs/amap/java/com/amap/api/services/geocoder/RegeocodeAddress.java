// Stand-in for AMap search's RegeocodeAddress (com.amap.api.services.geocoder) (AMap search SDK), which stands here for a geocoding server that cannot be had: the address found.
package com.amap.api.services.geocoder;

public class RegeocodeAddress {

    private final String formatAddress;

    RegeocodeAddress(String formatAddress) {
        this.formatAddress = formatAddress;
    }

    public String getFormatAddress() {
        return formatAddress;
    }
}
