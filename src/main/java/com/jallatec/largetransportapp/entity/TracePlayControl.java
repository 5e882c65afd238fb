/*
 * Groups the mutable state of a track playback on a map as public fields that callers read and
 * write directly. This covers screen size, position, speed, delay, the running flag, the map
 * projection, the line options and the moving marker.
 */
package com.jallatec.largetransportapp.entity;

import com.amap.api.maps.Projection;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.PolylineOptions;

/**
 * 轨迹回放控制参数
 **/
public class TracePlayControl {

    public int screenWidth; // 手机屏幕宽度
    public int screenHeight; // 手机屏幕高
    public int playPosition; // 当前播放位置
    public int playSpeed; // 播放速度
    public int drawPointSleep; // 画点间休眠时间
    public boolean playStatus; // 轨迹播放状态
    public Projection projection; // 可视区实例
    public PolylineOptions normalLine; // 普通线段
    public Marker playMarker; // 移动点

    /**
     * Drops the map-bound objects and rewinds to the start, but keeps screen size, playSpeed,
     * drawPointSleep and playStatus. The marker is removed from the map before its reference is
     * cleared, and the null check makes a second call harmless.
     */
    public void clearTraceOptions() {
        this.projection = null;
        this.normalLine = null;
        if (playMarker != null) {
            this.playMarker.remove();
            this.playMarker = null;
        }
        this.playPosition = 0;
    }

    @Override
    public String toString() {
        return "TracePlayControl{" +
                "screenWidth=" + screenWidth +
                ", screenHeight=" + screenHeight +
                ", playPosition=" + playPosition +
                ", playSpeed=" + playSpeed +
                ", drawPointSleep=" + drawPointSleep +
                ", playStatus=" + playStatus +
                ", projection=" + projection +
                ", normalLine=" + normalLine +
                ", playMarker=" + playMarker +
                '}';
    }
}
