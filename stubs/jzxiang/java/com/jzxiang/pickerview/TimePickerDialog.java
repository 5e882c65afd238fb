// Stand-in for jzxiang TimePickerDialog 1.0.1 (com.jzxiang.pickerview.TimePickerDialog), which no registry
// serves here: an androidx DialogFragment with a bar (cancel, title, sure) in the theme colour above a
// date picker and hour / minute pickers (what Type.ALL shows), opening at the current milliseconds (now
// if none). Sure calls onDateSet(this, millis) with the picked minute and closes the dialog; cancel only
// closes it.
package com.jzxiang.pickerview;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.util.Calendar;

public class TimePickerDialog extends DialogFragment {

    private Builder settings = new Builder();
    private DatePicker datePicker;
    private NumberPicker hourPicker;
    private NumberPicker minutePicker;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Calendar opening = Calendar.getInstance();
        if (settings.currentMillseconds != 0) {
            opening.setTimeInMillis(settings.currentMillseconds);
        }
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout bar = new LinearLayout(getContext());
        bar.setGravity(Gravity.CENTER_VERTICAL);
        if (settings.themeColor != 0) {
            bar.setBackgroundColor(settings.themeColor);
        }
        Button cancel = new Button(getContext());
        cancel.setText("取消");
        cancel.setOnClickListener(v -> dismiss());
        TextView title = new TextView(getContext());
        title.setGravity(Gravity.CENTER);
        title.setText(settings.titleString);
        Button sure = new Button(getContext());
        sure.setText("确定");
        sure.setOnClickListener(v -> {
            if (settings.callBack != null) {
                settings.callBack.onDateSet(this, pickedMillis());
            }
            dismiss();
        });
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(sure);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Widget.DatePicker is the spinner form of the date picker.
        datePicker = new DatePicker(getContext(), null, 0, android.R.style.Widget_DatePicker);
        // The date comes from Android's spinner DatePicker with no minimum or maximum set, rather
        // than from the library's own year, month and day wheels.
        datePicker.init(opening.get(Calendar.YEAR), opening.get(Calendar.MONTH), opening.get(Calendar.DAY_OF_MONTH), null);
        root.addView(datePicker);
        LinearLayout time = new LinearLayout(getContext());
        hourPicker = numberPicker(23, opening.get(Calendar.HOUR_OF_DAY));
        minutePicker = numberPicker(59, opening.get(Calendar.MINUTE));
        time.addView(hourPicker);
        time.addView(minutePicker);
        root.addView(time);
        return root;
    }

    private NumberPicker numberPicker(int max, int value) {
        NumberPicker picker = new NumberPicker(getContext());
        picker.setMinValue(0);
        picker.setMaxValue(max);
        picker.setValue(value);
        return picker;
    }

    private long pickedMillis() {
        Calendar picked = Calendar.getInstance();
        picked.clear();
        picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                hourPicker.getValue(), minutePicker.getValue());
        return picked.getTimeInMillis();
    }

    public static class Builder {
        private OnDateSetListener callBack;
        private String titleString;
        private long currentMillseconds;
        private int themeColor;
        private Type type = Type.ALL;

        public Builder setCallBack(OnDateSetListener callBack) {
            this.callBack = callBack;
            return this;
        }

        public Builder setTitleStringId(String titleString) {
            this.titleString = titleString;
            return this;
        }

        public Builder setCurrentMillseconds(long millseconds) {
            currentMillseconds = millseconds;
            return this;
        }

        public Builder setThemeColor(int color) {
            themeColor = color;
            return this;
        }

        /**
         * The type is kept but never read, so this stub always shows date, hour and minute, while
         * the library changes which wheels it shows by type.
         */
        public Builder setType(Type type) {
            this.type = type;
            return this;
        }

        public TimePickerDialog build() {
            TimePickerDialog dialog = new TimePickerDialog();
            dialog.settings = this;
            return dialog;
        }
    }
}
