/*
 * Describes one station area: its name, shape code, purpose, radius and points. The points stay
 * JSON text, so drawing the area means decoding pointList first and then choosing the shape by
 * areaType. areaType and radius are primitives, so an unset value reads as 0 rather than null.
 */
package com.jallatec.largetransportapp.entity;

public class StationAreaEntity {
    private String areaName;
    /**
     * 1 circle (first point is the centre), 2 rectangle from two opposite corners, else polygon.
     */
    private int areaType;
    private String purpose;
    /**
     * An area with no radius set reads 0.0, not null, so a zero here cannot be told apart from a
     * missing value.
     */
    private double radius;
    /**
     * JSON text of the area's points.
     */
    private String pointList;

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public int getAreaType() {
        return areaType;
    }

    public void setAreaType(int areaType) {
        this.areaType = areaType;
    }

    public String getPurpose() {
        return purpose;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    public String getPointList() {
        return pointList;
    }

    public void setPointList(String pointList) {
        this.pointList = pointList;
    }
}
