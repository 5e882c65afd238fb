/*
 * Treats a click on a view as repeated if it comes within 500 ms of the previous click on that
 * view. The previous click time is kept in the view's tags, keyed by its id.
 */
package com.jallatec.largetransportapp.utils;

import android.view.View;

import java.util.Calendar;

/**
 * 防止快速点击
 */
public class NoDoubleClickUtils {
    static int NO_DOUBLE_CLICK_TIME = 500;

    /**
     * @param view 要过滤点击事件的控件，上次点击时间以控件id为key记录在tag中
     * @return
     *
     *         true 重复点击，不应继续操作； false 可以继续操作
     */
    public static boolean isDoubleClick(View view) {

        // With no stored time the value is 0, so a view's first click is never rejected.
        long lastClickTime=0;
        if (view.getTag(view.getId()) != null){
            lastClickTime = (long) view.getTag(view.getId());
        }


        Calendar calendar = Calendar.getInstance();
        long currentTime = calendar.getTimeInMillis();
        // The time is stored even for rejected clicks, so clicks every 400 ms stay blocked after
        // the first.
        view.setTag(view.getId(), currentTime);

        if (currentTime - lastClickTime<NO_DOUBLE_CLICK_TIME) {
            return true;
        }
        return false;
    }
}
