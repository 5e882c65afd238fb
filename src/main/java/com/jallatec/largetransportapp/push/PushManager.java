package com.jallatec.largetransportapp.push;

import android.content.Context;

/**
 *  消息订阅入口。Watchers register here and PushChanger publishes to them.
 */
public class PushManager {

    private static PushManager instance;

    private PushManager() {
    }

    /**
     * The context is not kept: the bus itself needs none.
     */
    public static synchronized PushManager getInstance(Context context) {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    public void addObserver(PushWatcher watcher) {
        PushChanger.getInstance().addObserver(watcher);
    }

    public void removeObserver(PushWatcher watcher) {
        PushChanger.getInstance().deleteObserver(watcher);
    }
}
