// Stand-in for Android-PickerView (not served): only the members this app calls.
// Obfuscated name used by the app: "c.b_2" = OnDismissListener, a(picker) = onDismiss.
package com.bigkoo.pickerview.c;

public interface b_2 {
    void a(Object o);
}
