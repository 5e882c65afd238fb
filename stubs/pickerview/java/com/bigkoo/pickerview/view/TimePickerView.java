// Stand-in for Android-PickerView 4.1.x's TimePickerView (com.bigkoo.pickerview.view), which no registry
// serves here: a date picker and hour / minute / second pickers, each shown as the builder's type asks,
// opening at the builder's date (now if none). Confirm calls the listener with the picked time; a field
// not shown keeps the opening value, except hidden seconds, which are 0.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {

    private final PickerOptions options;
    private final Calendar opening;
    private final DatePicker datePicker;
    private final NumberPicker hourPicker;
    private final NumberPicker minutePicker;
    private final NumberPicker secondPicker;

    public TimePickerView(PickerOptions options) {
        super(options);
        this.options = options;
        opening = options.date != null ? (Calendar) options.date.clone() : Calendar.getInstance();
        // Widget.DatePicker is the spinner form of the date picker.
        datePicker = new DatePicker(options.context, null, 0, android.R.style.Widget_DatePicker);
        datePicker.init(opening.get(Calendar.YEAR), opening.get(Calendar.MONTH), opening.get(Calendar.DAY_OF_MONTH), null);
        datePicker.setVisibility(options.type[0] || options.type[1] || options.type[2] ? View.VISIBLE : View.GONE);
        hourPicker = numberPicker(23, opening.get(Calendar.HOUR_OF_DAY), options.type[3]);
        minutePicker = numberPicker(59, opening.get(Calendar.MINUTE), options.type[4]);
        secondPicker = numberPicker(59, opening.get(Calendar.SECOND), options.type[5]);

        LinearLayout content = new LinearLayout(options.context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(datePicker);
        LinearLayout time = new LinearLayout(options.context);
        time.addView(hourPicker);
        time.addView(minutePicker);
        time.addView(secondPicker);
        content.addView(time);
        setContent(content);
    }

    private NumberPicker numberPicker(int max, int value, boolean shown) {
        NumberPicker picker = new NumberPicker(options.context);
        picker.setMinValue(0);
        picker.setMaxValue(max);
        picker.setValue(value);
        picker.setVisibility(shown ? View.VISIBLE : View.GONE);
        return picker;
    }

    @Override
    protected void returnData(View v) {
        Calendar picked = (Calendar) opening.clone();
        picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                hourPicker.getValue(), minutePicker.getValue(), options.type[5] ? secondPicker.getValue() : 0);
        picked.set(Calendar.MILLISECOND, 0);
        options.timeSelectListener.onTimeSelect(picked.getTime(), v);
    }
}
