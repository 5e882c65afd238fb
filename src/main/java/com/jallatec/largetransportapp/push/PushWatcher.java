/*
 * Observer that checks the type of each notified object and routes it to one of three empty hooks,
 * so subclasses override only the hooks they need. Objects of any other type, including null, are
 * ignored.
 */
package com.jallatec.largetransportapp.push;

import com.jallatec.largetransportapp.entity.LoadingInfo;
import com.jallatec.largetransportapp.entity.NetInfo;
import com.jallatec.largetransportapp.entity.VideoUploadEndInfo;

import java.util.Observable;
import java.util.Observer;

/**
 *  消息监听者
 */
public class PushWatcher implements Observer{

    /**
     *  收到消息
     * @param data   notify的逻辑
     */
    @Override
    public void update(Observable observable, Object data) {
        // The checks run in order and stop at the first match, so each object reaches at most one
        // hook.
        if (data instanceof VideoUploadEndInfo){
            onVideoUploadEndInfo((VideoUploadEndInfo)data);
        }else if (data instanceof LoadingInfo){
            onVideoLoadingInfo((LoadingInfo) data);
        }else if (data instanceof NetInfo){
            onNetMessageInfo((NetInfo)data);
        }
    }

    /**
     *  视频上传完成的消息回调
     * @param videoUploadEndInfo  消息的具体实体
     */
    public void onVideoUploadEndInfo(VideoUploadEndInfo videoUploadEndInfo){

    }

    /**
     *  视频下载状态的消息回调
     * @param loadingInfo  消息的具体实体
     */
    public void onVideoLoadingInfo(LoadingInfo loadingInfo){

    }

    /**
     *  在线消息的回调
     * @param netInfo  消息的具体实体
     */
    public void onNetMessageInfo(NetInfo netInfo){

    }

}
