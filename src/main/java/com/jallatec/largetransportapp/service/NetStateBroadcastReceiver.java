/*
 * Reports each connectivity broadcast to PushChanger as a NetInfo with state 0. When
 * PhoneInfoUtils.checkNet says the network is up, it also posts a sticky EventEntity2(1), which
 * MqttMessageService answers by reconnecting or resubscribing.
 */
package com.jallatec.largetransportapp.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jallatec.largetransportapp.entity.EventEntity2;
import com.jallatec.largetransportapp.entity.NetInfo;
import com.jallatec.largetransportapp.push.PushChanger;
import com.jallatec.largetransportapp.utils.PhoneInfoUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 网络连接广播
 *
 */

public class NetStateBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        NetInfo netInfo = new NetInfo();
        netInfo.setNetMessage(PhoneInfoUtils.checkNet(context));
        netInfo.setState(0);
        PushChanger.getInstance().notifyNetChanged(netInfo);
        // checkNet is called a second time, so this test and the reported message can differ if
        // the network changes in between.
        if (PhoneInfoUtils.checkNet(context)) {
            EventBus.getDefault().postSticky(new EventEntity2(1));
        }
    }
}
