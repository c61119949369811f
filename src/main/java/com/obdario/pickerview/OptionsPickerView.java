/*
 * Shows one to three system NumberPicker wheels in a dialog built in code from an
 * OptionsPickerBuilder's settings. The setPicker family only stores the option lists; show creates
 * the dialog, title bar and wheels and fills them through refreshColumns. When a column's entries
 * are lists, its wheel shows the sublist picked by the wheel before it, so turning wheel 1 or 2
 * refills the wheels after it. Confirming reads the positions, closes the dialog and passes them
 * to the builder's listener.
 */
package com.obdario.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.model.IPickerViewData;
import com.obdario.pickerview.options.OptionsPickerBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 一到三列的滚轮选择器（系统 NumberPicker），从底部弹出。
 * 某列的元素本身是列表时，它跟着前一列联动（取前一列选中位置的那个子列表）。
 */
public class OptionsPickerView {

    /**
     * Holds every setting; setOutSideCancelable and setSelectOptions write into it, so the next
     * show sees them.
     */
    protected final OptionsPickerBuilder builder;

    /**
     * Never null: setPicker turns null into an empty list; options2 and options3 may stay null,
     * which hides their wheels.
     */
    private List<?> options1 = new ArrayList<>();
    private List<?> options2;
    private List<?> options3;

    private Dialog dialog;
    private NumberPicker picker1;
    private NumberPicker picker2;
    private NumberPicker picker3;

    public OptionsPickerView(OptionsPickerBuilder builder) {
        this.builder = builder;
    }

    public void setPicker(List<?> options1) {
        setPicker(options1, null, null);
    }

    public void setPicker(List<?> options1, List<?> options2) {
        setPicker(options1, options2, null);
    }

    /**
     * Only stores the lists; open wheels take them up at their next refill, caused by a wheel
     * change or a new show.
     */
    public void setPicker(List<?> options1, List<?> options2, List<?> options3) {
        this.options1 = options1 == null ? new ArrayList<>() : options1;
        this.options2 = options2;
        this.options3 = options3;
    }

    public void setPickerLinked(List<?> options1, List<?> options2, List<?> options3) {
        setPicker(options1, options2, options3);
    }

    public void setLinkedPicker(List<?> options1, List<?> options2) {
        setPicker(options1, options2, null);
    }

    public void setOptions(List<?> options1, List<?> options2, List<?> options3) {
        setPicker(options1, options2, options3);
    }

    public void setLinkedOptions(List<?> options1, List<?> options2, List<?> options3) {
        setPicker(options1, options2, options3);
    }

    public void setOutSideCancelable(boolean cancelable) {
        builder.cancelable = cancelable;
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        builder.setSelectOptions(option1, option2, option3);
    }

    /**
     * 选择项的显示文字
     */
    protected static String textOf(Object item) {
        // Null shows as an empty label, picker data items use their own picker text, and anything
        // else uses String.valueOf.
        if (item == null) {
            return "";
        }
        if (item instanceof IPickerViewData) {
            return ((IPickerViewData) item).getPickerViewText();
        }
        return String.valueOf(item);
    }

    /**
     * 某列在前一列选中 parentIndex 时的项
     */
    private static List<?> columnItems(List<?> column, int parentIndex) {
        if (column == null || column.isEmpty()) {
            return null;
        }
        // A column is linked when its first entry is a list: the entry at parentIndex, clamped
        // into range, is used, e.g. parentIndex 5 on three entries picks entry 2. A flat column is
        // returned whole whatever the parent.
        if (column.get(0) instanceof List) {
            int index = Math.max(0, Math.min(parentIndex, column.size() - 1));
            Object sub = column.get(index);
            return sub instanceof List ? (List<?>) sub : null;
        }
        return column;
    }

    private static void fill(NumberPicker picker, List<?> items, int selected, boolean cyclic) {
        // An empty or null list hides the wheel instead of giving it a range of 0 to -1.
        if (items == null || items.isEmpty()) {
            picker.setVisibility(View.GONE);
            return;
        }
        picker.setVisibility(View.VISIBLE);
        String[] values = new String[items.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = textOf(items.get(i));
        }
        // Old labels are detached before the range changes, so the wheel is never left with a new
        // range over a shorter old label array.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
        // The wanted position is clamped into the list, e.g. 7 with four items shows item 3, and a
        // negative value shows item 0.
        picker.setValue(Math.max(0, Math.min(selected, values.length - 1)));
        picker.setWrapSelectorWheel(cyclic);
    }

