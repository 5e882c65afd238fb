/*
 * Holds one record of position, motion, door, load, temperature and timing readings plus alarm
 * text, as plain fields with a getter and setter for each. Only the implicit no-argument
 * constructor exists, so a new instance has null strings and zero numbers until setters fill it.
 * Nothing is validated, converted or copied. Many readings that look numeric are stored as
 * strings, while others use int, float or double, so callers must match each field's declared type
 * when reading or writing.
 */
package com.jallatec.largetransportapp.entity;

/**
 * No equals or hashCode is defined, so two instances with identical field values are still unequal
 * under equals and act as distinct keys in hash collections.
 */
public class AlarmTrackPointListEntity {

    private String groupId;
    private String gpsValid;
    /**
     * The lng/lat pair and the mlat/mlng pair below are stored independently. Nothing here derives
     * one pair from the other, and an unset value reads as 0.0.
     */
    private double lng;
    private double lat;
    private double mlat;
    private double mlng;
    /**
     * height and dir are ints, so a fractional source value must be rounded or truncated by the
     * caller before it is set.
     */
    private int height;
    /**
     * speed is kept as text while recorderSpeed is a float, so the two cannot be compared without
     * parsing speed first.
     */
    private String speed;
    /**
     * mile is a float, whereas distance below is a String holding a similar kind of value.
     */
    private float mile;
    private int dir;
    private String time;
    private String accFlag;
    private String oil;
    private String stopStatus;
    private String posStatus;
    private String temp;
    private String distance;
    private String selfId;
    private String backDoor;
    private String startTime;
    private String endTime;
    /**
     * middleDoor is a float, whereas backDoor and doorView are strings.
     */
    private float middleDoor;
    private String adPayload;
    private String payload;
    private String tempView;
    private String certColor;
    private String workTime;
    private String waitTime;
    private String unloadTime;
    private String beaterStatus;
    private String ad1Payload;
    private String ad2Payload;
    private String stoppedTime;

    /**
     * tempIds is a single String; any list of ids it carries is not split or checked here.
     */
    private String tempIds;

    private float recorderSpeed;
    private String certId;
    private String cellId;
    private String timeout;
    private String timeIn;
    private String alarmDetail;
    private String reason;
    private String traceNo;
    private String mobile;
    private String doorView;
    private String address;

    /**
     * Each accessor stores and returns the reference it was given; setters accept null and do no
     * checks.
     */
    public String getAccFlag() {
        return accFlag;
    }

    public void setAccFlag(String accFlag) {
        this.accFlag = accFlag;
    }

    public String getAd1Payload() {
        return ad1Payload;
    }

    public void setAd1Payload(String ad1Payload) {
        this.ad1Payload = ad1Payload;
    }

    public String getAd2Payload() {
        return ad2Payload;
    }

    public void setAd2Payload(String ad2Payload) {
        this.ad2Payload = ad2Payload;
    }

    public String getAdPayload() {
        return adPayload;
    }

    public void setAdPayload(String adPayload) {
        this.adPayload = adPayload;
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

    public String getBackDoor() {
        return backDoor;
    }

    public void setBackDoor(String backDoor) {
        this.backDoor = backDoor;
    }

    public String getDoorView() {
        return doorView;
    }

    public void setDoorView(String doorView) {
        this.doorView = doorView;
    }

    public String getGpsValid() {
        return gpsValid;
    }

    public void setGpsValid(String gpsValid) {
        this.gpsValid = gpsValid;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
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

    /**
     * Returns 0 when never set, which a caller cannot tell apart from a real value of 0.
     */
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


    /**
     * The double is returned exactly as stored; no rounding or range check happens here.
     */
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

    public float getMile() {
        return mile;
    }

    public void setMile(float mile) {
        this.mile = mile;
    }

    public float getMiddleDoor() {
        return middleDoor;
    }

    public void setMiddleDoor(float middleDoor) {
        this.middleDoor = middleDoor;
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


    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    /**
     * pictureColorStatus is declared at the end of the class; Java lets a method use a field
     * declared later in the body.
     */
    public String getPictureColorStatus() {
        return pictureColorStatus;
    }

    public void setPictureColorStatus(String pictureColorStatus) {
        this.pictureColorStatus = pictureColorStatus;
    }

    public String getPosStatus() {
        return posStatus;
    }

    public void setPosStatus(String posStatus) {
        this.posStatus = posStatus;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public float getRecorderSpeed() {
        return recorderSpeed;
    }

    public void setRecorderSpeed(float recorderSpeed) {
        this.recorderSpeed = recorderSpeed;
    }

    public String getSelfId() {
        return selfId;
    }

    public void setSelfId(String selfId) {
        this.selfId = selfId;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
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

    public String getTemp() {
        return temp;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public String getTempView() {
        return tempView;
    }

    public void setTempView(String tempView) {
        this.tempView = tempView;
    }

    public String getTempIds() {
        return tempIds;
    }

    public void setTempIds(String tempIds) {
        this.tempIds = tempIds;
    }

    /**
     * time, startTime, endTime, timeIn and timeout are all plain strings, so ordering or comparing
     * them depends on the caller parsing their format.
     */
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

    /**
     * Although declared after all the accessors, this field behaves like the others and starts as
     * null.
     */
    private String pictureColorStatus;
}
