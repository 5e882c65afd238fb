// Stand-in for Android-PickerView 4.1.x's OptionsPickerView (com.bigkoo.pickerview.view), which no
// registry serves here: a one-level picker showing the options as a single-choice list (an
// IPickerViewData gives its own text). The list is read again on every show(), so changes the caller
// makes to it are seen. Confirm calls the listener with the picked position (0 if none), 0, 0.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    private final PickerOptions options;
    private final ListView listView;
    private final ArrayAdapter<String> adapter;
    private List<T> optionsItems = new ArrayList<>();
    private int selectOption = -1;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        this.options = options;
        adapter = new ArrayAdapter<>(options.context, android.R.layout.simple_list_item_single_choice);
        listView = new ListView(options.context);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(adapter);
        setContent(listView);
    }

    public void setPicker(List<T> optionsItems) {
        this.optionsItems = optionsItems;
    }

    /** The option checked when the picker next shows. */
    public void setSelectOptions(int option1) {
        selectOption = option1;
    }

    @Override
    public void show() {
        adapter.clear();
        for (T item : optionsItems) {
            adapter.add(item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item));
        }
        int checked = selectOption >= 0 ? selectOption : listView.getCheckedItemPosition();
        selectOption = -1;
        if (checked < 0 || checked >= adapter.getCount()) {
            checked = 0;
        }
        listView.clearChoices();
        if (adapter.getCount() > 0) {
            listView.setItemChecked(checked, true);
            listView.setSelection(checked);
        }
        super.show();
    }

    @Override
    protected void returnData(View v) {
        int checked = listView.getCheckedItemPosition();
        options.optionsSelectListener.onOptionsSelect(checked == ListView.INVALID_POSITION ? 0 : checked, 0, 0, v);
    }
}
