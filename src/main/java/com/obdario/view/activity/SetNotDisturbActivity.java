/*
 * Edits the do-not-disturb switch, the all-day option and the start and end times. onCreate picks
 * the settings object and draws it. Each click changes a field on that object, then saveSettings
 * redraws the screen, stores the values locally and starts a server save whose failure only shows
 * a toast. The time texts open a picker whose chosen value goes through the same save path.
 */
package com.obdario.view.activity;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TimePicker;
import android.widget.TextView;

import com.obdario.contact.cache.UserSetDao;
import com.obdario.control.callback.ResultCallback;
import com.obdario.control.callback.ResultHolder;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.task.RequestTask;
import com.obdario.control.util.ToastUtil;
import com.obdario.model.entity.UserSet;
import com.obdario.model.net.entry.UserSettingsApi;
import com.obdario.view.BaseActivity;
import com.ms.rensavio.R;

import java.util.Locale;

/**
 * 免打扰设置：开关、全天免打扰与时间段（开始、结束）。
 * The settings come in the "userSet" extra, or from UserSetDao when there is none. Every change is
 * stored locally through UserSetDao and then sent to the server with UserSettingsApi.
 */
public class SetNotDisturbActivity extends BaseActivity implements View.OnClickListener {

    private CheckBox notDisturbCheckBox;
    private CheckBox allDayCheckBox;
    private View timeLayout;
    private TextView startTimeText;
    private TextView endTimeText;

    /**
     * Never null after onCreate. It is the only state the screen redraws from.
     */
    private UserSet userSet;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        initialize(savedInstanceState, false);
        setContentView(R.layout.activity_set_not_disturb);

        // Order: the extra first, then the stored settings of the logged-in user, then a new
        // default object.
        Object extra = getIntent().getSerializableExtra("userSet");
        if (extra instanceof UserSet) {
            userSet = (UserSet) extra;
        } else if (ApplicationBase.getUserInfo() != null) {
            userSet = UserSetDao.loadUserSet(ApplicationBase.getUserInfo().getUserid());
        }
        if (userSet == null) {
            userSet = new UserSet();
        }

        findViewById(R.id.not_disturb_back).setOnClickListener(this);
        notDisturbCheckBox = (CheckBox) findViewById(R.id.not_disturb_checkbox);
        allDayCheckBox = (CheckBox) findViewById(R.id.not_disturb_all_checkbox);
        timeLayout = findViewById(R.id.not_disturb_time_layout);
        startTimeText = (TextView) findViewById(R.id.not_disturb_start_text);
        endTimeText = (TextView) findViewById(R.id.not_disturb_end_text);

        notDisturbCheckBox.setOnClickListener(this);
        allDayCheckBox.setOnClickListener(this);
        startTimeText.setOnClickListener(this);
        endTimeText.setOnClickListener(this);
        refreshViews();
    }

    private void refreshViews() {
        // Both flags are ints where 1 means on; any other value counts as off.
        boolean enabled = userSet.Not_Disturb_Start_Boolean == 1;
        boolean allDay = userSet.m_not_disturb_all == 1;
        notDisturbCheckBox.setChecked(enabled);
        allDayCheckBox.setChecked(allDay);
        // While the switch is off, the all-day box shows its saved state but cannot be changed.
        allDayCheckBox.setEnabled(enabled);
        // The time period only matters while not-disturb is on and not all day.
        timeLayout.setVisibility(enabled && !allDay ? View.VISIBLE : View.GONE);
        startTimeText.setText(userSet.m_not_disturb_start);
        endTimeText.setText(userSet.m_not_disturb_end);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.not_disturb_back) {
            finish();
        } else if (id == R.id.not_disturb_checkbox) {
            // A CheckBox has already toggled by the time onClick runs, so isChecked gives the new
            // state.
            userSet.Not_Disturb_Start_Boolean = notDisturbCheckBox.isChecked() ? 1 : 0;
            saveSettings();
        } else if (id == R.id.not_disturb_all_checkbox) {
            userSet.m_not_disturb_all = allDayCheckBox.isChecked() ? 1 : 0;
            saveSettings();
        } else if (id == R.id.not_disturb_start_text) {
            pickTime(true, userSet.m_not_disturb_start);
        } else if (id == R.id.not_disturb_end_text) {
            pickTime(false, userSet.m_not_disturb_end);
        }
    }

    /**
     * For example, "22:30" opens the picker at 22 and 30. A null value, or a value without a colon
     * such as "2230", throws, and the picker starts at 00:00.
     */
    private void pickTime(final boolean start, String current) {
        int hour = 0;
        int minute = 0;
        try {
            String[] parts = current.split(":");
            hour = Integer.parseInt(parts[0]);
            minute = Integer.parseInt(parts[1]);
        } catch (Exception e) {
            // An unreadable time starts the picker at 00:00.
        }
        new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minuteOfHour) {
                // Gives zero-padded 24-hour text, for example 7 and 5 become "07:05". Locale.US
                // keeps the digits ASCII.
                String time = String.format(Locale.US, "%02d:%02d", hourOfDay, minuteOfHour);
                if (start) {
                    userSet.m_not_disturb_start = time;
                } else {
                    userSet.m_not_disturb_end = time;
                }
                saveSettings();
            }
        }, hour, minute, true).show();
    }

    private void saveSettings() {
        // Redraws first, so the screen shows the change even if the server save fails.
        refreshViews();
        UserSetDao.updateNotDisturb(userSet.Not_Disturb_Start_Boolean, userSet.m_not_disturb_all,
                userSet.m_not_disturb_start, userSet.m_not_disturb_end);
        RequestTask task = new RequestTask();
        task.setCallback(new ResultCallback() {
            @Override
            public void onResult(ResultHolder holder) {
                // Gets the settings from the holder set below, so the request sends the same
                // object the screen edits.
                final ResultHolder ret = UserSettingsApi.saveUserSettings((UserSet) holder.getValue());
                // A failed save only shows a toast. The local values are kept as they are.
                if (!ret.isSuccess()) {
                    // runOnUiThread posts the toast to the main thread, whatever thread the
                    // callback runs on.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show(getString(R.string.not_disturb_save_failed));
                        }
                    });
                }
            }
        });
        task.setHolder(new ResultHolder(userSet));
        task.execute();
    }
}
