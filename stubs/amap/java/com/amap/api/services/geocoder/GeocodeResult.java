// Stand-in for AMap search's GeocodeResult (com.amap.api.services.geocoder) (AMap search SDK), which stands here for a geocoding server that cannot be had: the answer to a forward
// geocode, which the code never asks for, so it carries nothing.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
