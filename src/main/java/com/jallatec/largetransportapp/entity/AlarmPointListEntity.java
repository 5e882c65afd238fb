/*
 * A plain holder for an alarm's name, time and map position, read and written through getter and
 * setter pairs.
 */
package com.jallatec.largetransportapp.entity;

/**
 * One alarm on a played-back track, shown as a marker at mlat/mlng.
 */
public class AlarmPointListEntity {
    private String alarmName;
    private String alarmTime;
    /**
     * mlat and mlng are primitives that read 0.0 until set, so a missing position cannot be told
     * apart from a point at 0, 0.
     */
    private double mlat;
    private double mlng;

    public String getAlarmName() {
        return alarmName;
    }

    public void setAlarmName(String alarmName) {
        this.alarmName = alarmName;
    }

    public String getAlarmTime() {
        return alarmTime;
    }

    public void setAlarmTime(String alarmTime) {
        this.alarmTime = alarmTime;
    }

    public double getMlat() {
        return mlat;
    }

    public void setMlat(double mlat) {
        this.mlat = mlat;
    }

    public double getMlng() {
        return mlng;
    }

    public void setMlng(double mlng) {
        this.mlng = mlng;
    }
}
