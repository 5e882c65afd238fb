/*
 * Holds one track point as mutable properties. Position is stored as two separate
 * latitude/longitude pairs, and direction, height, mileage and speed are stored as numbers.
 * Status, time, alarm and identity fields are kept as text. Getters return fields unchanged except
 * getRecorderSpeed, which substitutes "0" for null or empty text, and setters store whatever they
 * receive. Numeric fields are primitives, so an unset point reports 0 or 0.0 rather than null.
 */
package com.jallatec.largetransportapp.entity;

import android.text.TextUtils;

public class TrackPointListEntity {
    private String accFlag;
    private String address;
    private String alarmDetail;
    private String beaterStatus;
    private String cellId;
    private String certColor;
    private String certId;
    /**
     * dir and height are plain ints, so any fractional value has to be rounded or truncated by the
     * caller before it can be stored.
     */
    private int dir;
    /**
     * distance is text while mile is a float, so comparing the two requires parsing distance
     * first.
     */
    private String distance;
    private String endTime;
    private String gpsValid;
    private String groupId;
    private int height;
    /**
     * A float keeps roughly seven significant digits, so a mileage of 123456.78 is held as
     * 123456.78125, and exact decimal output needs formatting.
     */
    private float mile;
    private String mobile;
    private String oil;
    private String reason;
    private String recorderSpeed;
    private String selfId;
    /**
     * speed is a float, whereas recorderSpeed is text with a "0" fallback, so the two speed values
     * come back in different types.
     */
    private float speed;
    private String startTime;
    private String stopStatus;
    private String stoppedTime;
    /**
     * Times are kept as unparsed strings, so any ordering or arithmetic on them needs parsing by
     * the caller.
     */
    private String time;
    private String timeIn;
    private String timeout;
    private String traceNo;
    private String unloadTime;
    private String waitTime;
    private String workTime;
    /**
     * mlat/mlng and lat/lng are two independent coordinate pairs. Setting one pair never updates
     * the other, so callers must fill and read the pair they mean.
     */
    private double mlat;
    private double mlng;
    /**
     * lat and lng default to 0.0 like mlat and mlng, so a point filled through only one pair
     * reports 0.0, 0.0 for the other.
     */
    private double lat;
    private double lng;
    private String payload;
    private String pictureColorStatus;

    public String getPictureColorStatus() {
        return pictureColorStatus;
    }

    public void setPictureColorStatus(String pictureColorStatus) {
        this.pictureColorStatus = pictureColorStatus;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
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

    public String getAccFlag() {
        return accFlag;
    }

    public void setAccFlag(String accFlag) {
        this.accFlag = accFlag;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAlarmDetail() {
        return alarmDetail;
    }

    public void setAlarmDetail(String alarmDetail) {
        this.alarmDetail = alarmDetail;
    }

    public String getBeaterStatus() {
        return beaterStatus;
    }

    public void setBeaterStatus(String beaterStatus) {
        this.beaterStatus = beaterStatus;
    }

    public String getCellId() {
        return cellId;
    }

    public void setCellId(String cellId) {
        this.cellId = cellId;
    }

    public String getCertColor() {
        return certColor;
    }

    public void setCertColor(String certColor) {
        this.certColor = certColor;
    }

    public String getCertId() {
        return certId;
    }

    public void setCertId(String certId) {
        this.certId = certId;
    }

    public int getDir() {
        return dir;
    }

    public void setDir(int dir) {
        this.dir = dir;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getGpsValid() {
        return gpsValid;
    }

    public void setGpsValid(String gpsValid) {
        this.gpsValid = gpsValid;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public float getMile() {
        return mile;
    }

    public void setMile(float mile) {
        this.mile = mile;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getOil() {
        return oil;
    }

    public void setOil(String oil) {
        this.oil = oil;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getRecorderSpeed() {
        // TextUtils.isEmpty is true for null and "", so both of those return "0". A value of "65"
        // comes back as "65", and " " passes through unchanged. A caller that parses the result is
        // therefore spared null and empty input, but not other non-numeric text.
        if (TextUtils.isEmpty(recorderSpeed)) {
            return "0";
        }
        return recorderSpeed;
    }

    /**
     * Stores the raw value, so getRecorderSpeed cannot tell a stored "0" from a missing one.
     */
    public void setRecorderSpeed(String recorderSpeed) {
        this.recorderSpeed = recorderSpeed;
    }

    public String getSelfId() {
        return selfId;
    }

    public void setSelfId(String selfId) {
        this.selfId = selfId;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStopStatus() {
        return stopStatus;
    }

    public void setStopStatus(String stopStatus) {
        this.stopStatus = stopStatus;
    }

    public String getStoppedTime() {
        return stoppedTime;
    }

    public void setStoppedTime(String stoppedTime) {
        this.stoppedTime = stoppedTime;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTimeIn() {
        return timeIn;
    }

    public void setTimeIn(String timeIn) {
        this.timeIn = timeIn;
    }

    public String getTimeout() {
        return timeout;
    }

    public void setTimeout(String timeout) {
        this.timeout = timeout;
    }

    public String getTraceNo() {
        return traceNo;
    }

    public void setTraceNo(String traceNo) {
        this.traceNo = traceNo;
    }

    public String getUnloadTime() {
        return unloadTime;
    }

    public void setUnloadTime(String unloadTime) {
        this.unloadTime = unloadTime;
    }

    public String getWaitTime() {
        return waitTime;
    }

    public void setWaitTime(String waitTime) {
        this.waitTime = waitTime;
    }

    public String getWorkTime() {
        return workTime;
    }

    public void setWorkTime(String workTime) {
        this.workTime = workTime;
    }
}
