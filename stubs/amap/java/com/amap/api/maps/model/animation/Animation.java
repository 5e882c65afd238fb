// Stand-in for AMap's marker Animation (com.amap.api.maps.model.animation, 3D map SDK), whose served build
// needs native code. Nothing is drawn, so nothing is animated; the duration is kept.
package com.amap.api.maps.model.animation;

public abstract class Animation {

    private long duration;

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }
}
