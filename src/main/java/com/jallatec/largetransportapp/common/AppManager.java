package com.jallatec.largetransportapp.common;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Activity 栈管理。The base activities add themselves in onCreate and remove themselves in
 * onDestroy, so the stack holds every live activity in creation order.
 */
public class AppManager {

    private static Stack<Activity> activityStack = new Stack<>();
    private static AppManager instance;

    private AppManager() {
    }

    public static synchronized AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /**
     * 添加Activity到堆栈
     */
    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * 结束指定的Activity
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            // Removed first, so the onDestroy that finish() triggers finds nothing left to remove.
            activityStack.remove(activity);
            activity.finish();
        }
    }

    /**
     * 结束指定类名的Activity
     */
    public void finishActivity(Class<?> cls) {
        // 遍历副本，finishActivity 会从栈中移除元素
        for (Activity activity : new ArrayList<>(activityStack)) {
            // Exact class match, as in AppStatusTracker.
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    /**
     * 结束所有Activity
     */
    public void finishAllActivity() {
        for (Activity activity : new ArrayList<>(activityStack)) {
            activity.finish();
        }
        activityStack.clear();
    }

    /**
     * 退出应用程序: every activity is finished, which leaves the app.
     */
    public void appExit() {
        finishAllActivity();
    }
}
