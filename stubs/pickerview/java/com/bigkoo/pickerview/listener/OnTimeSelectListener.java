// Stand-in for Android-PickerView 4.1.x's OnTimeSelectListener (com.bigkoo.pickerview.listener), which no
// registry serves here: called with the picked time when the picker is confirmed.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {

    void onTimeSelect(Date date, View v);
}
