/*
 * Holds nine text fields as mutable properties: identifiers, codes, a file URL and message
 * content. Each getter returns its field unchanged and each setter overwrites it, with no
 * validation.
 */
package com.jallatec.largetransportapp.entity;

public class VideoUploadEndInfo {
    private String carId;
    private String operId;
    private String randomKey;
    /**
     * uploadNo and videoId are camel-cased here, unlike upload_No and video_Id in
     * SeachedVideoResults, so anything copying properties by name treats them as different
     * properties.
     */
    private String uploadNo;
    private String videoId;
    private String subCode;
    /**
     * fileUrl is stored as plain text; nothing here checks that it is non-null or a well-formed
     * URL.
     */
    private String fileUrl;
    private String messageContent;
    private String funCode;

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getSubCode() {
        return subCode;
    }

    public void setSubCode(String subCode) {
        this.subCode = subCode;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public String getFunCode() {
        return funCode;
    }

    public void setFunCode(String funCode) {
        this.funCode = funCode;
    }

    public String getUploadNo() {
        return uploadNo;
    }

    public void setUploadNo(String uploadNo) {
        this.uploadNo = uploadNo;
    }

    public String getOperId() {
        return operId;
    }

    public void setOperId(String operId) {
        this.operId = operId;
    }

    public String getRandomKey() {
        return randomKey;
    }

    public void setRandomKey(String randomKey) {
        this.randomKey = randomKey;
    }
}
