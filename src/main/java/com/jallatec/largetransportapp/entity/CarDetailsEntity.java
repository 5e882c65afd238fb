/*
 * Holds one vehicle's status record as a mutable bag of values: position, times and durations at
 * the site and dispatch station, door, oil and temperature readings, alarm text and a list of
 * strings. Each field is read and written only through its own getter and setter, and no field is
 * derived from or kept in step with another. Values can be set in any order and at any time, and
 * setters check nothing. Only getSpeed and getRecorderSpeed change what they return, giving "--"
 * in place of a null or empty value. Every other String getter returns null until its setter has
 * been called.
 */
package com.jallatec.largetransportapp.entity;

import android.text.TextUtils;

import java.util.ArrayList;

public class CarDetailsEntity {
    private String accFlag;
    private String becomeFlameTime;
    private String buildName;  //所属部门
    private String buildingName; //所属工地
    private String carId;   //车牌号
    private String carType; //车型
    private String certColor; //从业资格证颜色
    private String certId; //从业资格证
    /**
     * Kept as text, and setDirection stores any string unchanged, so the 0~360 range is not
     * enforced here. A caller that needs the angle must parse it and handle text that is not a
     * number.
     */
    private String direction; //方向  0~360
    private String durationStoppingTime;//停车时长
    /**
     * Because the field is a String, the codes are "1" and "2" as text. Compare them with equals
     * rather than as numbers. Null means the value was never set.
     */
    private String gprsStatus; //网络信号 1代表信号 2代表没有信号
    private String groupId;
    private String groupIdName; //车身颜色
    private String isOilMall;
    /**
     * This is separate from totalMile further down, even though both carry the same comment.
     * Setting one leaves the other unchanged, so readers must pick the field their data source
     * actually fills.
     */
    private String lastTotalMile; //所有里程
    private String lastUnloadTime; //上次卸货时间
    /**
     * lat and lon are primitive doubles, so an entity whose coordinates were never set reports 0.0
     * rather than null. This cannot be told apart from a real reading of 0.0.
     */
    private double lat;//纬度
    private double lon; //经度
    /**
     * A second, independent coordinate pair. Setting lat or lon does not update marsLat or
     * marsLon, and no conversion between the pairs happens in this class.
     */
    private double marsLat;
    private double marsLon;
    /**
     * A plain String, unrelated to the slist collection at the end of the field block. Changing
     * one does not affect the other.
     */
    private String list;
    private String locationAddress; //所在地址
    private String loctime; //最后定位时间
    private String loginBuildDuration; //进工地时长
    private String loginBuildTime; //进工地时间
    private String loginDashTime; //进调度站时间
    private String logoutBuildDuration; //出工地时长
    private String logoutBuildtime; //出工地时间
    private String logoutDashDuration; //出调度站时长
    private String logoutDashtime; //出调度站 时间
    private String mileageFromBuilding; //在工地里程
    private String mobile; //联系方式
    private String oil;
    private String pictureColorStatus; //调度站监控颜色
    private String positionResult; //同步 1代表成功
    private String queueTime; //排队时长
    private String recorderSpeed; //行驶记录仪速度
    private String restTime; //限制时间(休息时间)
    private String scheduleStatus; //车辆状态(排队中,去工地中等)
    private String selfId; //车辆编号
    private String setRestTime; //车辆状态并且大于2小时
    /**
     * Stored exactly as given, including null or "". The placeholder substitution happens only in
     * getSpeed, so this field itself can still hold empty values.
     */
    private String speed; //速度
    private String stopStartTime; //停车开始时间
    private String taskStartTime; //任务开始时间
    private String temp;
    private String tempIds;
    private String tempView;
    private String time;
    private String totalSquare;
    private String totalTrain;
    private String unloadCount; //卸货次数
    private String unloadTime; //等待卸货规定的时间
    private String vehicleLoad; //重车 轻车
    private String waitUnloadTime; //等待卸货
    private String doorView;  //门控传感器视图
    private String affix;
    private String alarmDesc;
    private String alarmDetail;
    private String backDoor;
    private String middleDoor;
    private String totalMile;//所有里程
    /**
     * All five flags start false and are set only through their own setters. They are not computed
     * from the matching String fields: setting backDoor, middleDoor, oil or temp leaves
     * backDoorFlag, midDoorFlag, oilFlag and temperatureFlag as they were.
     */
    private boolean temperatureFlag = false;
    private boolean loadFlag = false;
    private boolean backDoorFlag = false;
    private boolean midDoorFlag = false;
    private boolean oilFlag = false;
    /**
     * Initialised to an empty list, so getSlist returns a usable list before any setSlist call.
     * Only setSlist(null) can make it return null.
     */
    private ArrayList<String> slist = new ArrayList<>();

