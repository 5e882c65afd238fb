// Stand-in for AMap's Text (com.amap.api.maps.model, 3D map SDK), whose served build needs native code: a live text on a stand-in AMap.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

public class Text {

    private final AMap map;
    private String text;
    private LatLng position;
    private boolean visible = true;
    private Object object;

    /**
     * Only the text and position are taken from the options, whereas the real AMap text is also
     * drawn with the options' font size, colours and alignment.
     */
    public Text(AMap map, TextOptions options) {
        this.map = map;
        text = options.getText();
        position = options.getPosition();
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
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

    public void remove() {
        map.getTexts().remove(this);
    }

    public void destroy() {
        remove();
    }
}
