package com.jallatec.largetransportapp.view.player;

import android.content.Context;

/**
 * dp/px conversion and screen size, used to size the video player when the screen rotates.
 */
public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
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
