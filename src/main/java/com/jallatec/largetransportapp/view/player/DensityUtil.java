package com.jallatec.largetransportapp.view.player;

import android.content.Context;

import com.jallatec.largetransportapp.utils.DisplayUtil;

/**
 * dp/px conversion and screen size, used to size the video player when the screen rotates.
 */
public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        return DisplayUtil.dp2px(context, dpValue);
    }

    /**
     * Screen width in px in the current orientation.
     */
    public static int getWidthInPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Screen height in px in the current orientation.
     */
    public static int getHeightInPx(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
