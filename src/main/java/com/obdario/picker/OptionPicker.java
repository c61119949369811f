/*
 * Wraps the shared wheel picker so callers can pass a listener whose single method is named
 * onOptionSelect. The builder adapts that listener to the base selection callback and forwards the
 * three column positions and the clicked view. Its build is overridden so it returns this
 * subclass.
 */
package com.obdario.picker;

import android.content.Context;
import android.view.View;

/**
 * 滚轮选择器（同 com.obdario.pickerview.OptionsPickerView），回调名为 onOptionSelect
 */
public class OptionPicker extends com.obdario.pickerview.OptionsPickerView {

    public interface OnOptionSelectListener {
        void onOptionSelect(int option1, int option2, int option3, View v);
    }

    public static class OptionPickerBuilder extends com.obdario.pickerview.options.OptionsPickerBuilder {

        public OptionPickerBuilder(Context context, final OnOptionSelectListener listener) {
            super(context, new com.obdario.pickerview.options.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    // A null listener is allowed; confirming then reports to no one.
                    if (listener != null) {
                        listener.onOptionSelect(options1, options2, options3, v);
                    }
                }
            });
        }

        @Override
        public OptionPicker build() {
            return new OptionPicker(this);
        }
    }

    public OptionPicker(OptionPickerBuilder builder) {
        super(builder);
    }
}
