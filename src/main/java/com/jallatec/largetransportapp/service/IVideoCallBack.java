/*
 * Callback asked to continue a video for a given csid and csname.
 */
package com.jallatec.largetransportapp.service;

public interface IVideoCallBack {
    void continueVideo(String csid,String csname);
}