    /**
     * Returns the entity's own list object, not a copy. Items a caller adds or removes show up in
     * this entity right away.
     */
    public ArrayList<String> getSlist() {
        return slist;
    }

    /**
     * Keeps the caller's list reference as is. Later changes the caller makes to that list are
     * visible through getSlist, and passing null replaces the default empty list with null.
     */
    public void setSlist(ArrayList<String> slist) {
        this.slist = slist;
    }

    public String getAccFlag() {
        return accFlag;
    }

    public void setAccFlag(String accFlag) {
        this.accFlag = accFlag;
    }

    public String getAffix() {
        return affix;
    }

    public void setAffix(String affix) {
        this.affix = affix;
    }

    public String getAlarmDesc() {
        return alarmDesc;
    }

    public void setAlarmDesc(String alarmDesc) {
        this.alarmDesc = alarmDesc;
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

    /**
     * Boolean fields use is-prefixed getters, while the String field with a similar name,
     * backDoor, uses getBackDoor. That pairs with setBackDoor below the flag accessors.
     */
    public boolean isBackDoorFlag() {
        return backDoorFlag;
    }

    public void setBackDoorFlag(boolean backDoorFlag) {
        this.backDoorFlag = backDoorFlag;
    }

    public boolean isLoadFlag() {
        return loadFlag;
    }

    public void setLoadFlag(boolean loadFlag) {
        this.loadFlag = loadFlag;
    }

    public boolean isMidDoorFlag() {
        return midDoorFlag;
    }

    public void setMidDoorFlag(boolean midDoorFlag) {
        this.midDoorFlag = midDoorFlag;
    }

    public boolean isOilFlag() {
        return oilFlag;
    }

    public void setOilFlag(boolean oilFlag) {
        this.oilFlag = oilFlag;
    }

    /**
     * Pairs with getBackDoor near the top of the accessors. It writes only the String field and
     * never touches backDoorFlag.
     */
    public void setBackDoor(String backDoor) {
        this.backDoor = backDoor;
    }

    public String getBecomeFlameTime() {
        return becomeFlameTime;
    }

    public void setBecomeFlameTime(String becomeFlameTime) {
        this.becomeFlameTime = becomeFlameTime;
    }

    public String getBuildName() {
        return buildName;
    }

    public void setBuildName(String buildName) {
        this.buildName = buildName;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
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

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getDoorView() {
        return doorView;
    }

    public void setDoorView(String doorView) {
        this.doorView = doorView;
    }

    public String getDurationStoppingTime() {
        return durationStoppingTime;
    }

    public void setDurationStoppingTime(String durationStoppingTime) {
        this.durationStoppingTime = durationStoppingTime;
    }

    public String getGprsStatus() {
        return gprsStatus;
    }

    public void setGprsStatus(String gprsStatus) {
        this.gprsStatus = gprsStatus;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupIdName() {
        return groupIdName;
    }

    public void setGroupIdName(String groupIdName) {
        this.groupIdName = groupIdName;
    }

    /**
     * Although the field name starts with "is", it is a String, not a boolean. Its accessors are
     * therefore getIsOilMall and setIsOilMall rather than an is-prefixed boolean getter.
     */
    public String getIsOilMall() {
        return isOilMall;
    }

    public void setIsOilMall(String isOilMall) {
        this.isOilMall = isOilMall;
    }

    public String getLastTotalMile() {
        return lastTotalMile;
    }

    public void setLastTotalMile(String lastTotalMile) {
        this.lastTotalMile = lastTotalMile;
    }

    public String getLastUnloadTime() {
        return lastUnloadTime;
    }

    public void setLastUnloadTime(String lastUnloadTime) {
        this.lastUnloadTime = lastUnloadTime;
    }

    /**
     * Returns 0.0 when setLat was never called, because the field is a primitive with no null
     * state.
     */
    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public String getList() {
        return list;
    }

    public void setList(String list) {
        this.list = list;
    }

    public String getLocationAddress() {
        return locationAddress;
    }

    public void setLocationAddress(String locationAddress) {
        this.locationAddress = locationAddress;
    }

    public String getLoctime() {
        return loctime;
    }

    public void setLoctime(String loctime) {
        this.loctime = loctime;
    }

    public String getLoginBuildDuration() {
        return loginBuildDuration;
    }

    public void setLoginBuildDuration(String loginBuildDuration) {
        this.loginBuildDuration = loginBuildDuration;
    }

    public String getLoginBuildTime() {
        return loginBuildTime;
    }

    public void setLoginBuildTime(String loginBuildTime) {
        this.loginBuildTime = loginBuildTime;
    }

    public String getLoginDashTime() {
        return loginDashTime;
    }

    public void setLoginDashTime(String loginDashTime) {
        this.loginDashTime = loginDashTime;
    }

    public String getLogoutBuildDuration() {
        return logoutBuildDuration;
    }

    public void setLogoutBuildDuration(String logoutBuildDuration) {
        this.logoutBuildDuration = logoutBuildDuration;
    }

    /**
     * Accessor names follow the field spelling exactly. This one ends in "Buildtime" with a
     * lower-case t, unlike getLoginBuildTime, so any code that looks accessors up by name must
     * match that spelling.
     */
    public String getLogoutBuildtime() {
        return logoutBuildtime;
    }

    public void setLogoutBuildtime(String logoutBuildtime) {
        this.logoutBuildtime = logoutBuildtime;
    }

    public String getLogoutDashDuration() {
        return logoutDashDuration;
    }

    public void setLogoutDashDuration(String logoutDashDuration) {
        this.logoutDashDuration = logoutDashDuration;
    }

    public String getLogoutDashtime() {
        return logoutDashtime;
    }

    public void setLogoutDashtime(String logoutDashtime) {
        this.logoutDashtime = logoutDashtime;
    }

    public double getMarsLat() {
        return marsLat;
    }

    public void setMarsLat(double marsLat) {
        this.marsLat = marsLat;
    }

    public double getMarsLon() {
        return marsLon;
    }

    public void setMarsLon(double marsLon) {
        this.marsLon = marsLon;
    }

    public String getMiddleDoor() {
        return middleDoor;
    }

    public void setMiddleDoor(String middleDoor) {
        this.middleDoor = middleDoor;
    }

    public String getMileageFromBuilding() {
        return mileageFromBuilding;
    }

    public void setMileageFromBuilding(String mileageFromBuilding) {
        this.mileageFromBuilding = mileageFromBuilding;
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

    public String getPictureColorStatus() {
        return pictureColorStatus;
    }

    public void setPictureColorStatus(String pictureColorStatus) {
        this.pictureColorStatus = pictureColorStatus;
    }

    public String getPositionResult() {
        return positionResult;
    }

    public void setPositionResult(String positionResult) {
        this.positionResult = positionResult;
    }

    public String getQueueTime() {
        return queueTime;
    }

    public void setQueueTime(String queueTime) {
        this.queueTime = queueTime;
    }

    /**
     * TextUtils.isEmpty is true for both null and a zero-length string, so this getter never
     * returns either. For example, a stored null or "" gives "--", while "0" or " " is not empty
     * and is returned unchanged.
     */
    public String getRecorderSpeed() {
        if (TextUtils.isEmpty(recorderSpeed)) {
            return "--";
        }
        return recorderSpeed;
    }

    /**
     * Stores the raw value without substitution. Reading it back through getRecorderSpeed can
     * therefore differ from what was set, for example "" set and "--" read.
     */
    public void setRecorderSpeed(String recorderSpeed) {
        this.recorderSpeed = recorderSpeed;
    }

    public String getRestTime() {
        return restTime;
    }

    public void setRestTime(String restTime) {
        this.restTime = restTime;
    }

    public String getScheduleStatus() {
        return scheduleStatus;
    }

    public void setScheduleStatus(String scheduleStatus) {
        this.scheduleStatus = scheduleStatus;
    }

    public String getSelfId() {
        return selfId;
    }

    public void setSelfId(String selfId) {
        this.selfId = selfId;
    }

    public String getSetRestTime() {
        return setRestTime;
    }

    /**
     * The accessor name is set plus the field name setRestTime, which gives setSetRestTime.
     * Renaming the field would rename both accessors.
     */
    public void setSetRestTime(String setRestTime) {
        this.setRestTime = setRestTime;
    }

    /**
     * Same rule as getRecorderSpeed. A null or "" speed reads back as "--", and any non-empty
     * text, including "0", is returned as stored. Callers parsing the result as a number must
     * handle "--" first.
     */
    public String getSpeed() {
        if (TextUtils.isEmpty(speed)) {
            return "--";
        }
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getStopStartTime() {
        return stopStartTime;
    }

    public void setStopStartTime(String stopStartTime) {
        this.stopStartTime = stopStartTime;
    }

    public String getTaskStartTime() {
        return taskStartTime;
    }

    public void setTaskStartTime(String taskStartTime) {
        this.taskStartTime = taskStartTime;
    }

    public String getTemp() {
        return temp;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public String getTempIds() {
        return tempIds;
    }

    public void setTempIds(String tempIds) {
        this.tempIds = tempIds;
    }

    public String getTempView() {
        return tempView;
    }

    public void setTempView(String tempView) {
        this.tempView = tempView;
    }

    /**
     * Reports false until setTemperatureFlag(true) is called, whatever temp, tempIds or tempView
     * hold.
     */
    public boolean isTemperatureFlag() {
        return temperatureFlag;
    }

    public void setTemperatureFlag(boolean temperatureFlag) {
        this.temperatureFlag = temperatureFlag;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTotalSquare() {
        return totalSquare;
    }

    public void setTotalSquare(String totalSquare) {
        this.totalSquare = totalSquare;
    }

    public String getTotalTrain() {
        return totalTrain;
    }

    public void setTotalTrain(String totalTrain) {
        this.totalTrain = totalTrain;
    }

    public String getUnloadCount() {
        return unloadCount;
    }

    public void setUnloadCount(String unloadCount) {
        this.unloadCount = unloadCount;
    }

    public String getUnloadTime() {
        return unloadTime;
    }

    public void setUnloadTime(String unloadTime) {
        this.unloadTime = unloadTime;
    }

    public String getVehicleLoad() {
        return vehicleLoad;
    }

    public void setVehicleLoad(String vehicleLoad) {
        this.vehicleLoad = vehicleLoad;
    }

    public String getWaitUnloadTime() {
        return waitUnloadTime;
    }

    public void setWaitUnloadTime(String waitUnloadTime) {
        this.waitUnloadTime = waitUnloadTime;
    }

    /**
     * Independent of lastTotalMile. Both start null and neither setter updates the other, so code
     * showing total mileage must choose one of them.
     */
    public String getTotalMile() {
        return totalMile;
    }

    public void setTotalMile(String totalMile) {
        this.totalMile = totalMile;
    }
}
