// Stand-in for Android-PickerView (not served): only the members this app calls.
package com.bigkoo.pickerview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

/**
 * Up to three linked option wheels under a bar with cancel / submit; submit reports the selected
 * positions to the select listener. Shown at the bottom of the activity (or as a dialog).
 */
public class OptionsPickerView<T> {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        final Context context;
        OnOptionsSelectListener selectListener;
        String submitText = "确定";
        String cancelText = "取消";
        String titleText = "";
        int subCalSize = 17;
        int titleColor = Color.BLACK;
        int submitColor = 0xff057dff;
        int cancelColor = 0xff057dff;
        int titleBgColor = 0xfff5f5f5;
        int bgColor = Color.WHITE;
        /**
         * contentTextSize, dividerColor, textColorCenter, textColorOut and centerLabel are kept
         * but never applied to the wheels, whereas Android-PickerView styles its wheels with them.
         */
        int contentTextSize = 18;
        int dividerColor = 0xffd5d5d5;
        int outSideColor = 0x60000000;
        int textColorCenter = 0xff2a2a2a;
        int textColorOut = 0xffa8a8a8;
        boolean centerLabel;
        boolean cyclic1;
        boolean cyclic2;
        boolean cyclic3;
        boolean outSideCancelable = true;
        boolean dialog;
        ViewGroup decorView;
        int option1;
        int option2;
        int option3;
        int layoutRes;
        CustomListener customListener;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.selectListener = listener;
        }

        public Builder setSubmitText(String text) {
            submitText = text;
            return this;
        }

        public Builder setCancelText(String text) {
            cancelText = text;
            return this;
        }

        public Builder setSubCalSize(int size) {
            subCalSize = size;
            return this;
        }

        public Builder setTitleColor(int color) {
            titleColor = color;
            return this;
        }

        public Builder setSubmitColor(int color) {
            submitColor = color;
            return this;
        }

        public Builder setCancelColor(int color) {
            cancelColor = color;
            return this;
        }

        public Builder setTitleBgColor(int color) {
            titleBgColor = color;
            return this;
        }

        public Builder setBgColor(int color) {
            bgColor = color;
            return this;
        }

        public Builder setContentTextSize(int size) {
            contentTextSize = size;
            return this;
        }

        public Builder setDividerColor(int color) {
            dividerColor = color;
            return this;
        }

        public Builder setOutSideColor(int color) {
            outSideColor = color;
            return this;
        }

        public Builder setTextColorCenter(int color) {
            textColorCenter = color;
            return this;
        }

        public Builder setTextColorOut(int color) {
            textColorOut = color;
            return this;
        }

        public Builder isCenterLabel(boolean centerLabel) {
            this.centerLabel = centerLabel;
            return this;
        }

        public Builder setCyclic(boolean c1, boolean c2, boolean c3) {
            cyclic1 = c1;
            cyclic2 = c2;
            cyclic3 = c3;
            return this;
        }

        public Builder setOutSideCancelable(boolean cancelable) {
            outSideCancelable = cancelable;
            return this;
        }

        public Builder isDialog(boolean isDialog) {
            dialog = isDialog;
            return this;
        }

        public Builder setDecorView(ViewGroup decorView) {
            this.decorView = decorView;
            return this;
        }

        public Builder setSelectOptions(int option1, int option2) {
            this.option1 = option1;
            this.option2 = option2;
            return this;
        }

        // This picker shows two wheels at most: option3 is not used.
        public Builder setSelectOptions(int option1, int option2, int option3) {
            return setSelectOptions(option1, option2);
        }

        public Builder setLayoutRes(int layoutRes, CustomListener customListener) {
            this.layoutRes = layoutRes;
            this.customListener = customListener;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView<>(this);
        }
    }

    private final Builder builder;
    private List<T> options1Items = new ArrayList<>();
    private List<List<T>> options2Items;
    private List<List<List<T>>> options3Items;
    private OnDismissListener onDismissListener;
    private View rootView;
    private ViewGroup overlay;
    private Dialog dialog;
    private NumberPicker wheel1;
    private NumberPicker wheel2;
    private NumberPicker wheel3;
    private boolean showing;

    public OptionsPickerView(Builder builder) {
        this.builder = builder;
        buildViews();
    }

    // ---- data

    public void setPicker(List<T> options1Items) {
        setPicker(options1Items, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        setPicker(options1Items, options2Items, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        this.options1Items = options1Items == null ? new ArrayList<T>() : options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        fill(wheel1, this.options1Items, builder.option1, builder.cyclic1);
        refreshLinked();
    }

    public OptionsPickerView<T> setOnDismissListener(OnDismissListener listener) {
        onDismissListener = listener;
        return this;
    }

    private static String text(Object o) {
        if (o instanceof IPickerViewData) {
            return ((IPickerViewData) o).getPickerViewText();
        }
        return String.valueOf(o);
    }

    private void fill(NumberPicker wheel, List<?> items, int selected, boolean cyclic) {
        if (items == null || items.isEmpty()) {
            wheel.setVisibility(View.GONE);
            return;
        }
        wheel.setVisibility(View.VISIBLE);
        String[] values = new String[items.size()];
        for (int k = 0; k < values.length; k++) {
            values[k] = text(items.get(k));
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(values.length - 1);
        wheel.setDisplayedValues(values);
        wheel.setValue(Math.max(0, Math.min(selected, values.length - 1)));
        wheel.setWrapSelectorWheel(cyclic);
    }

    private void refreshLinked() {
        int i1 = wheel1.getValue();
        List<T> second = options2Items != null && i1 < options2Items.size() ? options2Items.get(i1) : null;
        fill(wheel2, second, Math.min(builder.option2, second == null ? 0 : second.size()), builder.cyclic2);
        int i2 = wheel2.getVisibility() == View.VISIBLE ? wheel2.getValue() : 0;
        List<T> third = options3Items != null && i1 < options3Items.size() && i2 < options3Items.get(i1).size()
                ? options3Items.get(i1).get(i2) : null;
        fill(wheel3, third, builder.option3, builder.cyclic3);
    }

    // ---- views

    private TextView barButton(String text, int color, View.OnClickListener l) {
        TextView tv = new TextView(builder.context);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.subCalSize);
        tv.setPadding(32, 24, 32, 24);
        tv.setOnClickListener(l);
        return tv;
    }

    private NumberPicker wheel() {
        NumberPicker picker = new NumberPicker(builder.context);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        return picker;
    }

    private void buildViews() {
        Context context = builder.context;
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(builder.bgColor);
        if (builder.layoutRes != 0) {
            // Here the custom layout only sits above the built-in wheels, which are always added
            // below it. In Android-PickerView the custom layout replaces the picker's own layout
            // and holds the wheels itself.
            View custom = LayoutInflater.from(context).inflate(builder.layoutRes, content, false);
            content.addView(custom);
            if (builder.customListener != null) {
                builder.customListener.customLayout(custom);
            }
        } else {
            LinearLayout bar = new LinearLayout(context);
            bar.setGravity(Gravity.CENTER_VERTICAL);
            bar.setBackgroundColor(builder.titleBgColor);
            bar.addView(barButton(builder.cancelText, builder.cancelColor, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            }));
            TextView title = new TextView(context);
            title.setText(builder.titleText);
            title.setTextColor(builder.titleColor);
            title.setGravity(Gravity.CENTER);
            bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            bar.addView(barButton(builder.submitText, builder.submitColor, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    returnData(v);
                    dismiss();
                }
            }));
            content.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        LinearLayout wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        // The wheels are platform NumberPickers rather than the library's own wheel views, so
        // their look and scrolling follow the platform widget.
        wheel1 = wheel();
        wheel2 = wheel();
        wheel3 = wheel();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        wheels.addView(wheel1, lp);
        wheels.addView(wheel2, new LinearLayout.LayoutParams(lp));
        wheels.addView(wheel3, new LinearLayout.LayoutParams(lp));
        wheel2.setVisibility(View.GONE);
        wheel3.setVisibility(View.GONE);
        wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                builder.option2 = 0;
                builder.option3 = 0;
                refreshLinked();
            }
        });
        wheel2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                builder.option3 = 0;
                refreshLinked();
            }
        });
        content.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        rootView = content;
    }

    private ViewGroup decorView() {
        if (builder.decorView != null) {
            return builder.decorView;
        }
        if (builder.context instanceof Activity) {
            return (ViewGroup) ((Activity) builder.context).getWindow().getDecorView();
        }
        return null;
    }

    public boolean isShowing() {
        return showing;
    }

    public void show() {
        if (showing) {
            return;
        }
        showing = true;
        ViewGroup decor = decorView();
        if (builder.dialog || decor == null) {
            dialog = new Dialog(builder.context);
            dialog.setCancelable(builder.outSideCancelable);
            dialog.setContentView(rootView);
            dialog.setOnDismissListener(new android.content.DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(android.content.DialogInterface d) {
                    afterDismiss();
                }
            });
            dialog.show();
            return;
        }
        FrameLayout layer = new FrameLayout(builder.context);
        layer.setBackgroundColor(builder.outSideColor);
        layer.setClickable(true);
        layer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.outSideCancelable) {
                    dismiss();
                }
            }
        });
        if (rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        rootView.setClickable(true);
        layer.addView(rootView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        overlay = layer;
        decor.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * The overlay is removed at once with no slide-out animation, unlike Android-PickerView, which
     * animates the picker out before it is gone.
     */
    public void dismiss() {
        if (!showing) {
            return;
        }
        if (dialog != null) {
            Dialog d = dialog;
            dialog = null;
            d.dismiss();
            return;
        }
        if (overlay != null && overlay.getParent() instanceof ViewGroup) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
        overlay = null;
        afterDismiss();
    }

    private void afterDismiss() {
        showing = false;
        dialog = null;
        if (onDismissListener != null) {
            onDismissListener.onDismiss(this);
        }
    }

    private void returnData(View v) {
        int o1 = wheel1.getValue();
        int o2 = wheel2.getVisibility() == View.VISIBLE ? wheel2.getValue() : 0;
        int o3 = wheel3.getVisibility() == View.VISIBLE ? wheel3.getValue() : 0;
        if (builder.selectListener != null) {
            builder.selectListener.onOptionsSelect(o1, o2, o3, v);
        }
    }

    /** returnData: reports the current selection to the select listener. */
    public void returnData() {
        returnData(rootView);
    }
}
