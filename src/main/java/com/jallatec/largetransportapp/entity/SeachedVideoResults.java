/*
 * Carries one video search result as plain mutable properties. Most fields are text: the file, its
 * time range, the vehicle and the upload. Alongside them sit a boxed camera number, a boxed file
 * size and a primitive download state. Getters return the stored field unchanged and setters
 * overwrite it with no validation, so null, empty or repeated values pass straight through to
 * callers. toString joins most of the fields into one line for logging.
 */
package com.jallatec.largetransportapp.entity;

public class SeachedVideoResults {
    private String fileName;
    private String endTime;
    private String groupId;
    private String certColor;
    private String mobile;
    private String certid;
    private String beginTime;
    /**
     * Held as a String here, while SearchVideoInfo stores upload_Result as an int that defaults to
     * 0, so moving the value between the two classes needs a conversion.
     */
    private String upload_Result;
    private String alarmDetail;
    private String resource_Type;
    private String stream_Type;
    private String memory_Type;
    private String video_Id;
    private String upload_No;
    private String rn;
    private String batchNo;
    private String position;
    private String carId;
    /**
     * Boxed Integer, so it stays null until set, and unboxing it into an int while unset throws
     * NullPointerException. SearchVideoInfo keeps cameraIds as a String, so values moved between
     * the two classes need an explicit conversion.
     */
    private Integer cameraids;
    /**
     * Boxed Long, where null means not set, so a caller doing arithmetic on getFileSize() has to
     * check for null before unboxing.
     */
    private Long fileSize;
    /**
     * Primitive int, so a fresh object reports 0 rather than null, and an unset state cannot be
     * told apart from a stored 0.
     */
    private int downloadState;

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getCertColor() {
        return certColor;
    }

    public void setCertColor(String certColor) {
        this.certColor = certColor;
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

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getUpload_Result() {
        return upload_Result;
    }

    public void setUpload_Result(String upload_Result) {
        this.upload_Result = upload_Result;
    }

    public String getAlarmDetail() {
        return alarmDetail;
    }

    public void setAlarmDetail(String alarmDetail) {
        this.alarmDetail = alarmDetail;
    }

    public String getResource_Type() {
        return resource_Type;
    }

    public void setResource_Type(String resource_Type) {
        this.resource_Type = resource_Type;
    }

    public String getStream_Type() {
        return stream_Type;
    }

    public void setStream_Type(String stream_Type) {
        this.stream_Type = stream_Type;
    }

    public String getMemory_Type() {
        return memory_Type;
    }

    public void setMemory_Type(String memory_Type) {
        this.memory_Type = memory_Type;
    }

    public String getVideo_Id() {
        return video_Id;
    }

    public void setVideo_Id(String video_Id) {
        this.video_Id = video_Id;
    }

    public String getUpload_No() {
        return upload_No;
    }

    public void setUpload_No(String upload_No) {
        this.upload_No = upload_No;
    }

    public String getRn() {
        return rn;
    }

    public void setRn(String rn) {
        this.rn = rn;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public Long getFileSize() {
        return fileSize;
    }

    public void setFileSize(Long fileSize) {
        this.fileSize = fileSize;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public Integer getCameraids() {
        return cameraids;
    }

    public void setCameraids(Integer cameraids) {
        this.cameraids = cameraids;
    }

    @Override
    public String toString() {
        // Builds the text by plain concatenation, so null fields print as "null". position and
        // carId are left out. certid is labelled certId and cameraids is labelled cameraIds, so
        // log searches must use those spellings. downloadState is printed inside quotes, so a
        // value of 2 appears as downloadState='2'.
        return "SeachedVideoResults{" +
                "fileName='" + fileName + '\'' +
                ", endTime='" + endTime + '\'' +
                ", groupId='" + groupId + '\'' +
                ", certColor='" + certColor + '\'' +
                ", mobile='" + mobile + '\'' +
                ", certId='" + certid + '\'' +
                ", beginTime='" + beginTime + '\'' +
                ", upload_Result='" + upload_Result + '\'' +
                ", alarmDetail='" + alarmDetail + '\'' +
                ", resource_Type='" + resource_Type + '\'' +
                ", stream_Type='" + stream_Type + '\'' +
                ", memory_Type='" + memory_Type + '\'' +
                ", video_Id='" + video_Id + '\'' +
                ", upload_No='" + upload_No + '\'' +
                ", rn='" + rn + '\'' +
                ", batchNo='" + batchNo + '\'' +
                ", cameraIds=" + cameraids +
                ", fileSize=" + fileSize +
                ", downloadState='" + downloadState + '\'' +
                '}';
    }
}
