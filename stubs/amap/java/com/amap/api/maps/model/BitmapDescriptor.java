// Stand-in for AMap's BitmapDescriptor (com.amap.api.maps.model, 3D map SDK), whose served build needs native code: a marker or line image, of which only the size is kept.
package com.amap.api.maps.model;

public class BitmapDescriptor {

    private final int width;
    private final int height;

    BitmapDescriptor(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
