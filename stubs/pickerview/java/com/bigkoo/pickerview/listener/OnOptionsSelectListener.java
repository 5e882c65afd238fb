// Stand-in for Android-PickerView 4.1.x's OnOptionsSelectListener (com.bigkoo.pickerview.listener), which
// no registry serves here: called with the picked positions when the picker is confirmed.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {

    void onOptionsSelect(int options1, int options2, int options3, View v);
}
