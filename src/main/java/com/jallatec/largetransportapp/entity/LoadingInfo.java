/*
 * Keeps a download's state, file address and progress as three plain mutable fields. progress is a
 * long while DownLoadVideoInfo stores an int loadingProgress, so copying from here to there needs
 * a narrowing cast.
 */
package com.jallatec.largetransportapp.entity;

/**
 * 下载进度信息，只保存在内存中，不存入数据库
 */

public class LoadingInfo {
    private int loadingState;
    private String fileurl;
    private long progress;

    public int getLoadingState() {
        return loadingState;
    }

    public void setLoadingState(int loadingState) {
        this.loadingState = loadingState;
    }

    public String getFileurl() {
        return fileurl;
    }

    public void setFileurl(String fileurl) {
        this.fileurl = fileurl;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }
}
