package com.jallatec.largetransportapp.utils;

import android.content.Context;

/**
 * dp / sp 与 px 转换
 */
public class DisplayUtil {

    /**
     * Rounded to the nearest pixel, e.g. 80 dp at density 2.0 gives 160.
     */
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Uses the scaled density, so the user's font size setting is included.
     */
    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }
}
