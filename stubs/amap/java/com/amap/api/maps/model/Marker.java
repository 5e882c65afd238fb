// Stand-in for AMap's Marker (com.amap.api.maps.model, 3D map SDK), whose served build needs native code: a live marker on a stand-in AMap. Its info window is the view
// the map's InfoWindowAdapter gives for it, kept while shown; one marker's window is shown at a time.
package com.amap.api.maps.model;

import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.animation.Animation;

public class Marker {

    private final AMap map;
    private MarkerOptions options;
    private LatLng position;
    private BitmapDescriptor icon;
    private float rotateAngle;
    private float zIndex;
    private boolean visible = true;
    private Object object;
    private Animation animation;
    private View infoWindow;
    private boolean infoWindowShown;

    public Marker(AMap map, MarkerOptions options) {
        this.map = map;
        setMarkerOptions(options);
    }

    public MarkerOptions getOptions() {
        return options;
    }

    /** Takes the position, icon and rotation of the options, as a new marker would. */
    public void setMarkerOptions(MarkerOptions options) {
        this.options = options;
        position = options.getPosition();
        icon = options.getIcon();
        rotateAngle = options.getRotateAngle();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public float getRotateAngle() {
        return rotateAngle;
    }

    public void setRotateAngle(float rotateAngle) {
        this.rotateAngle = rotateAngle;
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    /** Nothing is drawn, so there is nothing to play; true when an animation has been set. */
    public boolean startAnimation() {
        return animation != null;
    }

    /** Asks the map's InfoWindowAdapter for the window (getInfoContents when getInfoWindow gives none). */
    public void showInfoWindow() {
        for (Marker other : map.getMarkers()) {
            if (other != this) {
                other.hideInfoWindow();
            }
        }
        AMap.InfoWindowAdapter adapter = map.getInfoWindowAdapter();
        View view = null;
        if (adapter != null) {
            view = adapter.getInfoWindow(this);
            if (view == null) {
                view = adapter.getInfoContents(this);
            }
        }
        infoWindow = view;
        infoWindowShown = true;
    }

    public void hideInfoWindow() {
        infoWindow = null;
        infoWindowShown = false;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    /** The view of the info window now shown, or null. */
    public View getInfoWindow() {
        return infoWindow;
    }

    public void remove() {
        hideInfoWindow();
        map.getMarkers().remove(this);
    }

    public void destroy() {
        remove();
    }
}
