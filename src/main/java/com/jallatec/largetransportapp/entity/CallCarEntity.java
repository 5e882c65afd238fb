/*
 * Carries one vehicle position and status reply: identifiers, position and motion values, port and
 * parking details, device result and error text, with a getter and setter for each field. All but
 * four fields are strings, including longitude, latitude, speed and mile. marsLon and marsLat are
 * doubles, and loadPortFlag and unloadPortFlag are booleans. Only the implicit constructor exists,
 * so unset strings are null, unset doubles 0.0 and unset flags false; nothing is parsed, checked
 * or copied.
 */
package com.jallatec.largetransportapp.entity;

/**
 * No equals or hashCode is defined, so instances compare by identity.
 */
public class CallCarEntity {

    /**
     * id and carId are separate fields; setting one leaves the other untouched.
     */
    private String id;
    private String carId;
    private String certId;
    private String certColor;
    private String positionResult;
    private String posMode;
    private String time;
    private String loctime;
    private String posDesc;
    /**
     * longitude and latitude are strings, while marsLon and marsLat hold numbers; the class never
     * converts between the two pairs.
     */
    private String longitude;
    private String latitude;
    private String speed;
    /**
     * Both speed values are strings here, unlike the float recorderSpeed in
     * AlarmTrackPointListEntity, so copying between the two types needs parsing.
     */
    private String recorderSpeed;
    private String mile;
    private String direction;
    private String height;
    private String acceleration;
    private String distance;
    private String carryFlag;
    private String accFlag;
    private String oil;
    private String devType;
    private String beaterStatus;
    /**
     * result and errDesc are stored as given; no success value is interpreted here.
     */
    private String result;
    private String errDesc;
    private String continueParkingTime;
    private String continueDrivingTime;
    private String loadPort;
    /**
     * Boolean fields get is-prefixed getters such as isLoadPortFlag, following the JavaBeans
     * naming for boolean properties.
     */
    private boolean loadPortFlag;
    /**
     * unloadPort and unloadPortFlag are independent; setting the text does not change the flag,
     * and the same holds for loadPort.
     */
    private String unloadPort;
    private boolean unloadPortFlag;
    private String gprsStatus;
    private String pictureColorStatus;
    private String doorView;
    private String tempView;
    /**
     * Reads 0.0 when never set, which looks the same as a real zero coordinate.
     */
    private double marsLon;
    private double marsLat;
    private String carType;

    public String getTempView() {
        return tempView;
    }

    public void setTempView(String tempView) {
        this.tempView = tempView;
    }

    public String getDoorView() {
        return doorView;
    }

    public void setDoorView(String doorView) {
        this.doorView = doorView;
    }

    public String getPictureColorStatus() {
        return pictureColorStatus;
    }

    public void setPictureColorStatus(String pictureColorStatus) {
        this.pictureColorStatus = pictureColorStatus;
    }

    public String getContinueDrivingTime() {
        return continueDrivingTime;
    }

    public void setContinueDrivingTime(String continueDrivingTime) {
        this.continueDrivingTime = continueDrivingTime;
    }

    public String getContinueParkingTime() {
        return continueParkingTime;
    }

    public void setContinueParkingTime(String continueParkingTime) {
        this.continueParkingTime = continueParkingTime;
    }

    public String getLoadPort() {
        return loadPort;
    }

    public void setLoadPort(String loadPort) {
        this.loadPort = loadPort;
    }

    public String getUnloadPort() {
        return unloadPort;
    }

    public void setUnloadPort(String unloadPort) {
        this.unloadPort = unloadPort;
    }

    /**
     * Returns false until set.
     */
    public boolean isLoadPortFlag() {
        return loadPortFlag;
    }

    public void setLoadPortFlag(boolean loadPortFlag) {
        this.loadPortFlag = loadPortFlag;
    }

    public boolean isUnloadPortFlag() {
        return unloadPortFlag;
    }

    public void setUnloadPortFlag(boolean unloadPortFlag) {
        this.unloadPortFlag = unloadPortFlag;
    }

    public String getGprsStatus() {
        return gprsStatus;
    }

    public void setGprsStatus(String gprsStatus) {
        this.gprsStatus = gprsStatus;
    }

    public double getMarsLon() {
        return marsLon;
    }

    public void setMarsLon(double marsLon) {
        this.marsLon = marsLon;
    }

    public double getMarsLat() {
        return marsLat;
    }

    public void setMarsLat(double marsLat) {
        this.marsLat = marsLat;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getCertId() {
        return certId;
    }

    public void setCertId(String certId) {
        this.certId = certId;
    }

    public String getCertColor() {
        return certColor;
    }

    public void setCertColor(String certColor) {
        this.certColor = certColor;
    }

    public String getPositionResult() {
        return positionResult;
    }

    public void setPositionResult(String positionResult) {
        this.positionResult = positionResult;
    }

    public String getPosMode() {
        return posMode;
    }

    public void setPosMode(String posMode) {
        this.posMode = posMode;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getLoctime() {
        return loctime;
    }

    public void setLoctime(String loctime) {
        this.loctime = loctime;
    }

    public String getPosDesc() {
        return posDesc;
    }

    public void setPosDesc(String posDesc) {
        this.posDesc = posDesc;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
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

    public String getMile() {
        return mile;
    }

    public void setMile(String mile) {
        this.mile = mile;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getAcceleration() {
        return acceleration;
    }

    public void setAcceleration(String acceleration) {
        this.acceleration = acceleration;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getCarryFlag() {
        return carryFlag;
    }

    public void setCarryFlag(String carryFlag) {
        this.carryFlag = carryFlag;
    }

    public String getAccFlag() {
        return accFlag;
    }

    public void setAccFlag(String accFlag) {
        this.accFlag = accFlag;
    }

    public String getOil() {
        return oil;
    }

    public void setOil(String oil) {
        this.oil = oil;
    }

    public String getDevType() {
        return devType;
    }

    public void setDevType(String devType) {
        this.devType = devType;
    }

    public String getBeaterStatus() {
        return beaterStatus;
    }

    public void setBeaterStatus(String beaterStatus) {
        this.beaterStatus = beaterStatus;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getErrDesc() {
        return errDesc;
    }

    public void setErrDesc(String errDesc) {
        this.errDesc = errDesc;
    }

    /**
     * getId and setId are separated by the carType accessors, but both still read and write the
     * same id field.
     */
    public String getId() {
        return id;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public void setId(String id) {
        this.id = id;
    }
}
