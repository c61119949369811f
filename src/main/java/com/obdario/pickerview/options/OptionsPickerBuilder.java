/*
 * Holds the picker's settings as public fields with fluent setters that return the builder for
 * chaining. OptionsPickerView keeps the builder and reads its fields when show runs, so changes
 * made after build still apply to a later show. Some setters only forward to another one
 * (setOutsideCancelable, setDialogMode, setShowLabel), and setSubCalSize writes the same button
 * text size as setButtonTextSize.
 */
package com.obdario.pickerview.options;

import android.content.Context;
import android.view.ViewGroup;

import com.obdario.pickerview.OptionsPickerView;

/**
 * 选择器的设置。颜色、字号这类外观设置用在对话框的标题和按钮上。
 */
public class OptionsPickerBuilder {

    /**
     * Used to build the dialog; when null, show returns without showing anything.
     */
    public Context context;
    /**
     * May be null; confirming then only closes the dialog.
     */
    public OnOptionsSelectListener listener;
    public ViewGroup decorView;

    public String submitText = "确定";
    public String cancelText = "取消";
    public String titleText = "";
    /**
     * Colours are ARGB ints, all fully opaque by default.
     */
    public int titleColor = 0xFF000000;
    public int submitColor = 0xFF057DFF;
    public int cancelColor = 0xFF057DFF;
    public int titleBgColor = 0xFFF5F5F5;
    public int bgColor = 0xFFFFFFFF;
    /**
     * Passed to TextView.setTextSize, so these are scaled pixels.
     */
    public int buttonTextSize = 17;
    public int titleSize = 18;
    public int contentTextSize = 18;
    public int textColorOut = 0xFFA8A8A8;
    /**
     * Whether each wheel wraps from its last item back to the first.
     */
    public boolean cyclic1;
    public boolean cyclic2;
    public boolean cyclic3;
    /**
     * Controls both back-button and outside-touch dismissal.
     */
    public boolean cancelable = true;
    /**
     * True centres the dialog window; false docks it at the bottom.
     */
    public boolean dialog;
    /**
     * When true, column 2 goes through columnItems even if its entries are not lists; a flat list
     * then comes back unchanged.
     */
    public boolean linkage = true;
    public boolean restoreItem;
    public boolean centerLabel = true;
    public boolean touchable = true;
    /**
     * Starting wheel positions; out-of-range values are clamped when the wheels are filled.
     */
    public int option1;
    public int option2;
    public int option3;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public OptionsPickerBuilder setSubmitText(String text) {
        this.submitText = text;
        return this;
    }

    public OptionsPickerBuilder setCancelText(String text) {
        this.cancelText = text;
        return this;
    }

    public OptionsPickerBuilder setTitleText(String text) {
        this.titleText = text;
        return this;
    }

    public OptionsPickerBuilder setTitleColor(int color) {
        this.titleColor = color;
        return this;
    }

    public OptionsPickerBuilder setSubmitColor(int color) {
        this.submitColor = color;
        return this;
    }

    public OptionsPickerBuilder setCancelColor(int color) {
        this.cancelColor = color;
        return this;
    }

    public OptionsPickerBuilder setTitleBgColor(int color) {
        this.titleBgColor = color;
        return this;
    }

    public OptionsPickerBuilder setBgColor(int color) {
        this.bgColor = color;
        return this;
    }

    public OptionsPickerBuilder setButtonTextSize(int size) {
        this.buttonTextSize = size;
        return this;
    }

    public OptionsPickerBuilder setSubCalSize(int size) {
        this.buttonTextSize = size;
        return this;
    }

    public OptionsPickerBuilder setTitleSize(int size) {
        this.titleSize = size;
        return this;
    }

    public OptionsPickerBuilder setContentTextSize(int size) {
        this.contentTextSize = size;
        return this;
    }

    public OptionsPickerBuilder setTextColorOut(int color) {
        this.textColorOut = color;
        return this;
    }

    /**
     * Applies one flag to all three wheels.
     */
    public OptionsPickerBuilder setCyclic(boolean cyclic) {
        return setCyclic(cyclic, cyclic, cyclic);
    }

    public OptionsPickerBuilder setCyclic(boolean c1, boolean c2, boolean c3) {
        this.cyclic1 = c1;
        this.cyclic2 = c2;
        this.cyclic3 = c3;
        return this;
    }

    public OptionsPickerBuilder setOutSideCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public OptionsPickerBuilder setOutsideCancelable(boolean cancelable) {
        return setOutSideCancelable(cancelable);
    }

    public OptionsPickerBuilder setDialog(boolean dialog) {
        this.dialog = dialog;
        return this;
    }

    public OptionsPickerBuilder setDialogMode(boolean dialog) {
        return setDialog(dialog);
    }

    public OptionsPickerBuilder setLinkage(boolean linkage) {
        this.linkage = linkage;
        return this;
    }

    public OptionsPickerBuilder setRestoreItem(boolean restoreItem) {
        this.restoreItem = restoreItem;
        return this;
    }

    public OptionsPickerBuilder setCenterLabel(boolean centerLabel) {
        this.centerLabel = centerLabel;
        return this;
    }

    public OptionsPickerBuilder setShowLabel(boolean showLabel) {
        return setCenterLabel(showLabel);
    }

    /**
     * Any true flag turns the centre label on; only all false turns it off.
     */
    public OptionsPickerBuilder setLabels(boolean l1, boolean l2, boolean l3) {
        return setCenterLabel(l1 || l2 || l3);
    }

    public OptionsPickerBuilder setTouchable(boolean touchable) {
        this.touchable = touchable;
        return this;
    }

    public OptionsPickerBuilder setSelectOptions(int option1, int option2, int option3) {
        this.option1 = option1;
        this.option2 = option2;
        this.option3 = option3;
        return this;
    }

    /**
     * Each call makes a new view sharing this builder, so later setter calls affect every view
     * built from it.
     */
    public OptionsPickerView build() {
        return new OptionsPickerView(this);
    }
}
