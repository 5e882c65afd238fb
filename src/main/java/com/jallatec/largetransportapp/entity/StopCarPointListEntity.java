/*
 * Holds one stop record as mutable properties: three time strings, an address and a coordinate
 * pair held as doubles, with getters and setters that pass values through unchanged.
 */
package com.jallatec.largetransportapp.entity;

public class StopCarPointListEntity {
    private String endTime;
    /**
     * mlat and mlng are primitive doubles, so an unset record reports 0.0, 0.0 rather than null,
     * and a missing coordinate cannot be told apart from zero.
     */
    private double mlat;
    private double mlng;
    private String startTime;
    private String stopAddress;
    private String stopTime;

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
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

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStopAddress() {
        return stopAddress;
    }

    public void setStopAddress(String stopAddress) {
        this.stopAddress = stopAddress;
    }

    public String getStopTime() {
        return stopTime;
    }

    public void setStopTime(String stopTime) {
        this.stopTime = stopTime;
    }

}
