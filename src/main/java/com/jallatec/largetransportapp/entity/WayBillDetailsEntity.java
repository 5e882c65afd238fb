/*
 * Holds a record with two carId/certid pairs, an id, a status and two time strings as mutable
 * properties. Each accessor passes its value through unchanged.
 */
package com.jallatec.largetransportapp.entity;

public class WayBillDetailsEntity {
    /**
     * carId1/certid1 and carId2/certid2 are separate fields with no link enforced between them.
     * Setting one pair leaves the other as it was, which is null if it was never set.
     */
    private String carId1;
    private String certid1;
    private String carId2;
    private String certid2;
    private String id;
    /**
     * status and the two times stay as unparsed strings, so comparisons or ordering need parsing
     * by the caller.
     */
    private String status;
    private String viewFinishTime;
    private String createTime;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getViewFinishTime() {
        return viewFinishTime;
    }

    public void setViewFinishTime(String viewFinishTime) {
        this.viewFinishTime = viewFinishTime;
    }

    public String getStatus() {
        return status;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setStatus(String status) {
        this.status = status;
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
}
