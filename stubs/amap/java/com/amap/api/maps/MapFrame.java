// Part of the stand-in for AMap's map views (com.amap.api.maps, 3D map SDK), whose served build needs native
// code: what MapView and TextureMapView share. It draws nothing; it owns the AMap, keeps the camera across a
// saved state and passes taps to the map.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

abstract class MapFrame extends FrameLayout {

    private static final String KEY_CAMERA = "com.amap.api.maps.camera";
    private AMap map;

    MapFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
        MapsInitializer.remember(context);
    }

    public AMap getMap() {
        if (map == null) {
            map = new AMap(this);
        }
        return map;
    }

    /** Puts back the camera saved by onSaveInstanceState. */
    public void onCreate(Bundle savedInstanceState) {
        double[] camera = savedInstanceState == null ? null : savedInstanceState.getDoubleArray(KEY_CAMERA);
        if (camera != null) {
            getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(camera[0], camera[1]), (float) camera[2]));
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        CameraPosition camera = getMap().getCameraPosition();
        outState.putDoubleArray(KEY_CAMERA, new double[]{camera.target.latitude, camera.target.longitude, camera.zoom});
    }

    // There is no renderer to resume, pause or free.
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            getMap().tap((int) event.getX(), (int) event.getY());
        }
        return true;
    }
}
