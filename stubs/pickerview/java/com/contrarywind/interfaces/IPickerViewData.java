// Stand-in for Android-PickerView 4.1.x's IPickerViewData (com.contrarywind.interfaces), which no registry
// serves here: an option that gives its own text to the picker.
package com.contrarywind.interfaces;

public interface IPickerViewData {

    String getPickerViewText();
}
