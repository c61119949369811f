// Stand-in for Android-PickerView (not served): only the members this app calls.
package com.bigkoo.pickerview.listener;

public interface OnDismissListener {
    void onDismiss(Object o);
}
