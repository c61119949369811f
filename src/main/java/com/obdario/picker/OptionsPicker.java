/*
 * Gives the shared wheel picker a local name: SelectListener is the base selection callback under
 * a new name, and the builder's build is overridden so it returns an OptionsPicker rather than the
 * base view.
 */
package com.obdario.picker;

import android.content.Context;

/**
 * 滚轮选择器（同 com.obdario.pickerview.OptionsPickerView）
 */
public class OptionsPicker extends com.obdario.pickerview.OptionsPickerView {

    public interface SelectListener extends com.obdario.pickerview.options.OnOptionsSelectListener {
    }

    public static class Builder extends com.obdario.pickerview.options.OptionsPickerBuilder {

        public Builder(Context context, SelectListener listener) {
            super(context, listener);
        }

        @Override
        public OptionsPicker build() {
            return new OptionsPicker(this);
        }
    }

    public OptionsPicker(Builder builder) {
        super(builder);
    }
}
