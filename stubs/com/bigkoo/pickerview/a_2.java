// Stand-in for Android-PickerView (not served): only the members this app calls.
// Obfuscated names used by the app: "a_2" = OptionsPickerView, "a_2.a_3" = its Builder
// (OptionsPickerBuilder), "a_2.b_2" = OnOptionsSelectListener with a(o1, o2, o3, v) = onOptionsSelect.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;

public class a_2<T> extends OptionsPickerView<T> {

    public interface b_2 {
        void a(int options1, int options2, int options3, View v);
    }

    public static class a_3 extends OptionsPickerView.Builder {
        public a_3(Context context, b_2 listener) {
            super(context, listener);
        }
    }

    public a_2(OptionsPickerView.Builder builder) {
        super(builder);
    }
}
