/*
 * Shows the status of the user's avatar verification and real-name verification as icons and
 * routes taps to the screen for each step. Both statuses come from ApplicationBase.getUserInfo(),
 * read again on each use; with no user info the status icons are hidden and a tap on the avatar
 * row does nothing.
 */
package com.obdario.more.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.StringUtils;
import com.obdario.view.BaseActivity;
import com.obdario.view.activity.SetYourPhotoActivity;
import com.obdario.view.activity.SetYourRealAuthActivity;
import com.obdario.view.activity.ShowAuthPhotoActivity;
import com.ms.rensavio.R;

public class MoreVerifyActivity extends BaseActivity implements View.OnClickListener{

	private RelativeLayout idLayout; //身份证认证布局

	private ImageView photoStateView;
	private ImageView idStateView;
	private TextView photoPointView;
	@Override
	protected void onCreate(Bundle arg0) {
		initialize(arg0, false);
		setContentView(R.layout.more_verify_activity);
		idLayout = (RelativeLayout)findViewById(R.id.layout_your_id);
		photoPointView = (TextView)findViewById(R.id.yourself_photo_point);
		photoStateView = (ImageView)findViewById(R.id.yourself_photo_state);
		idStateView = (ImageView)findViewById(R.id.yourself_id_state);
		if(ApplicationBase.getUserInfo() != null){
			idLayout.setVisibility(View.VISIBLE);
			// Real-name status counts as done for any non-empty value other than "0".
			if (StringUtils.isNotEmpty(ApplicationBase.getUserInfo().getTruenameverify()) && !"0".equals(ApplicationBase.getUserInfo().getTruenameverify())) {
				idStateView.setBackgroundResource(R.drawable.ms_yourself_certificate_ok);
			}else {
				idStateView.setBackgroundResource(R.drawable.ms_yourself_certificate_no);
			}

			// Avatar codes: "1" verified, "3" under review, shown as text in place of the icon;
			// any other non-empty value is unverified. An empty value leaves the icon as the
			// layout has it.
			if (StringUtils.isNotEmpty(ApplicationBase.getUserInfo().getAvatar_verify())) {
				if ("1".equals(ApplicationBase.getUserInfo().getAvatar_verify())) {
					photoStateView.setBackgroundResource(R.drawable.ms_yourself_certificate_ok);
				}else if("3".equals(ApplicationBase.getUserInfo().getAvatar_verify())){
					photoStateView.setVisibility(View.GONE);
					photoPointView.setVisibility(View.VISIBLE);
					photoPointView.setText("审核中");
				}else {
					photoStateView.setBackgroundResource(R.drawable.ms_yourself_certificate_no);
				}
			}
		}else{
			photoStateView.setVisibility(View.GONE);
			idStateView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_your_photo: // 头像身份认证布局
			if(ApplicationBase.getUserInfo() == null){

			}else{
				// "1" opens the submitted photo; "3" only shows a waiting toast; "0" and any other
				// value, empty included, open the screen to take a new photo.
				if ("1".equals(ApplicationBase.getUserInfo().getAvatar_verify())) {
					//已经认证过，跳转到看认证照片的地方
					Intent intent1 = new Intent(this, ShowAuthPhotoActivity.class);
					startActivityAnimated(intent1);
				}
				else if ("0".equals(ApplicationBase.getUserInfo().getAvatar_verify())) {
					Intent intent2 = new Intent(this, SetYourPhotoActivity.class);
					startActivityAnimated(intent2);
				}
				else if ("3".equals(ApplicationBase.getUserInfo().getAvatar_verify())) {
					showToast("你已经提交认证，请等待系统审核");
				}
				else
				{
					Intent intent2 = new Intent(this, SetYourPhotoActivity.class);
					startActivityAnimated(intent2);
				}

			}
			break;
		case R.id.layout_your_id: // 实名身份认证布局
			// The real-name screen opens for any tap on its row, whatever the current status.
			Intent intent3 = new Intent(this, SetYourRealAuthActivity.class);
			startActivityAnimated(intent3);
			break;
		case R.id.leftButton:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity and returns true, so the base handling of the key is skipped.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
