/*
 * Exposes the shared wheel picker in this package under the same class, listener and builder
 * names; the builder passes the listener straight through, and build is overridden so it returns
 * this subclass instead of the base view.
 */
package com.obdario.picker;

import android.content.Context;

/**
 * 滚轮选择器（同 com.obdario.pickerview.OptionsPickerView）
 */
public class OptionsPickerView extends com.obdario.pickerview.OptionsPickerView {

    public interface OnOptionsSelectListener extends com.obdario.pickerview.options.OnOptionsSelectListener {
    }

    public static class OptionsPickerBuilder extends com.obdario.pickerview.options.OptionsPickerBuilder {

        public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
            super(context, listener);
        }

        @Override
        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }

    public OptionsPickerView(OptionsPickerBuilder builder) {
        super(builder);
    }
}
