/*
 * Tracks the app's activities through lifecycle callbacks and offers ways to look them up and
 * finish them. Activities are appended to one synchronized list when created and removed when
 * destroyed or finished here, so the last element is the most recently created activity still
 * alive. A static flag records whether an activity has stopped since the last resume. The single
 * instance is built by init, which must run before getInstance returns anything but null; the
 * application's onCreate calls it.
 */
package com.jallatec.largetransportapp.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class AppStatusTracker implements Application.ActivityLifecycleCallbacks {


    /**
     * Set true by any onActivityStopped and set false again by the next onActivityResumed; callers
     * read it through the static getter.
     */
    private static boolean isShowAPP;

    public static boolean isShowAPP() {
        return isShowAPP;
    }


    /**
     * Ordered by creation time. The synchronized wrapper protects single add, remove and get calls
     * across threads, but iteration still needs the list's lock held.
     */
    private List<Activity> mActivitys = Collections.synchronizedList(new LinkedList<>());
    private static AppStatusTracker tracker;
    protected static Context context;

    /**
     * This registration is what fills the list; below API 14 no callbacks arrive and the list
     * stays empty.
     */
    private AppStatusTracker(Application application) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            //如果 API level 是大于等于 14 允许此操作
            application.registerActivityLifecycleCallbacks(this);
        }
    }

    public static void init(Application application) {
        // Each call builds and registers a new tracker and replaces the static reference, while
        // the earlier tracker stays registered.
        tracker = new AppStatusTracker(application);
    }

    public static AppStatusTracker getInstance() {
        return tracker;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        pushActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        // The one-argument Logger.e has an empty body, so this line writes nothing.
        Logger.e("onActivityResumed" + activity.getLocalClassName());
        if (isShowAPP){
            isShowAPP=false;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        Logger.e("onActivityStopped" + activity.getLocalClassName());
        isShowAPP = true;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {


    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (null == mActivitys && mActivitys.isEmpty()) {
            return;
        }
        // Activities already removed by finishActivity fail this check, so their later destroy
        // callback removes nothing.
        if (mActivitys.contains(activity)) {
            popActivity(activity);
        }
    }

    /**
     * 添加一个activity到管理器
     */
    public void pushActivity(Activity activity) {
        mActivitys.add(activity);
    }

    /**
     * 移除管理器里的activity
     */
    public void popActivity(Activity activity) {
        mActivitys.remove(activity);
    }

    /**
     * 得到当前的activity
     *
     * @return 当前的activity
     */
    public Activity currentActivity() {
        if (null == mActivitys || mActivitys.isEmpty()) {
            return null;
        }
        // The tail is the newest created activity still in the list, which need not be the one on
        // screen.
        Activity activity = mActivitys.get(mActivitys.size() - 1);
        return activity;
    }

    /**
     * 关闭当前的activity
     */
    public void finishCurrentActivity() {
        if (null == mActivitys || mActivitys.isEmpty()) {
            return;
        }
        Activity activity = mActivitys.get(mActivitys.size() - 1);
        finishActivity(activity);
    }

    /**
     * 关闭指定的activity
     */
    public void finishActivity(Activity activity) {
        if (null == mActivitys || mActivitys.isEmpty()) {
            return;
        }
        if (null != activity) {
            // Removal comes before finish, so the list no longer holds the activity when its
            // destroy callback fires.
            mActivitys.remove(activity);
            activity.finish();
        }
    }

    /**
     * 根据class名称关闭activity
     *
     * @param cls activity的类
     */
    public void finishActivity(Class<?> cls) {
        if (null == mActivitys || mActivitys.isEmpty()) {
            return;
        }
        // 遍历副本，finishActivity 会从列表中移除元素
        for (Activity activity : new ArrayList<>(mActivitys)) {
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    /**
     * Returns the first match, which is the oldest live activity whose runtime class equals cls
     * exactly, or null if none does.
     */
    public Activity findActivity(Class<?> cls) {

        if (null != mActivitys) {
            for (Activity activity : mActivitys) {
                if (activity.getClass().equals(cls)) {
                    return activity;
                }
            }
        }
        return null;
    }

    /**
     * 获取顶层activity
     *
     * @return 顶层activity
     */
    public Activity getTopActivity() {
        Activity activity;

        // Holding the list's lock makes the size read and the get one step, so a removal between
        // them cannot cause an index error.
        synchronized (mActivitys) {
            final int size = mActivitys.size() - 1;
            if (size < 0) {
                return null;
            }
            activity = mActivitys.get(size);
        }
        return activity;
    }

    public String getTopActivityName() {
        Activity activity;

        synchronized (mActivitys) {
            final int size = mActivitys.size() - 1;
            if (size < 0) {
                return null;
            }
            activity = mActivitys.get(size);
        }
        // Returns the fully qualified class name, not the simple name.
        return activity.getClass().getName();
    }

    /**
     * 结束所有的Activity
     *
     * @param cls 除去的Activity类
     */
    public void finishExceptAppointedActivity(Class<?> cls) {

        Iterator<Activity> iterator = mActivitys.iterator();

        // Every activity whose class is not exactly cls is finished and removed through the
        // iterator; all instances of cls remain in the list.
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            if (activity.getClass().equals(cls)) {
                continue;
            }
            activity.finish();
            iterator.remove();
        }
    }

    /**
     * 结束所有的Activity
     */
    public void finishAllActivity() {
        if (null == mActivitys) {
            return;
        }
        for (Activity activity : mActivitys) {
            activity.finish();
        }
        // Clearing after the loop empties the list at once, so the later destroy callbacks find
        // nothing to remove.
        mActivitys.clear();
    }

    /**
     * 退出程序
     */
    public void appExit() {
        try {
            finishAllActivity();
            // The process ends with status 0 right after finish is requested on each tracked
            // activity.
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
