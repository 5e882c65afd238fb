package com.jallatec.largetransportapp.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;
import com.jallatec.largetransportapp.R;

/**
 * 短提示。newShowShort shows a Snackbar on the screen of the given view; the others are Toasts,
 * for callers with no view or that close their screen right after.
 */
public class Toa {

    /**
     * Empty messages are dropped. A view with no usable parent gets a Toast instead.
     */
    public static void newShowShort(View view, String msg) {
        if (view == null || TextUtils.isEmpty(msg)) {
            return;
        }
        try {
            Snackbar snackbar = Snackbar.make(view, msg, Snackbar.LENGTH_SHORT);
            snackbar.getView().setBackgroundResource(R.drawable.snackbar_shape);
            snackbar.show();
        } catch (IllegalArgumentException e) {
            showShort(view.getContext(), msg);
        }
    }

    public static void showShort(Context context, String msg) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 顶部显示
     */
    public static void showShortTop(Context context, String msg) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, DisplayUtil.dp2px(context, 80));
        toast.show();
    }
}
