// Stand-in for jzxiang TimePickerDialog 1.0.1's OnDateSetListener (com.jzxiang.pickerview.listener), which
// no registry serves here: called with the picked time when the dialog is confirmed.
package com.jzxiang.pickerview.listener;

import com.jzxiang.pickerview.TimePickerDialog;

public interface OnDateSetListener {

    void onDateSet(TimePickerDialog timePickerView, long millseconds);
}
