/*
 * Carries one reported road event as text fields plus two route lists of LatLngsEntity points.
 * Every scalar value, including the coordinates and creation time, is a String, so callers parse
 * lat and lon themselves and must handle null for a field that was never set. The two lists are
 * the only members with defaults. Their setters replace them outright, so passing null to
 * setPointList or setWayPointList brings back a null that callers would otherwise never see.
 */
package com.jallatec.largetransportapp.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * One reported road event. videoUrls and imgUrls are comma-separated lists of addresses.
 */
public class EventListEntity {
    private String id;
    private String createTime;
    private String address;
    /**
     * Kept apart from licenseNumber and trailerNumber; nothing in this class relates the three
     * values.
     */
    private String certid;
    private String trailerNumber;
    private String licenseNumber;
    /**
     * Code "1".."5".
     */
    private String eventType;
    private String eventDesc;
    /**
     * Latitude and longitude as text; nothing here checks that they are numbers or in range, so
     * Double.parseDouble on them can throw.
     */
    private String lat;
    private String lon;
    /**
     * Each holds the whole joined string; splitting it into single addresses is left to the
     * caller.
     */
    private String videoUrls;
    private String imgUrls;
    /**
     * Planned route and its way points. Both start empty, so a reply without them gives empty lists.
     */
    private List<LatLngsEntity> pointList = new ArrayList<>();
    private List<LatLngsEntity> wayPointList = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCertid() {
        return certid;
    }

    public void setCertid(String certid) {
        this.certid = certid;
    }

    public String getTrailerNumber() {
        return trailerNumber;
    }

    public void setTrailerNumber(String trailerNumber) {
        this.trailerNumber = trailerNumber;
    }

    public String getLicenseNumber() {
        return licenseNumber;
    }

    public void setLicenseNumber(String licenseNumber) {
        this.licenseNumber = licenseNumber;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getEventDesc() {
        return eventDesc;
    }

    public void setEventDesc(String eventDesc) {
        this.eventDesc = eventDesc;
    }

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

    public String getVideoUrls() {
        return videoUrls;
    }

    public void setVideoUrls(String videoUrls) {
        this.videoUrls = videoUrls;
    }

    public String getImgUrls() {
        return imgUrls;
    }

    public void setImgUrls(String imgUrls) {
        this.imgUrls = imgUrls;
    }

    /**
     * Returns the live list, not a copy, so adding to it changes this event's route.
     */
    public List<LatLngsEntity> getPointList() {
        return pointList;
    }

    /**
     * Replaces the list reference; a null argument makes getPointList return null instead of an
     * empty list.
     */
    public void setPointList(List<LatLngsEntity> pointList) {
        this.pointList = pointList;
    }

    public List<LatLngsEntity> getWayPointList() {
        return wayPointList;
    }

    public void setWayPointList(List<LatLngsEntity> wayPointList) {
        this.wayPointList = wayPointList;
    }
}
