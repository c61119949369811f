/*
 * Wraps a platform DatePicker with a lunar check box in a Dialog; any date change or check toggle
 * rebuilds the lunar text, and confirming closes the dialog before giving the picked date and the
 * check state to OnPickListener.
 */
package com.obdario.view.custom.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.TextView;

import com.obdario.view.custom.pickerview.utils.ChineseCalendar;
import com.ms.rensavio.R;

import java.util.Calendar;
import java.util.Date;

/**
 * 日期选择框：公历日期选择器，可切换“农历”（选中时在下方显示所选日期的农历）。
 * “确定”把所选日期与是否农历交给 OnPickListener，“取消”只关闭。
 */
public class BasePickerView {

    public interface OnPickListener {
        void onPick(Date date, View v, boolean isChineseCalendar);
    }

    private final Dialog dialog;
    private final DatePicker datePicker;
    private final CheckBox lunarCheckBox;
    private final TextView lunarText;

    public BasePickerView(Context context, Window parentWindow, Calendar date, Calendar startDate, Calendar endDate,
                          boolean lunar, final OnPickListener listener) {
        dialog = new Dialog(context);
        dialog.setContentView(R.layout.pickerview_date);
        datePicker = (DatePicker) dialog.findViewById(R.id.picker_date);
        lunarCheckBox = (CheckBox) dialog.findViewById(R.id.picker_lunar);
        lunarText = (TextView) dialog.findViewById(R.id.picker_lunar_text);
        // Either bound may be null, leaving that side unlimited; both are set before the initial
        // date.
        if (startDate != null) {
            datePicker.setMinDate(startDate.getTimeInMillis());
        }
        if (endDate != null) {
            datePicker.setMaxDate(endDate.getTimeInMillis());
        }
        // A null date opens on today.
        Calendar initial = date != null ? date : Calendar.getInstance();
        // Calendar.MONTH and DatePicker both count months from 0, so the values pass through as
        // they are.
        datePicker.init(initial.get(Calendar.YEAR), initial.get(Calendar.MONTH), initial.get(Calendar.DAY_OF_MONTH),
                new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        refreshLunarText();
                    }
                });
        // Set before the listener is attached, so the initial state is shown by the explicit
        // refreshLunarText call below rather than by this change.
        lunarCheckBox.setChecked(lunar);
        lunarCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                refreshLunarText();
            }
        });
        refreshLunarText();
        dialog.findViewById(R.id.picker_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        dialog.findViewById(R.id.picker_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The DatePicker keeps its values after dismiss, so selectedDate still reads the
                // pick.
                dismiss();
                if (listener != null) {
                    listener.onPick(selectedDate(), v, lunarCheckBox.isChecked());
                }
            }
        });
    }

    /**
     * Clears all fields first, so the result is midnight of the picked day in the default time
     * zone with no current time of day left in it.
     */
    private Date selectedDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        return calendar.getTime();
    }

    private void refreshLunarText() {
        if (lunarCheckBox.isChecked()) {
            ChineseCalendar lunar = new ChineseCalendar(selectedDate());
            // Joins the year, month and day names into one line in the form 甲子年正月初一; a leap month
            // shows with 闰.
            lunarText.setText(lunar.getChinese(ChineseCalendar.CHINESE_YEAR) + lunar.getChinese(ChineseCalendar.CHINESE_MONTH)
                    + lunar.getChinese(ChineseCalendar.CHINESE_DATE));
            lunarText.setVisibility(View.VISIBLE);
        } else {
            lunarText.setVisibility(View.GONE);
        }
    }

    /**
     * Whether a tap outside the box or the back key closes it.
     */
    public void setOutSideCancelable(boolean cancelable) {
        // One flag sets both ways of cancelling, so they can't differ.
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
