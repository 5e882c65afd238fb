// Stand-in for AMap search's AMapException (com.amap.api.services.core) (AMap search SDK), which stands here for a geocoding server that cannot be had: the checked error of its calls.
package com.amap.api.services.core;

public class AMapException extends Exception {

    public AMapException(String message) {
        super(message);
    }
}
