// Stand-in for AMap's UiSettings (com.amap.api.maps, 3D map SDK), whose served build needs native code. Nothing
// is drawn and no gesture but a tap is read here, so the controls and gestures these switch do not exist.
package com.amap.api.maps;

public class UiSettings {

    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setLogoBottomMargin(int margin) {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
    }

    public void setTiltGesturesEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
