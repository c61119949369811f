/*
 * Thin subclass of the shared options picker. It adds a Builder that can attach the picker to a
 * given window's decor view, and a build method that returns this type. Its listener interface
 * only narrows the parent one, so any listener of this type also works where the parent's is
 * expected.
 */
package com.obdario.wheel;

import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;

/**
 * 滚轮选择器（同 com.obdario.pickerview.OptionsPickerView）
 */
public class OptionsPicker extends com.obdario.pickerview.OptionsPickerView {

    public interface OnOptionsSelectListener extends com.obdario.pickerview.options.OnOptionsSelectListener {
    }

    public static class Builder extends com.obdario.pickerview.options.OptionsPickerBuilder {

        public Builder(Context context, OnOptionsSelectListener listener) {
            super(context, listener);
        }

        /**
         * 在 window 里弹出的选择器
         */
        public static Builder create(Context context, OnOptionsSelectListener listener, Window window) {
            Builder builder = new Builder(context, listener);
            if (window != null) {
                // With a null window, decorView is left as the parent builder set it.
                builder.decorView = (ViewGroup) window.getDecorView();
            }
            return builder;
        }

        @Override
        public OptionsPicker build() {
            // Overridden so callers get an OptionsPicker without casting.
            return new OptionsPicker(this);
        }
    }

    public OptionsPicker(Builder builder) {
        super(builder);
    }
}
