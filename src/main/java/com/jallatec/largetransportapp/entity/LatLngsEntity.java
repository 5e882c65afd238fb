/*
 * Holds one route point as two doubles; both default to 0.0, so an unset point reads as 0,0 rather
 * than as null.
 */
package com.jallatec.largetransportapp.entity;

public class LatLngsEntity {
    /**
     * Longitude.
     */
    private double x;
    /**
     * Latitude.
     */
    private double y;

    public double getX() {
        return x;
    }

    public void setX(double x) {
        this.x = x;
    }

    public double getY() {
        return y;
    }

    public void setY(double y) {
        this.y = y;
    }
}
