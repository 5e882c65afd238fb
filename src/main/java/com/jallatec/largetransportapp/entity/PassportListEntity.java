/*
 * Holds one row of the passport list, with the same names and String types as the matching fields
 * of PassportDetailsEntity. It lacks the carrier, the load sizes, the issuing date, the valid
 * range and the route JSON, so this class carries no route points. A list row can show the pass
 * times, goods and trafficLine text without the details.
 */
package com.jallatec.largetransportapp.entity;

public class PassportListEntity {
    /**
     * Every field defaults to null; nothing here trims or validates the values.
     */
    private String id;
    private String carId1;
    private String carId2;
    /**
     * certid and the numbered certid1 and certid2 are separate values; nothing here links them to
     * carId1 and carId2.
     */
    private String certid;
    private String certid1;
    private String certid2;
    private String trailerNumber;
    private String licenseNumber;
    /**
     * A number held as text; Integer.parseInt throws on null or non-digit values, so parsing needs
     * a guard.
     */
    private String passTimes;
    private String goodsName;
    private String trafficLine;
    /**
     * Start and end of the pass as plain strings; ordering or range checks are up to the caller.
     */
    private String passStartTime;
    private String passEndTime;
    private String vehicleGoodsWeight;
    /**
     * Text flag with the same name as in PassportDetailsEntity; comparing with "1".equals(...)
     * keeps a null value from throwing.
     */
    private String showStartMenu;
    private String driverPhone;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCarId1() {
        return carId1;
    }

    public void setCarId1(String carId1) {
        this.carId1 = carId1;
    }

    public String getCarId2() {
        return carId2;
    }

    public void setCarId2(String carId2) {
        this.carId2 = carId2;
    }

    public String getCertid() {
        return certid;
    }

    public void setCertid(String certid) {
        this.certid = certid;
    }

    public String getCertid1() {
        return certid1;
    }

    public void setCertid1(String certid1) {
        this.certid1 = certid1;
    }

    public String getCertid2() {
        return certid2;
    }

    public void setCertid2(String certid2) {
        this.certid2 = certid2;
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

    public String getPassTimes() {
        return passTimes;
    }

    public void setPassTimes(String passTimes) {
        this.passTimes = passTimes;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getTrafficLine() {
        return trafficLine;
    }

    public void setTrafficLine(String trafficLine) {
        this.trafficLine = trafficLine;
    }

    public String getPassStartTime() {
        return passStartTime;
    }

    public void setPassStartTime(String passStartTime) {
        this.passStartTime = passStartTime;
    }

    public String getPassEndTime() {
        return passEndTime;
    }

    public void setPassEndTime(String passEndTime) {
        this.passEndTime = passEndTime;
    }

    public String getVehicleGoodsWeight() {
        return vehicleGoodsWeight;
    }

    public void setVehicleGoodsWeight(String vehicleGoodsWeight) {
        this.vehicleGoodsWeight = vehicleGoodsWeight;
    }

    public String getShowStartMenu() {
        return showStartMenu;
    }

    public void setShowStartMenu(String showStartMenu) {
        this.showStartMenu = showStartMenu;
    }

    public String getDriverPhone() {
        return driverPhone;
    }

    public void setDriverPhone(String driverPhone) {
        this.driverPhone = driverPhone;
    }
}
