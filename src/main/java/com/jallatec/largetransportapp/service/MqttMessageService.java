/*
 * Keeps one MQTT client connection inside a bound service and turns incoming JSON messages into UI
 * actions. A binder hands the service to its caller, which sets the two topics and up to three
 * callbacks before calling startMqtt. startMqtt builds connection options with a last-will message
 * on the first topic and connects; the success listener then subscribes both topics. Each arriving
 * message is routed by its funCode to a dialog activity, the registered callbacks, the video
 * continue-play model or PushChanger. An EventEntity2 event on the main thread re-runs the
 * connection check, which reconnects or resubscribes.
 */
package com.jallatec.largetransportapp.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.jallatec.largetransportapp.common.Logger;
import com.jallatec.largetransportapp.entity.CallCarEntity;
import com.jallatec.largetransportapp.entity.CarListEntity;
import com.jallatec.largetransportapp.entity.EventEntity2;
import com.jallatec.largetransportapp.entity.VideoUploadEndInfo;
import com.jallatec.largetransportapp.mvp.login.DiaLogActivity;
import com.jallatec.largetransportapp.mvp.video.model.IVideoContinuePlayModelImpl;
import com.jallatec.largetransportapp.push.PushChanger;
import com.jallatec.largetransportapp.utils.PrefsUtil;
import com.itfitness.mqttlibrary.MqttAndroidClient;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MqttMessageService extends Service {
    /**
     * Main listener for car-status, link and call-car messages; null until a caller sets it, and
     * each dispatch checks for null first.
     */
    private IMessageCallBack IGetMessageCallBack;
    /**
     * Second listener, given only CHANGE_CAR_STATUS and NOTICE_LINK messages, never call-car ones.
     */
    private IMessageCallBack callBack2;
    /**
     * Receives CONTINUE_VIDEO notices whose file name does not start with "3".
     */
    private IVideoCallBack iVideoCallBack;
    private String host = "tcp://mqtt.example:18883";

    private String userName = "appUser";
    private String passWord = "YOUR_MQTT_PASSWORD";

    /**
     * Topics are stored with dots; subscribe and the will replace each dot with a slash, so "a.b"
     * becomes "a/b".
     */
    private String myTopic1;
    private String myTopic2;
    //获取设备ID
    private String clientId = Build.MODEL + Build.DEVICE + Build.ID + "_" + PrefsUtil
     .getInstance
             (MqttMessageService.this).getString("key_operId");


    //使用Mqtt回调接口
    private MqttAndroidClient client;
    /**
     * Built once in startMqtt and reused by every later connect in doClientConnection.
     */
    private MqttConnectOptions conOpt;
    /**
     * Created in onCreate; handles CONTINUE_VIDEO messages whose file name starts with "3".
     */
    public IVideoContinuePlayModelImpl iVideoContinuePlayModel;

    /**
     * 创建连接服务的Binder
     */
    public class CustomBinder extends Binder {
        /**
         * Returns the running instance, so a bound caller can set topics and callbacks on it
         * directly.
         */
        public MqttMessageService getService() {
            return MqttMessageService.this;
        }
    }

    //将MQTT的获取消息回调接口 暴露出去给调用者
    public void setIGetMessageCallBack(IMessageCallBack IGetMessageCallBack) {
        this.IGetMessageCallBack = IGetMessageCallBack;
    }

    //将MQTT的获取消息回调接口 暴露出去给调用者
    public void setMessage2(IMessageCallBack callBack2) {
        this.callBack2 = callBack2;
    }

    public void setIVideoCallBack(IVideoCallBack iVideoCallBack) {
        this.iVideoCallBack = iVideoCallBack;
    }

    /**
     * Set on the client in startMqtt; the library reports reconnects, connection loss and arrived
     * messages through it.
     */
    private MqttCallbackExtended mqttCallback = new MqttCallbackExtended() {
        @Override
        public void connectComplete(boolean reconnect, String serverURI) {
            // A clean session loses its topics with the connection, so an automatic reconnect subscribes again.
            if (reconnect) {
                subscribe(myTopic1);
                subscribe(myTopic2);
            }
        }

        @Override
        public void connectionLost(Throwable cause) {
            // Only logs; the automatic reconnect set in startMqtt restores the link, and
            // connectComplete then resubscribes.
            Logger.e("Mqtt失去连接");
        }

        @Override
        public void messageArrived(String topic, MqttMessage message) {
            Logger.e("主题：" + topic + "消息：" + message + "质量等级" + ";qos:" + message
                    .getQos() +
                    ";" +
                    "retained:" + message.isRetained
                    ());
            //收到其他客户端的消息后，响应，更新UI,通知更新不同页面的UI

            String msg = message.toString();

            // Every message must be a JSON object with a funCode string, or getString throws
            // JSONException, which is printed and the message dropped; a funCode that matches no
            // branch is ignored.
            try {
                JSONObject object = new JSONObject(msg);
                String funCode = object.getString("funCode");
                if ("SIGN_OUT".equals(funCode)) {
                    //重复登录
                    String messageContent = object.getString("messageContent");
                    // Started from a service context, so FLAG_ACTIVITY_NEW_TASK is required;
                    // MessageType 0 here and 1 for PUSH_VERSION tell the same dialog activity
                    // which case it shows.
                    Intent intent = new Intent(getApplicationContext(), DiaLogActivity.class);
                    intent.putExtra("messageContent", messageContent);
                    intent.putExtra("MessageType", 0);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else if ("CONTINUE_VIDEO".equals(funCode)) {
                    String trace = object.getString("trace");
                    String filName = object.getString("filename");

                    // An empty file name drops the message; otherwise its first character picks
                    // the path, e.g. "3a.mp4" goes to the continue-play model and "1a.mp4" to the
                    // video callback.
                    if(!TextUtils.isEmpty(filName)){
                        if(filName.substring(0,1).equals("3")){
                            String operId = object.getString("operId");
                            String carId = object.getString("carId");
                            String certId = object.getString("certId");
                            String certColor = object.getString("certColor");
                            String reason = object.getString("reason");
                            object.getString("cameraId");

                            // Copies the message fields and adds fixed result "1" and subCode "2";
                            // the incoming trace goes back as submitTrace.
                            Map map = new HashMap();
                            map.put("operId",operId);
                            map.put("carId",carId);
                            map.put("certId",certId);
                            map.put("certColor",certColor);
                            map.put("filename",filName);
                            map.put("reason",reason);
                            map.put("result","1");
                            map.put("subCode","2");
                            map.put("submitTrace",trace);

                            // Serialised with fastjson into one JSON string before being handed to
                            // the model.
                            String s1 = JSON.toJSONString(map);

                            iVideoContinuePlayModel.getMessage(s1);
                        }else {
                            if (iVideoCallBack != null) {
                                iVideoCallBack.continueVideo(trace, filName);
                            }
                        }
                    }



                } else if ("CHANGE_CAR_STATUS".equals(funCode) || "NOTICE_LINK".equals(funCode)) {
                    //推送车辆信息

                    CarListEntity carListEntity = JSON.parseObject(msg, CarListEntity.class);
                    // The whole raw message is parsed again as a CarListEntity and, if non-null,
                    // delivered to each listener that is set.
                    if (carListEntity != null) {
                        if (IGetMessageCallBack != null) {
                            IGetMessageCallBack.getMessage
                                    (carListEntity);
                        }
                        if (callBack2 != null) {
                            callBack2.getMessage(carListEntity);
                        }
                    }

                } else if ("CALL_CAR".equals(funCode)) {
                    //呼叫车辆信息
                    CallCarEntity carEntity = JSON.parseObject(msg, CallCarEntity.class);
                    // Call-car messages go only to the main listener.
                    if (carEntity != null) {
                        if (IGetMessageCallBack != null) {
                            IGetMessageCallBack.getCallCarMessage(carEntity);
                        }
                    }

                } else if ("PUSH_VERSION".equals(funCode)) {
                    // messageId is passed on so the dialog can refer to the pushed version.
                    String messageId = object.getString("messageId");
                    Intent intent = new Intent(getApplicationContext(), DiaLogActivity.class);
                    intent.putExtra("messageId", messageId);
                    intent.putExtra("MessageType", 1);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else if ("VIDEO_UPLOAD_END".equals(funCode)) {
                    // The raw message is parsed into VideoUploadEndInfo and passed to the
                    // PushChanger singleton.
                    VideoUploadEndInfo videoUploadEndInfo = JSON.parseObject(msg, VideoUploadEndInfo.class);
                    PushChanger.getInstance().notifyVideoUploadEndChanged(videoUploadEndInfo);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {
        }
    };

    /**
     * Receives the result of client.connect; success subscribes both topics, which covers the
     * first connect, while automatic reconnects rely on connectComplete.
     */
    private IMqttActionListener iMqttActionListener = new IMqttActionListener() {
        @Override
        public void onSuccess(IMqttToken asyncActionToken) {
            Logger.e("连接成功，准备订阅。");
            subscribe(myTopic1);
            subscribe(myTopic2);
        }

        @Override
        public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
            // Also called directly by startMqtt with a null token when setting the will throws.
            exception.printStackTrace();
            Logger.e("连接失败" + exception
                    .toString());
        }
    };

    /**
     * 取消订阅回调
     */
    private IMqttActionListener unSubscribeListener = new IMqttActionListener() {
        @Override
        public void onSuccess(IMqttToken asyncActionToken) {
            Logger.e("取消订阅成功" + asyncActionToken.toString());
        }

        @Override
        public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
            Logger.e("取消订阅失败" + exception.toString());

        }
    };
    /**
     * 订阅
     */
    private IMqttActionListener SubscribeListener = new IMqttActionListener() {
        @Override
        public void onSuccess(IMqttToken asyncActionToken) {
            Logger.e("订阅成功" + asyncActionToken.toString());
        }

        @Override
        public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
            Logger.e("订阅失败" + exception.toString());
        }
    };

    /**
     * Must be called before startMqtt, which dereferences myTopic1 for the will topic; a null
     * first topic there throws NullPointerException.
     */
    public void setMyTopic(String myTopic1, String myTopic2) {
        this.myTopic1 = myTopic1;
        this.myTopic2 = myTopic2;
    }

    public String getMyTopic2() {
        return myTopic2;
    }

    /**
     * Changes only the stored value; nothing is resubscribed until doClientConnection or a
     * reconnect runs.
     */
    public void setMyTopic2(String myTopic2) {
        this.myTopic2 = myTopic2;
    }

    /**
     * 判断是否在线状态，不是的话重置
     */
    public void doClientConnection() {
        // Three cases: no client yet builds one through startMqtt, which comes back here; a
        // disconnected client reconnects with the saved options; a connected one only resubscribes
        // both topics.
        if (client != null) {
            if (!client.isConnected()) {
                Logger.e("离线状态，准备重连");
                try {
                    // Asynchronous: the outcome arrives in iMqttActionListener, whose success
                    // subscribes the topics.
                    client.connect(conOpt, null, iMqttActionListener);
                } catch (MqttException e) {
                    Logger.e("重连出错" + e.toString());
                }
            } else {
                Logger.e("在线状态，重新订阅");
                subscribe(myTopic1);
                subscribe(myTopic2);
            }
        } else {
            startMqtt();
        }
    }

    /**
     * //初始化连接
     */
    public void startMqtt() {
        Logger.e("启动mqtt");
        // Each call replaces the client and options, so the callback and will are set anew.
        client = new MqttAndroidClient(this, host, clientId);
        //设置回调
        client.setCallback(mqttCallback);
        conOpt = new MqttConnectOptions();
        //自动重连
        conOpt.setAutomaticReconnect(true);
        //设置为true表示每次连接到服务器都以新的身份连接
        conOpt.setCleanSession(true);
        //设置超时时间，单位：秒
        conOpt.setConnectionTimeout(10);
        //心跳包发送间隔，单位：秒
        conOpt.setKeepAliveInterval(10);
        //用户名
        conOpt.setUserName(userName);
        //密码
        conOpt.setPassword(passWord.toCharArray());
        // The will payload is a JSON object naming this client; the broker publishes it on the
        // first topic if the link ends without a clean disconnect.
        String message = "{\"terminal_uid\":\"" + clientId + "\"}";
        Logger.e(message);
        String topic = myTopic1.replace(".", "/");
        // last will message
        Integer qos = 0;
        Boolean retained = false;
        boolean doConnect = true;
        if ((!message.equals("")) || (!topic.equals(""))) {
            // 最后的遗嘱
            try {
                Logger.e("初始化连接中" + topic);
                // Will is sent at QoS 0 and not retained; an exception here is reported through
                // the connect failure listener and no connection is attempted.
                conOpt.setWill(topic, message.getBytes(), qos.intValue(),
                        retained
                                .booleanValue());
            } catch (Exception e) {
                Logger.e("初始化连接失败" + e.toString());
                iMqttActionListener.onFailure(null, e);
                doConnect = false;
            }
        }
        if (doConnect) {
            Logger.e("Service准备启动Mqtt连接,查询连接状态");
            // The client was just created and is not connected, so doClientConnection takes its
            // reconnect branch and calls connect.
            doClientConnection();
        }

    }

    /**
     * 取消订阅服务器端的Topic
     *
     * @param unTopic
     */
    public void unSubscribe(String unTopic) {
        // Does nothing when offline, and expects startMqtt to have created the client.
        if (client.isConnected()) {
            try {
                unTopic = unTopic.replace(".", "/");
                client.unsubscribe(unTopic, null, unSubscribeListener);
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * mqtt订阅topic
     */
    public void subscribe(String subTopic) {
        // Skips silently when not connected, which is why the connect listener and connectComplete
        // subscribe again; subscribes at QoS 0 with this service as user context.
        if (client.isConnected()) {
            try {
                subTopic = subTopic.replace(".", "/");
                client.subscribe(subTopic, 0, this, SubscribeListener);

            } catch (MqttException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 关闭资源
     */
    public void disconnect() {
        try {
            if (client != null) {
                // Releases the client's registered resources, then closes and disconnects; an
                // MqttException from these steps is ignored.
                client.unregisterResources();
                client.close();
                client.disconnect();
            }
        } catch (MqttException e) {

        }
    }


    /**
     * 判断网络是否连接
     */
    private boolean isConnectIsNormal() {
        // True when an active network exists and reports itself available; the network type name
        // is logged.
        ConnectivityManager connectivityManager = (ConnectivityManager) this.getApplicationContext
                ().getSystemService
                (Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info != null && info.isAvailable()) {
            String name = info.getTypeName();
            Logger.e("lyt", "MQTT当前网络名称：" + name);
            return true;
        } else {
            Logger.e("lyt", "MQTT 没有可用网络");
            return false;
        }
    }








    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a new binder, but every one gives back this same service instance.
        return new CustomBinder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered for the service's lifetime so getEventBus can run; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        iVideoContinuePlayModel = new IVideoContinuePlayModelImpl(this);

    }

    @Override
    public void onDestroy() {
        Logger.e("服务销毁");
        // Unregistered before disconnecting, so no event starts a connection check while the
        // client is torn down.
        EventBus.getDefault().unregister(this);
        disconnect();
        super.onDestroy();
    }

    /**
     * ------*********************************EventBus回调区域************************************
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void getEventBus(EventEntity2 eventEntity) {
        // Any EventEntity2 triggers the check, whatever its value; with sticky false, an event
        // posted before registration is not delivered on register.
        doClientConnection();
    }

}
