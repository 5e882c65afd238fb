/*
 * Holds a small set of video-search fields as plain mutable properties; each getter returns its
 * field as stored and each setter overwrites it without checks.
 */
package com.jallatec.largetransportapp.entity;

public class SearchVideoInfo {
    private String fileName;
    /**
     * A String here, unlike the Integer cameraids in SeachedVideoResults, so values moved between
     * the two classes need an explicit conversion.
     */
    private String cameraIds;
    private String video_Id;
    private String mobile;
    private String certColor;
    private String certId;
    /**
     * Primitive int that reads 0 until setUpload_Result is called, so an unset value and a stored
     * 0 look the same.
     */
    private int upload_Result;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getCameraIds() {
        return cameraIds;
    }

    public void setCameraIds(String cameraIds) {
        this.cameraIds = cameraIds;
    }

    public String getVideo_Id() {
        return video_Id;
    }

    public void setVideo_Id(String video_Id) {
        this.video_Id = video_Id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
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

    public int getUpload_Result() {
        return upload_Result;
    }

    public void setUpload_Result(int upload_Result) {
        this.upload_Result = upload_Result;
    }
}
