package com.obdario.view.custom.pickerview;

import android.content.Context;
import android.view.View;
import android.view.Window;

import com.obdario.view.custom.pickerview.view.BasePickerView;

import java.util.Calendar;
import java.util.Date;

/**
 * Builds the birthday date picker (see BasePickerView): initial date, allowed range and whether
 * the lunar display starts switched on.
 */
public class DatePickerBuilder {

    public interface OnDateSelectListener {
        void onDateSelect(Date date, View v, boolean isChineseCalendar);
    }

    public static class Builder {
        private final Context context;
        private final OnDateSelectListener listener;
        private final Window window;
        private boolean cyclic = false;
        private Calendar date;
        private Calendar startDate;
        private Calendar endDate;
        private boolean lunar = false;

        private Builder(Context context, OnDateSelectListener listener, Window window) {
            this.context = context;
            this.listener = listener;
            this.window = window;
        }

        public static Builder create(Context context, OnDateSelectListener listener, Window window) {
            return new Builder(context, listener, window);
        }

        /**
         * Whether the wheels wrap around; the platform date picker scrolls within the range either
         * way, so this is only kept.
         */
        public Builder setCyclic(boolean cyclic) {
            this.cyclic = cyclic;
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setRangeDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        public Builder setLunar(boolean lunar) {
            this.lunar = lunar;
            return this;
        }

        public BasePickerView build() {
            return new BasePickerView(context, window, date, startDate, endDate, lunar, new BasePickerView.OnPickListener() {
                @Override
                public void onPick(Date picked, View v, boolean isChineseCalendar) {
                    if (listener != null) {
                        listener.onDateSelect(picked, v, isChineseCalendar);
                    }
                }
            });
        }
    }
}
