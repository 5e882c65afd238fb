package com.jallatec.largetransportapp.push;

import android.os.Handler;
import android.os.Looper;

import com.jallatec.largetransportapp.entity.LoadingInfo;
import com.jallatec.largetransportapp.entity.NetInfo;
import com.jallatec.largetransportapp.entity.VideoUploadEndInfo;

import java.util.Observable;

/**
 *  消息发布者。Every notify is delivered to the registered PushWatchers on the main thread,
 *  because the MQTT callback and download progress may arrive on other threads and the watchers
 *  update views.
 */
public class PushChanger extends Observable {

    private static PushChanger instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private PushChanger() {
    }

    public static synchronized PushChanger getInstance() {
        if (instance == null) {
            instance = new PushChanger();
        }
        return instance;
    }

    /**
     *  网络状态变化
     */
    public void notifyNetChanged(NetInfo info) {
        notifyChanged(info);
    }

    /**
     *  视频下载状态变化
     */
    public void notifyVideoLoadingChanged(LoadingInfo info) {
        notifyChanged(info);
    }

    /**
     *  视频上传完成
     */
    public void notifyVideoUploadEndChanged(VideoUploadEndInfo info) {
        notifyChanged(info);
    }

    private void notifyChanged(Object data) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            setChanged();
            notifyObservers(data);
        } else {
            mainHandler.post(() -> {
                setChanged();
                notifyObservers(data);
            });
        }
    }
}
