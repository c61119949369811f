/*
 * Shows the user's level screen from three string extras. userLevel is drawn as up to two digit
 * images on a badge whose background depends on the level range. A hint line is chosen for level 1
 * or for 2 and up, and experience over next-level experience becomes a percentage on the progress
 * bar. Taps go back, open the help page, or open sharing, and the two non-back taps also record a
 * tracking event.
 */
package com.obdario.nearby.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdario.common.AppState;
import com.obdario.common.util.StringUtils;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.EventTracker;
import com.obdario.more.view.ShareUsActivity;
import com.obdario.view.BaseActivity;
import com.obdario.view.activity.SetHelpActivity;
import com.ms.rensavio.R;

/**
 * 用户等级
 */

public class LevelActivity extends BaseActivity implements View.OnClickListener {
	private TextView expView;
	private TextView nextExpView;
	private ProgressBar progressBar;
	private RelativeLayout userLevelLayout;
	private ImageView levelOnesView;
	private ImageView levelTensView;
	private TextView levelHintView;
	/**
	 * onCreate replaces these from the intent extras, so a missing extra leaves null, not the
	 * empty default.
	 */
	private String userlevel = "", exp="", nextexp="";
	private TextView versionUpdateView;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftButton:
			finish();
			break;

		case R.id.upgrade_layout:
			EventTracker.onEvent(59);
			Intent intent1=new Intent(LevelActivity.this, SetHelpActivity.class);
			intent1.putExtra("helpName", "express");
			startActivityAnimated(intent1);
			break;
		case R.id.share_layout:
				EventTracker.onEvent(60);
			Intent shareIntent = new Intent(LevelActivity.this, ShareUsActivity.class);
			AppLogs.log(5, "Sam", "LevelActivity");
			startActivity(shareIntent);
				break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		initialize(savedInstanceState,false);
		setContentView(R.layout.activity_personal_level);

		Intent intent = getIntent();
		userlevel = intent.getStringExtra("userLevel");
		exp = intent.getStringExtra("experience");
		
		nextexp = intent.getStringExtra("nextexperience");

		expView = (TextView) findViewById(R.id.tv_num1);
		nextExpView = (TextView) findViewById(R.id.tv_num2);

		versionUpdateView = (TextView) findViewById(R.id.version_update);
		versionUpdateView.setText(AppState.getBrandStrings().getShareExpText());

		progressBar = (ProgressBar) findViewById(R.id.level_pro_bar);

		Button leftBtn = (Button) findViewById(R.id.leftButton);
		RelativeLayout upgrade_layout = (RelativeLayout) findViewById(R.id.upgrade_layout);
		RelativeLayout share_layout = (RelativeLayout) findViewById(R.id.share_layout);
		userLevelLayout = (RelativeLayout) findViewById(R.id.user_level);
		levelTensView = (ImageView) findViewById(R.id.iv_user_level1);
		levelOnesView = (ImageView) findViewById(R.id.iv_user_level2);
		levelHintView = (TextView) findViewById(R.id.txt);
		
		expView.setText(exp);
		nextExpView.setText(nextexp);
		