    /**
     * The three arguments are wanted positions that fill clamps; wheel 1 is filled first because
     * the later columns read its value.
     */
    private void refreshColumns(int first, int second, int third) {
        fill(picker1, options1, first, builder.cyclic1);
        // Column 2 goes through columnItems when linkage is on or its first entry is a list; with
        // linkage on and a flat list, columnItems still returns the whole list.
        List<?> column2 = builder.linkage || (options2 != null && !options2.isEmpty() && options2.get(0) instanceof List)
                ? columnItems(options2, picker1.getValue()) : options2;
        fill(picker2, column2, second, builder.cyclic2);
        int second2 = picker2.getVisibility() == View.VISIBLE ? picker2.getValue() : 0;
        List<?> column3 = null;
        if (options3 != null && !options3.isEmpty()) {
            Object head = options3.get(0);
            // A three-level list is indexed by wheel 1 and then by wheel 2, e.g. options3[1][2]
            // when they read 1 and 2; any other list goes through columnItems by wheel 2 alone.
            if (head instanceof List && !((List<?>) head).isEmpty() && ((List<?>) head).get(0) instanceof List) {
                Object byFirst = options3.get(Math.min(picker1.getValue(), options3.size() - 1));
                column3 = byFirst instanceof List ? columnItems((List<?>) byFirst, second2) : null;
            } else {
                column3 = columnItems(options3, second2);
            }
        }
        fill(picker3, column3, third, builder.cyclic3);
    }

    /**
     * Converts dp to whole pixels by truncation, e.g. 44 dp at a scale of 3 gives 132.
     */
    private int dp(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    public void show() {
        final Context context = builder.context;
        if (context == null) {
            return;
        }
        // Each call builds a new dialog and new wheels; dismiss and isShowing then refer only to
        // the latest one.
        dialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(builder.bgColor);

        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setOrientation(LinearLayout.HORIZONTAL);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.setBackgroundColor(builder.titleBgColor);
        Button cancel = new Button(context);
        cancel.setText(builder.cancelText);
        cancel.setTextColor(builder.cancelColor);
        cancel.setTextSize(builder.buttonTextSize);
        cancel.setBackgroundColor(Color.TRANSPARENT);
        TextView title = new TextView(context);
        title.setText(builder.titleText);
        title.setTextColor(builder.titleColor);
        title.setTextSize(builder.titleSize);
        title.setGravity(Gravity.CENTER);
        Button submit = new Button(context);
        submit.setText(builder.submitText);
        submit.setTextColor(builder.submitColor);
        submit.setTextSize(builder.buttonTextSize);
        submit.setBackgroundColor(Color.TRANSPARENT);
        titleBar.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(context, 44)));
        titleBar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        titleBar.addView(submit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(context, 44)));
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        picker1 = new NumberPicker(context);
        picker2 = new NumberPicker(context);
        picker3 = new NumberPicker(context);
        for (NumberPicker picker : new NumberPicker[]{picker1, picker2, picker3}) {
            // Blocking descendant focus keeps the wheels' inner text fields from taking focus, so
            // the soft keyboard does not open.
            picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            wheels.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        refreshColumns(builder.option1, builder.option2, builder.option3);
        picker1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Moving wheel 1 resets the later wheels to 0, since their lists may change with
                // it.
                refreshColumns(newVal, 0, 0);
            }
        });
        picker2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Wheel 3 has no listener because no column depends on it.
                refreshColumns(picker1.getValue(), newVal, 0);
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int o1 = picker1.getValue();
                // A hidden wheel reports 0, so columns that had no items come back as 0.
                int o2 = picker2.getVisibility() == View.VISIBLE ? picker2.getValue() : 0;
                int o3 = picker3.getVisibility() == View.VISIBLE ? picker3.getValue() : 0;
                dismiss();
                if (builder.listener != null) {
                    builder.listener.onOptionsSelect(o1, o2, o3, v);
                }
            }
        });

        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(builder.cancelable);
        dialog.setCancelable(builder.cancelable);
        Window window = dialog.getWindow();
        if (window != null) {
            // Dialog mode centres the window; otherwise it sits at the bottom, full width and as
            // tall as its content.
            window.setGravity(builder.dialog ? Gravity.CENTER : Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    /** 同 show() */
    public void k() {
        show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
