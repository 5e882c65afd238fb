/*
 * Holds topics and callbacks for a caller until the MQTT service binds, then hands them over. On
 * connect it passes the topics and starts MQTT only if the first topic is non-empty, and installs
 * each non-null callback. The plain setters store values for the next bind; the ...Null methods
 * clear a callback both here and in the bound service.
 */
package com.jallatec.largetransportapp.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;

import com.jallatec.largetransportapp.common.Logger;

public class MyServiceConnection implements ServiceConnection {
    private MqttMessageService mqttService;
    private String topic1,topic2;
    private IMessageCallBack IGetMessageCallBack;
    private IMessageCallBack callBack2;
    private IVideoCallBack iVideoCallBack;

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The cast only holds for binders returned by MqttMessageService.onBind.
        mqttService = ((MqttMessageService.CustomBinder) service).getService();
        // Without a first topic no client is started, but callbacks are still installed.
        if(!TextUtils.isEmpty(topic1)){
            mqttService.setMyTopic(topic1,topic2);
            mqttService.startMqtt();
        }
        if (IGetMessageCallBack != null) {
            mqttService.setIGetMessageCallBack(IGetMessageCallBack);
        }
        if (callBack2 != null) {
            mqttService.setMessage2(callBack2);
        }
        if (iVideoCallBack != null) {
            mqttService.setIVideoCallBack(iVideoCallBack);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Logger.e("失去连接");
    }

    /**
     * Null until onServiceConnected has run.
     */
    public MqttMessageService getMqttService(){
        return mqttService;
    }

    public void IGetMessageCallBack(IMessageCallBack IGetMessageCallBack) {
        this.IGetMessageCallBack = IGetMessageCallBack;
    }

    public void callBack2(IMessageCallBack callBack2) {
        this.callBack2 = callBack2;
    }

    public void IVideoMessageCallBack(IVideoCallBack iVideoCallBack) {
        this.iVideoCallBack = iVideoCallBack;
    }

    /**
     * Requires a completed bind, since mqttService is dereferenced.
     */
    public void setVideoMessageCallBackNull() {
        mqttService.setIVideoCallBack(null);
        this.iVideoCallBack = null;
    }

    public void setIGetMessageCallBackNull() {
        mqttService.setIGetMessageCallBack(null);
        this.IGetMessageCallBack = null;
    }

    public void setCallBack2Null() {
        mqttService.setMessage2(null);
        this.callBack2 = null;
    }
    /**
     * Set before binding; later changes reach the service only on the next onServiceConnected.
     */
    public void ISetTopic(String topic1,String topic2){
       this.topic1 = topic1;
       this.topic2 = topic2;
    }

}
