/*
 * Describes one video download record that ORMLite stores in the DownLoadVideo_msg table: the
 * owning account, vehicle and plate, camera, video id, source and local file addresses, time
 * range, download state, progress and file size. Each annotated field becomes a column named after
 * the field, and the database fills _id on insert. As IPickerViewData, each record shows its
 * certid in a picker.
 */
package com.jallatec.largetransportapp.entity;

import com.contrarywind.interfaces.IPickerViewData;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 视频下载记录的实体类
 */
@DatabaseTable(tableName = "DownLoadVideo_msg")
public class DownLoadVideoInfo implements Serializable, IPickerViewData {

    /**
     * 主键，自增长的ID
     */
    public static final String _ID = "_id";
    /**
     * With generatedId, ORMLite leaves the key to the database on create and writes the assigned
     * value back into this field, so a record not yet inserted still reads 0.
     */
    @DatabaseField(generatedId = true)
    private int _id;

    public static final String ISREAD = "isRead";
    //用户登陆的账号
    @DatabaseField
    private String account;
    //车辆唯一id
    @DatabaseField
    private String carId;

    @DatabaseField
    private int cameraids;
    @DatabaseField
    private String videoId;
    @DatabaseField
    private String fileUrl;
    @DatabaseField
    private String mobile;

    /**
     * The start and end of the range are stored twice, as long values and as text; the setters do
     * not keep the two forms in step, so both must be set.
     */
    @DatabaseField
    private long startTimeL;

    @DatabaseField
    private long endTimeL;
    @DatabaseField
    private String startTime;
    @DatabaseField
    private String endTime;
    //下载状态
    @DatabaseField
    private int LoadState;
    @DatabaseField
    private String certid;
    //下载进度
    @DatabaseField
    private int loadingProgress;

    @DatabaseField
    private String fileAppUrl;


    /**
     * This field is a boxed Long, so the size column can hold null when no size was set, unlike
     * the primitive long and int fields, which default to 0.
     */
    @DatabaseField
    private Long fileSize;

    public long getStartTimeL() {
        return startTimeL;
    }

    public void setStartTimeL(long startTimeL) {
        this.startTimeL = startTimeL;
    }

    public long getEndTimeL() {
        return endTimeL;
    }

    public void setEndTimeL(long endTimeL) {
        this.endTimeL = endTimeL;
    }

    public int getLoadingProgress() {
        return loadingProgress;
    }

    public void setLoadingProgress(int loadingProgress) {
        this.loadingProgress = loadingProgress;
    }

    public String getFileAppUrl() {
        return fileAppUrl;
    }

    public void setFileAppUrl(String fileAppUrl) {
        this.fileAppUrl = fileAppUrl;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public int getCameraids() {
        return cameraids;
    }

    public void setCameraids(int cameraids) {
        this.cameraids = cameraids;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public int getLoadState() {
        return LoadState;
    }

    public void setLoadState(int loadState) {
        LoadState = loadState;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCertid() {
        return certid;
    }

    public void setCertid(String certid) {
        this.certid = certid;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public Long getFileSize() {
        return fileSize;
    }

    public void setFileSize(Long filesize) {

        this.fileSize = filesize;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    @Override
    public String getPickerViewText() {
        return this.certid;
    }

}
