/*
 * Builds time pickers from two libraries. The jzxiang dialogs take a Type that sets the columns
 * and a start time in milliseconds, and they use the app's colors_text11 as the theme colour. The
 * bigkoo views always show year through second and start at either the current moment or today's
 * midnight. Each public method only sets the start value and delegates to one of the two private
 * builders, so changes to the look go there.
 */
package com.jallatec.largetransportapp.utils;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.jallatec.largetransportapp.R;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.util.Calendar;

/**
 * 时间选择器。The jzxiang dialogs are shown by the caller with show(FragmentManager, tag); the
 * bigkoo pickers are built as dialogs, because the caller styles getDialog() before show().
 */
public class TimePickerDialogGetter {

    /**
     * 初始为当前时间
     */
    public static TimePickerDialog getCurrentTimePickerDialog(Context context, String title, Type type, OnDateSetListener listener) {
        // Reads the clock once, when the dialog is built, not when it is shown.
        return getPointedTimePickerDialog(context, title, System.currentTimeMillis(), type, listener);
    }

    /**
     * 初始为指定时间
     */
    public static TimePickerDialog getPointedTimePickerDialog(Context context, String title, long millis, Type type, OnDateSetListener listener) {
        // The title is passed as a plain string, and millis selects the wheels shown first.
        return new TimePickerDialog.Builder()
                .setCallBack(listener)
                .setTitleStringId(title)
                .setCurrentMillseconds(millis)
                .setThemeColor(ContextCompat.getColor(context, R.color.colors_text11))
                .setType(type)
                .build();
    }

    /**
     * 年到秒，初始为今天 00:00:00
     */
    public static TimePickerView getNewZeroTimePickerDialog(Context context, String title, OnTimeSelectListener listener) {
        // The calendar is in the device's default time zone, so midnight is local midnight.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        // Milliseconds are cleared as well, so the start value is exactly 00:00:00.000.
        calendar.set(Calendar.MILLISECOND, 0);
        return buildTimePickerView(context, title, calendar, listener);
    }

    /**
     * 年到秒，初始为当前时间
     */
    public static TimePickerView getPointedTimePickerView(Context context, String title, OnTimeSelectListener listener) {
        return buildTimePickerView(context, title, Calendar.getInstance(), listener);
    }

    private static TimePickerView buildTimePickerView(Context context, String title, Calendar date, OnTimeSelectListener listener) {
        // The six flags stand for year, month, day, hour, minute and second, all shown.
        // isDialog(true) makes the picker open inside a dialog.
        return new TimePickerBuilder(context, listener)
                .setType(new boolean[]{true, true, true, true, true, true})
                .setTitleText(title)
                .setDate(date)
                .isDialog(true)
                .build();
    }
}
