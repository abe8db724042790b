// Stands in for Android-PickerView's IPickerViewData: a replacement written from the app's callers, not the library's code.
// An item of the first wheel shows the text it gives.
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
    String getPickerViewText();
}
