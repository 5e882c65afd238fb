/*
 * Holds one vehicle's status record for display: identity and plate, position, speed, door, fuel
 * and temperature readings, trip and unloading times, and a set of boolean flags, with almost
 * every value kept as a string. Most accessors are plain field reads and writes, but a few getters
 * turn the raw value into display text. The door getters map codes to labels, the speed getters
 * and getAccFlag and getCarType replace empty values with placeholders, and
 * getDurationStoppingTime wraps the value in brackets. As IPickerViewData each instance shows its
 * plate number in a picker, and being Serializable it can go through Java serialization whole.
 */
package com.jallatec.largetransportapp.entity;

import android.text.TextUtils;

import com.contrarywind.interfaces.IPickerViewData;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Only the implicit no-argument constructor exists, so every field starts as null, false or 0.0,
 * except slist, which starts as an empty list.
 */
public class CarListEntity implements Serializable, IPickerViewData {
    private String billId;
    private String carId;      //主键 车辆Id
    private String mobile;   //手机号
    private String certId;  //车牌号
    private String certColor;   //车牌颜色
    private String recorderSpeed;
    private String carType;   //车辆类型
    /**
     * lon and lat are primitives, so a record whose position was never set reads 0.0 for both, and
     * that cannot be told apart from a real zero coordinate.
     */
    private double lon;        //经度
    private double lat;        //纬度
    private String locationAddress;  //地址
    private String durationStoppingTime; //静止时长
    private String vehicleLoad;  //载重量
    private String oil; // 油量
    private String temp;//温度
    private String speed;
    /**
     * Starts as an empty list, so getSlist returns a non-null list until setSlist replaces it.
     * setSlist stores the caller's list reference rather than a copy, so later changes to that
     * list show through this object.
     */
    private ArrayList<String> slist = new ArrayList<>();
    private String loctime;   //位置时间
    private String time;   //Update time
    private String direction;  //方向
    private String funCode;  //事件码
    private String todayTotalMile; //今日公里数
    private String totalMile; //累计公里数
    private String gprsStatus; // 0离线  1在线
    private String accFlag; // 0停  1启动
    private String alarmDetail;  //报警信息
    private String pictureColorStatus;  //图片按钮点亮颜色
    private String continueParkingTime;
    private String continueDrivingTime;
    private String doorView;
    private String tempView;
    private String tempIds;
    private String isOilMall;//判断否有加油站

    private String backDoor;
    private String middleDoor;

    /**
     * These flags are stored apart from the matching readings, and no getter here reads them, so
     * setting a flag leaves the door, temperature, oil or load values and their display text
     * unchanged.
     */
    private boolean backDoorFlag;
    private boolean temperatureFlag;
    private boolean midDoorFlag;
    private boolean oilFlag;
    private boolean loadFlag;

    private String positionResult;
    private String scheduleStatus;
    private boolean checked;
    /**
     * This second coordinate pair is kept beside lat and lon, and nothing in this class converts
     * one pair into the other, so each pair must be set on its own.
     */
    private double marsLat;
    private double marsLon;
    private String groupIdName;   //所属车组
    private String taskStartTime;   //开始任务时间
    private String unloadTime; //到达卸货点时间
    private String buildingName;  //建筑名称
    private String becomeFlameTime;   //到达建筑时间
    private String buildName;
    private String stopStartTime;
    private String groupId;  //所属车组

    private String selfId;

    private String totalTrain; //方量
    private String totalSquare; //总方量
    private String unloadCount;
    private String alarmDesc;    //报警描述

    private String loadPort;//装货点
    private boolean loadPortFlag;
    private String unloadPort;//卸货点
    private boolean unloadPortFlag;

    public String getBillId() {
        return billId;
    }

    public void setBillId(String billId) {
        this.billId = billId;
    }

    public String getFunCode() {
        return funCode;
    }

    public void setFunCode(String funCode) {
        this.funCode = funCode;
    }

    public String getTodayTotalMile() {
        return todayTotalMile;
    }

    public void setTodayTotalMile(String todayTotalMile) {
        this.todayTotalMile = todayTotalMile;
    }

    public String getTotalMile() {
        return totalMile;
    }

