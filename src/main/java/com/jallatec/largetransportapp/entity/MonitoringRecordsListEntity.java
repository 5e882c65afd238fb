/*
 * Describes one travel voucher record: a creation time, an info text and type, and its media
 * addresses in two forms. The raw videoUrls and imgUrls strings are kept as received. videoList
 * and imageList have getters but no setters, so the only way to fill them is to add to the
 * returned lists.
 */
package com.jallatec.largetransportapp.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * One travel voucher record. videoUrls and imgUrls are comma-separated lists of addresses.
 */
public class MonitoringRecordsListEntity {
    private String createTime;
    private String info;
    private String infoType;
    private String videoUrls;
    private String imgUrls;
    /**
     * Filled on the device from videoUrls and imgUrls, so both start empty.
     */
    private List<String> videoList = new ArrayList<>();
    private List<String> imageList = new ArrayList<>();

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getInfoType() {
        return infoType;
    }

    public void setInfoType(String infoType) {
        this.infoType = infoType;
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
     * Returns the live list; a second fill without clear() would add every address again.
     */
    public List<String> getVideoList() {
        return videoList;
    }

    public List<String> getImageList() {
        return imageList;
    }
}
