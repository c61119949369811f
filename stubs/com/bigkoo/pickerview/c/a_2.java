// Stand-in for Android-PickerView (not served): only the members this app calls.
// Obfuscated name used by the app: "c.a_2" = CustomListener (customLayout(view) fills a custom layout).
package com.bigkoo.pickerview.c;

import android.view.View;

public interface a_2 {
    void customLayout(View v);
}