    public void setTotalMile(String totalMile) {
        this.totalMile = totalMile;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public ArrayList<String> getSlist() {
        return slist;
    }

    public void setSlist(ArrayList<String> slist) {
        this.slist = slist;
    }

    /**
     * Returns "" for a null or empty value, so callers can compare or concatenate without a null
     * check; any other text, including a lone space, is returned unchanged.
     */
    public String getAccFlag() {
        if (TextUtils.isEmpty(accFlag)) {
            return "";
        } else {
            return accFlag;
        }
    }

    /**
     * Stores the raw value, null included; the mapping to "" happens only when reading.
     */
    public void setAccFlag(String accFlag) {
        this.accFlag = accFlag;
    }

    /**
     * affix is declared below its accessors, but Java fields are visible throughout the class, so
     * the declaration order is only layout.
     */
    public String getAffix() {

        return affix;
    }

    public void setAffix(String affix) {
        this.affix = affix;
    }

    private String affix;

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

    /**
     * Turns the stored code into display text instead of returning it: null or empty gives "--",
     * "1" gives "开", "2" gives "开路", and any other value, such as "0" or "3", gives "关". Because
     * setBackDoor stores the raw code, what was set does not read back; for example,
     * setBackDoor("1") followed by getBackDoor() returns "开".
     */
    public String getBackDoor() {

        if (!TextUtils.isEmpty(backDoor)) {
            if ("1".equals(backDoor)) {
                return "开";
            } else if ("2".equals(backDoor)) {
                return "开路";
            } else {
                return "关";
            }
        } else {
            return "--";
        }
    }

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
     * Stores the raw code that getBackDoor maps; passing a label such as "开" here would later read
     * back as "关", since it is neither "1" nor "2".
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

    /**
     * Same rule as getAccFlag: null or empty becomes "", and anything else is returned as is.
     */
    public String getCarType() {
        if (TextUtils.isEmpty(carType)) {
            return "";
        } else {
            return carType;
        }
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

    /**
     * Wraps a non-empty value in 【 】, so "15" reads back as "【15】". A null value comes back null
     * and "" comes back "", so callers still need their own null check.
     */
    public String getDurationStoppingTime() {
        if (!TextUtils.isEmpty(durationStoppingTime)) {
            return "【" + durationStoppingTime + "】";
        }
        return durationStoppingTime;
    }

    /**
     * Stores the value unwrapped; feeding the getter's output back in here adds brackets a second
     * time, so "【15】" would read back as "【【15】】".
     */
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

    /**
     * Applies the same mapping as getBackDoor to middleDoor: "1" gives "开", "2" gives "开路", other
     * non-empty codes give "关", and null or empty gives "--".
     */
    public String getMiddleDoor() {
        if (!TextUtils.isEmpty(middleDoor)) {
            if ("1".equals(middleDoor)) {
                return "开";
            } else if ("2".equals(middleDoor)) {
                return "开路";
            } else {
                return "关";
            }
        } else {
            return "--";
        }
    }

    /**
     * Stores the raw code; getMiddleDoor does the mapping on every read.
     */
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
     * Null or empty gives the placeholder "--", and any other text, e.g. "0", is returned
     * unchanged, so a zero reading still shows as "0" rather than "--".
     */
    public String getRecorderSpeed() {
        if (TextUtils.isEmpty(recorderSpeed)) {
            return "--";
        }
        return recorderSpeed;
    }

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

    /**
     * The field itself is named setRestTime, so its accessors read as getSetRestTime and
     * setSetRestTime, and bean-style tools see a property named setRestTime.
     */
    public String getSetRestTime() {
        return setRestTime;
    }

    public void setSetRestTime(String setRestTime) {
        this.setRestTime = setRestTime;
    }

    /**
     * Uses the same "--" placeholder rule as getRecorderSpeed but reads only speed; the two speed
     * fields are independent, and setting one never fills the other.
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

    /**
     * These fields sit after many of the accessors that use them, which Java allows, since field
     * visibility does not depend on declaration order.
     */
    private String mileageFromBuilding;
    private String restTime;
    private String logoutDashDuration;
    private String loginDashTime;//登录调度时间
    private String logoutBuildDuration;
    private String list;
    private String loginBuildTime;//登录
    private String logoutBuildtime;//登出
    private String loginBuildDuration;//登录
    private String logoutDashtime;//登出
    private String setRestTime;
    private String waitUnloadTime;
    private String queueTime;
    private String lastUnloadTime;
    private String lastTotalMile;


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

    /**
     * The setter for vehicleLoad is placed apart from getVehicleLoad, which is further up; both
     * work on the same field with no conversion.
     */
    public void setVehicleLoad(String vehicleLoad) {
        this.vehicleLoad = vehicleLoad;
    }

    public String getWaitUnloadTime() {
        return waitUnloadTime;
    }

    public void setWaitUnloadTime(String waitUnloadTime) {
        this.waitUnloadTime = waitUnloadTime;
    }


    @Override
    public String getPickerViewText() {
        return this.certId;
    }
}
