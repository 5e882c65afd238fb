// Stand-in for AMap's TextOptions (com.amap.api.maps.model, 3D map SDK), whose served build needs native code: what a map text is made from. Nothing is drawn, so size,
// colours and alignment are not kept.
package com.amap.api.maps.model;

public class TextOptions {

    private String text;
    private LatLng position;

    public TextOptions text(String text) {
        this.text = text;
        return this;
    }

    public TextOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public TextOptions fontSize(int size) {
        return this;
    }

    public TextOptions fontColor(int color) {
        return this;
    }

    public TextOptions backgroundColor(int color) {
        return this;
    }

    public TextOptions align(int alignX, int alignY) {
        return this;
    }

    public String getText() {
        return text;
    }

    public LatLng getPosition() {
        return position;
    }
}
