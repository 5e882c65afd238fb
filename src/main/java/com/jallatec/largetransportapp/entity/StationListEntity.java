/*
 * Holds group name, id and key strings, a numeric stationId, a boolean flag and the string
 * isViewProduce as mutable properties; each accessor passes its value through unchanged, with no
 * validation.
 */
package com.jallatec.largetransportapp.entity;

public class StationListEntity {
    private String groupname;
    private String groupid;
    private int stationId;
    private String groupKey;
    /**
     * Exposed through isCheck() and setCheck(), so bean-style tools see this property as check,
     * not isCheck; it starts as false until set.
     */
    private boolean isCheck;
    /**
     * Stored as a String, not a boolean, so callers compare its text rather than testing it as a
     * flag.
     */
    private String isViewProduce;

    public String getIsViewProduce() {
        return isViewProduce;
    }

    public void setIsViewProduce(String isViewProduce) {
        this.isViewProduce = isViewProduce;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public String getGroupKey() {
        return groupKey;
    }

    public void setGroupKey(String groupKey) {
        this.groupKey = groupKey;
    }

    public int getStationId() {
        return stationId;
    }

    public void setStationId(int stationId) {
        this.stationId = stationId;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getGroupname() {
        return groupname;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

}
