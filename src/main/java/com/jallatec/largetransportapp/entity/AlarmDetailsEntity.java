/*
 * A plain holder for one alarm's details, with fourteen private String fields that are read and
 * written only through their own getter and setter pairs. No method checks, converts or derives a
 * value. Times, speeds and coordinates therefore arrive and leave as the text that was set, and
 * any field never set reads as null.
 */
package com.jallatec.largetransportapp.entity;

/**
 * Details of one alarm. marsLat and marsLon are kept as text and stay null when the alarm has no
 * position; videos and images are comma-separated lists of addresses.
 */
public class AlarmDetailsEntity {
    private String alarmName;
    /**
     * alarmTime and alarmTimeEnd are separate strings; nothing here parses them or checks that the
     * end follows the start.
     */
    private String alarmTime;
    private String alarmTimeEnd;
    private String certId;
    private String trailerNumber;
    private String licenseNumber;
    private String detail;
    private String posDesc;
    /**
     * Both speeds are text, so a caller that compares or computes with them must parse them first.
     */
    private String speed;
    private String recorderSpeed;
    private String marsLat;
    private String marsLon;
    private String videos;
    private String images;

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

    public String getAlarmTimeEnd() {
        return alarmTimeEnd;
    }

    public void setAlarmTimeEnd(String alarmTimeEnd) {
        this.alarmTimeEnd = alarmTimeEnd;
    }

    public String getCertId() {
        return certId;
    }

    public void setCertId(String certId) {
        this.certId = certId;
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

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getPosDesc() {
        return posDesc;
    }

    public void setPosDesc(String posDesc) {
        this.posDesc = posDesc;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getRecorderSpeed() {
        return recorderSpeed;
    }

    public void setRecorderSpeed(String recorderSpeed) {
        this.recorderSpeed = recorderSpeed;
    }

    public String getMarsLat() {
        return marsLat;
    }

    /**
     * Stored as given, with no check that the text is a number.
     */
    public void setMarsLat(String marsLat) {
        this.marsLat = marsLat;
    }

    public String getMarsLon() {
        return marsLon;
    }

    public void setMarsLon(String marsLon) {
        this.marsLon = marsLon;
    }

    public String getVideos() {
        return videos;
    }

    /**
     * The setter keeps the joined string, and splitting it on commas is left to the caller.
     */
    public void setVideos(String videos) {
        this.videos = videos;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }
}
