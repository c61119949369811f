package com.obdario.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.text.CommonUtils;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.obdario.chat.activity.GiftShopActivity;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**账户异常提示Activity**/
public class UserAccountErrorDialog extends Activity{

	/*加载指定文字和图片的POP*/
	private TextView guardNameText;
	
	private TextView guardContactText;
	
	private TextView secondButtonText;
	
	private ImageView guardHeadImage;
	
	private RelativeLayout myGuardLayout;
	
	private LinearLayout btn1Layout;
	private LinearLayout btn2Layout;
	
	
	
	String errorContent = "";
	
	/**
	 * Avatar display options built around the default header drawable, with EXACTLY image scaling.
	 */
	private DisplayImageOptions displayOptions = CommonUtils.withDisplayer(CommonUtils.imageOptions(R.drawable.ms_common_def_header,
	R.drawable.ms_common_def_header, true, true)).imageScaleType(ImageScaleType.EXACTLY).build();

	public void loadErrorContent(){
		errorContent = getIntent().getStringExtra("erronContant");
	}
	
	public void initViews() {
		guardNameText = (TextView) findViewById(R.id.txt_gruard_name);
		
		guardContactText = (TextView) findViewById(R.id.txt_gurad_contact);
		
		secondButtonText = (TextView) findViewById(R.id.txt_gurad_btn_two);
		
		TextView firstButtonText = (TextView) findViewById(R.id.txt_gurad_btn_one);
		
		guardHeadImage = (ImageView) findViewById(R.id.img_guard_head);
		ImageView chatGuardHead = (ImageView) findViewById(R.id.img_my_guard_head);
		
		btn1Layout = (LinearLayout) findViewById(R.id.layout_btn1);
		btn2Layout = (LinearLayout) findViewById(R.id.layout_btn2);
		
		myGuardLayout = (RelativeLayout) findViewById(R.id.relative_my_guard);
		
		
		// Both buttons share one listener, which tells them apart by view id.
		btn1Layout.setOnClickListener(buttonClickListener);
		btn2Layout.setOnClickListener(buttonClickListener);
		
		refreshViews();
	}
	
	public void refreshViews(){
		// Turns the guard dialog into a plain notice: the guard section and first button are
		// hidden, and fixed title and button text replace the layout's own.
		myGuardLayout.setVisibility(View.GONE);
		guardNameText.setText("温馨提示");
		guardContactText.setText(errorContent);
		btn1Layout.setVisibility(View.GONE);
		secondButtonText.setText("我知道了");
		
		MsUserInfoBean user = null;
		String lastUserId = com.dorrerel.tools.SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
		// The avatar is tried only when a userid is stored. A null user or an empty avatar leaves
		// the image as laid out.
		if (lastUserId != null) {
			user = CommonUtils.loadUserInfo(ApplicationBase.instance, "userid", "8000");
		}
		if (user != null && StringUtils.isNotNullString(user.getAvatar())) {
			/* 显示头像 */
			ImageLoader.getInstance().displayImage(user.getAvatar(), guardHeadImage, displayOptions);
		}
	}
	
	View.OnClickListener buttonClickListener = new View.OnClickListener() {
		
		
		@Override
		public void onClick(View v) {
			
			Intent btnIntent;
			switch (v.getId()) {
			// Opens the gift shop and closes this screen. refreshViews sets this button to GONE,
			// so in this notice only layout_btn2 can be clicked.
			case R.id.layout_btn1:
				btnIntent = new Intent(UserAccountErrorDialog.this, GiftShopActivity.class);
				startActivity(btnIntent);
				finish();
				break;
			case R.id.layout_btn2:
				finish();
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.guard_dialog_layout);

		// Must run before initViews, because initViews ends in refreshViews, which shows
		// errorContent.
		loadErrorContent();
		
		initViews();
		
	}
}
