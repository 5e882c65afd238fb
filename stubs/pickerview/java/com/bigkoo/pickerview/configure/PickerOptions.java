// Stand-in for Android-PickerView 4.1.x's PickerOptions (com.bigkoo.pickerview.configure), which no
// registry serves here: the settings a builder collects for its picker.
package com.bigkoo.pickerview.configure;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class PickerOptions {

    public Context context;
    public OnOptionsSelectListener optionsSelectListener;
    public OnTimeSelectListener timeSelectListener;
    public String textContentTitle;
    /** Shown fields of a time picker: year, month, day, hours, minutes, seconds. */
    public boolean[] type = {true, true, true, false, false, false};
    public Calendar date;
    public boolean isDialog;
    /** Colours of the confirm and cancel texts; null keeps the theme's. */
    public Integer textColorConfirm;
    public Integer textColorCancel;
}
