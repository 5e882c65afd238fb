/*
 * Stores one fence point as latitude and longitude strings, unlike LatLngsEntity, which keeps
 * numeric x and y; nothing here converts between them.
 */
package com.jallatec.largetransportapp.entity;

/**
 * One fence point given as lat/lon text.
 */
public class LatLngEntity {
    private String lat;
    private String lon;

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }
}
