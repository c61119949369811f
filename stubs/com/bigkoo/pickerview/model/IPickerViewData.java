// Stand-in for Android-PickerView (not served): only the members this app calls.
package com.bigkoo.pickerview.model;

/** An item that gives its own text in a picker wheel. */
public interface IPickerViewData {
    String getPickerViewText();
}