		if(!StringUtils.isNullString(userlevel)) {
			Long level = StringUtils.parseLongOrZero(userlevel);
			if(level == 1) {
				levelHintView.setText("每日可向5人打招呼");
			} else if(level >= 2) {
				levelHintView.setText("每日可向20人打招呼");
			}
			
			// The level is split into ones and tens. For example, 27 gives i = 7 and j = 2, and
			// 123 gives i = 3 and j = 2, so only the last two digits are drawn.
			int i = (int)(level%10);
			int j = (int)((level/10)%10);	
			
			// A level whose last two digits are both zero, such as 0 or 100, hides the whole
			// badge.
			if(j == 0 && i == 0) {
				userLevelLayout.setVisibility(View.GONE);
			} else {
				userLevelLayout.setVisibility(View.VISIBLE);
				levelTensView.setVisibility(View.VISIBLE);
				levelOnesView.setVisibility(View.VISIBLE);
				int tensLevel = 0, onesLevel = 0;
				switch (j) {
				case 0:
					tensLevel = R.drawable.ms_level_big_0;
					// A zero tens digit (levels 1 to 9) hides the tens image, so only one digit
					// shows.
					levelTensView.setVisibility(View.GONE);
					break;
				case 1:
					tensLevel = R.drawable.ms_level_big_1;
					break;
				case 2:
					tensLevel = R.drawable.ms_level_big_2;
					break;
				case 3:
					tensLevel = R.drawable.ms_level_big_3;
					break;
				case 4:
					tensLevel = R.drawable.ms_level_big_4;
					break;
				case 5:
					tensLevel = R.drawable.ms_level_big_5;
					break;
				case 6:
					tensLevel = R.drawable.ms_level_big_6;
					break;
				case 7:
					tensLevel = R.drawable.ms_level_big_7;
					break;
				case 8:
					tensLevel = R.drawable.ms_level_big_8;
					break;
				case 9:
					tensLevel = R.drawable.ms_level_big_9;
					break;
				}
				levelTensView.setBackgroundResource(tensLevel);
				switch (i) {
				case 0:
					onesLevel = R.drawable.ms_level_big_0;
					break;
				case 1:
					onesLevel = R.drawable.ms_level_big_1;
					break;
				case 2:
					onesLevel = R.drawable.ms_level_big_2;
					break;
				case 3:
					onesLevel = R.drawable.ms_level_big_3;
					break;
				case 4:
					onesLevel = R.drawable.ms_level_big_4;
					break;
				case 5:
					onesLevel = R.drawable.ms_level_big_5;
					break;
				case 6:
					onesLevel = R.drawable.ms_level_big_6;
					break;
				case 7:
					onesLevel = R.drawable.ms_level_big_7;
					break;
				case 8:
					onesLevel = R.drawable.ms_level_big_8;
					break;
				case 9:
					onesLevel = R.drawable.ms_level_big_9;
					break;
				// Java's % keeps the sign, so a negative level gives negative digits that match no
				// case. tensLevel then stays 0, which clears the tens background, and the ones
				// image copies it.
				default:
					onesLevel = tensLevel;
					break;
				}
				levelOnesView.setBackgroundResource(onesLevel);
			}
			if(level >= 1 && level <= 9) {
				levelTensView.setVisibility(View.GONE);
			}
			// The badge background depends on the range 1–3, 4–9 or 10–99. Any other level keeps
			// the background set by the layout.
			if(level >= 1 && level < 4) {
				userLevelLayout.setBackgroundResource(R.drawable.ms_level_big_icon1);
			} else if(level >= 4 && level < 10) {
				userLevelLayout.setBackgroundResource(R.drawable.ms_level_big_icon2);
			} else if(level >= 10 && level < 100) {
				userLevelLayout.setBackgroundResource(R.drawable.ms_level_big_icon3);
			}
		} else {
			// Without a level string, both digit images are cleared, and the badge keeps its
			// layout visibility and background.
			levelOnesView.setBackgroundResource(0);
			levelTensView.setBackgroundResource(0);
		}

		int  levelNum=0;
		// parseInt throws NumberFormatException when either extra is missing or not an integer, so
		// both extras are required here.
		int levelIntt=Integer.parseInt(exp);
		int levelIntp=Integer.parseInt(nextexp);
		if(levelIntp==0)
			levelNum=0;
		else{
			// The percentage is rounded up and capped at 100. For example, exp 37 of 120 gives
			// 3700 / 120 = 30 with remainder 100, so 31. A next value of 0 gives 0.
			int levelPro=levelIntt*100;
			levelNum=levelPro/levelIntp;
			int levelYu=levelPro%levelIntp;
			if (levelYu>0) {
				levelNum++;
			}
			if(levelNum>100)
				levelNum=100;
		}
		progressBar.setProgress(levelNum);
		progressBar.setBackgroundResource(R.drawable.ms_persona_rating_progress_bar2);
		
	}
}
