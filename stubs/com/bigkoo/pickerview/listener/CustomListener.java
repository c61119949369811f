// Stand-in for Android-PickerView (not served): only the members this app calls.
// customLayout(view) fills a custom layout.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
