/*
 * Shows and edits one user's mute setting, which is an on/off flag plus a start and end time.
 * onCreate reads a user id from shared preferences, loads that user's UserSet, and copies its flag
 * into the checkbox and the visibility of the time row. After that, one shared click listener
 * handles every tap. A row toggle or a time pick always saves receiveMuteEnabled, startTime and
 * endTime together through UserSetDao.saveMuteSetting. These three fields are the state that the
 * listener and both picker callbacks share.
 */
package com.obdario.view.activity;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.obdario.contact.cache.UserSetDao;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.StringUtils;
import com.obdario.model.entity.UserSet;
import com.obdario.view.BaseActivity;
import com.ms.rensavio.R;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.Calendar;

/**
 * 声音设置
 * */
public class SetMuteActivity extends BaseActivity{

	private CheckBox receiveMuteCheckBox;	
	private RelativeLayout receiveMuteLayout;		//声音设置
	private Button returnButton;					//返回
	
	private UserSet userSet;
	private TimePickerDialog timePickerDialog;
	private RelativeLayout muteTimeLayout;			//时间选择
	private TextView startTimeText;
	private TextView endTimeText;
	private Calendar calendar;
	/**
	 * Both times start empty, so a save made before any pick or load stores empty strings, never
	 * null.
	 */
	private String startTime="";
	private String endTime="";
	
	/**
	 * When loading, only 1 counts as on and any other stored value shows as off. The toggle writes
	 * only 0 or 1.
	 */
	private int receiveMuteEnabled;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		initialize(savedInstanceState,false);
		setContentView(R.layout.set_mute_layout);
		SetActivityBackBound(null);
		
		receiveMuteCheckBox = (CheckBox)findViewById(R.id.receive_mute_sound_checkbox);
		receiveMuteLayout = (RelativeLayout)findViewById(R.id.receive_mute_sound_layout);
		returnButton = (Button)findViewById(R.id.view_mute_button_return);
		muteTimeLayout = (RelativeLayout)findViewById(R.id.mute_sound_rel_text);
		startTimeText = (TextView)findViewById(R.id.mute_sound_time_start_text);
		endTimeText = (TextView)findViewById(R.id.mute_sound_time_end_text);
		calendar = Calendar.getInstance();
		String m_userid = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("");
		userSet = UserSetDao.getUserSet(m_userid);
		
		// With no stored UserSet, the views keep their layout defaults and receiveMuteEnabled
		// keeps the int default 0.
		if (null!=userSet) {
			receiveMuteEnabled = userSet.Sound_Of_Start_Boolean;
			if (1==receiveMuteEnabled) {
				receiveMuteCheckBox.setChecked(true);
				muteTimeLayout.setVisibility(View.VISIBLE);
				// Stored times replace the empty defaults only when they are non-empty.
				if (!StringUtils.isEmpty(userSet.m_sound_of_start)) {
					startTime = userSet.m_sound_of_start;
				}
				if (!StringUtils.isEmpty(userSet.m_sound_of_end)) {
					endTime = userSet.m_sound_of_end;
				}
				startTimeText.setText(startTime);
				endTimeText.setText(endTime);
			}else {
				receiveMuteCheckBox.setChecked(false);
				muteTimeLayout.setVisibility(View.GONE);
			}
			
		}
		// The checkbox gets no listener of its own, so its checked state changes only through taps
		// on this row.
		receiveMuteLayout.setOnClickListener(clickListener);
		startTimeText.setOnClickListener(clickListener);
		endTimeText.setOnClickListener(clickListener);
		returnButton.setOnClickListener(clickListener);
	}
	
	View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.view_mute_button_return:
				SetMuteActivity.this.finish();
				break;
			case R.id.receive_mute_sound_layout:
				// The flag flips and is saved at once, which also re-saves the current start and
				// end times.
				if (receiveMuteCheckBox.isChecked()) {
					receiveMuteCheckBox.setChecked(false);
					muteTimeLayout.setVisibility(View.GONE);
					receiveMuteEnabled = 0;
				}else {
					receiveMuteCheckBox.setChecked(true);
					muteTimeLayout.setVisibility(View.VISIBLE);
					receiveMuteEnabled = 1;
				}
				UserSetDao.saveMuteSetting(receiveMuteEnabled, startTime, endTime);
				break;
			case R.id.mute_sound_time_start_text:
				// The picker opens in 24-hour mode at the current hour and minute 0. The chosen
				// time is stored as the hour digits followed directly by the minute digits, so
				// 21:30 gives "2130" and 9:05 gives "95".
				timePickerDialog = new TimePickerDialog(SetMuteActivity.this, new TimePickerDialog.OnTimeSetListener() {
					
					@Override
					public void onTimeSet(TimePicker picker, int hourOfDay, int minute) {
						if (minute>=10) {
							startTime = "" + hourOfDay + "" + minute;
							startTimeText.setText(startTime);
						}else {
							startTime = "" + hourOfDay + "" + minute;
							startTimeText.setText(startTime);
						}
						UserSetDao.saveMuteSetting(receiveMuteEnabled, startTime, endTime);
					}
				}, calendar.get(Calendar.HOUR_OF_DAY), 0, true);
				timePickerDialog.show();
				break;
			case R.id.mute_sound_time_end_text:
				// The end picker mirrors the start picker and saves alongside whatever start time
				// is currently held.
				timePickerDialog = new TimePickerDialog(SetMuteActivity.this, new TimePickerDialog.OnTimeSetListener() {
					
					@Override
					public void onTimeSet(TimePicker picker, int hourOfDay, int minute) {
						if (minute>=10) {
							endTime = "" + hourOfDay + "" + minute;
							endTimeText.setText(endTime);
						}else {
							endTime = "" + hourOfDay + "" + minute;
							endTimeText.setText(endTime);
						}
						UserSetDao.saveMuteSetting(receiveMuteEnabled, startTime, endTime);
					}
				}, calendar.get(Calendar.HOUR_OF_DAY), 0, true);
				timePickerDialog.show();
				break;
			}
		}
	};
}
