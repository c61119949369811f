/*
 * Shows a full-screen, untitled confirmation dialog before a picture is picked or taken, then
 * hands the request back to whichever screen opened it. onCreate reads the "from" and "opentype"
 * extras, fills the views found by initViews, and changes the tip text depending on the source.
 * The single click listener uses the same two strings to choose between a broadcast and a direct
 * takePhoto call on the static albumManager. It may also save a don't-show-again preference flag,
 * and then it finishes. albumManager is shared static state that is read on click and cleared in
 * onDestroy.
 */
package com.obdario.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.text.CommonUtils;
import com.obdario.common.UserSession;
import com.obdario.control.init.ApplicationBase;
import com.obdario.broadcast.IntentActions;
import com.obdario.me.view.fragment.FriendListFragment;
import com.obdario.user.model.UserInfo;
import com.obdario.view.photo.View_UserAlbumManager;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.dorrerel.tools.SharePreferenceHelp;

public class PictureDialogActivity extends Activity{
	
	private LinearLayout buttonLayout;
	private TextView guardContactText;
	private CheckBox confirmCheckBox;
	private ImageView guardHeadView;
	private TextView guardNameText;
	/**
	 * Read only when the source is one of the two View_UserAlbumManager values. It must be
	 * assigned before the confirm tap, or that tap just closes the dialog; onDestroy resets it to
	 * null.
	 */
	public static View_UserAlbumManager albumManager;
	/**
	 * Both strings default to empty instead of null, so the equals checks in onCreate and the
	 * click listener need no null check. A value that matches nothing selects no branch.
	 */
	private String fromSource="";
	private String openType="";
	private UserInfo userInfo=null;
	private DisplayImageOptions headerOptions;
	public PictureDialogActivity(){
		// Built once per instance. The avatar request in onCreate uses these options, with
		// ms_common_def_header as the drawable and EXACTLY scaling.
		headerOptions = CommonUtils.withDisplayer(CommonUtils.imageOptions(R.drawable.ms_common_def_header,R.drawable.ms_common_def_header,true,true))
				.imageScaleType(ImageScaleType.EXACTLY).build();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because window features can't be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,      
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.sendpic_dialog_layout);
		
		// Views are looked up first because the source checks below write to guardContactText and
		// confirmCheckBox.
		initViews();
		fromSource = getIntent().getStringExtra("from");
		if (fromSource==null) {
			fromSource = "";
		}
		openType = getIntent().getStringExtra("opentype");
		if (openType==null) {
			openType = "";
		}
		 // The full user info is loaded only when loadOtherBean finds a value for "userid".
		 // Otherwise userInfo stays null and the avatar view keeps its layout image.
		 userInfo = CommonUtils.loadOtherBean(ApplicationBase.instance, "userid")==null?null:CommonUtils.loadUserInfo(ApplicationBase.instance,"userid","8000");

		if (userInfo!=null) {
			ImageLoader.getInstance().displayImage(userInfo.getAvatar(), guardHeadView, headerOptions);
		}
		
		if (fromSource.equals("View_UserAlbumManager_private")) {
			guardContactText.setText("注意：私照必须是本人且露出漂亮的脸蛋，黄图将一律删除。别人解锁查看后你将获得积分。");
			guardContactText.setTextColor(Color.parseColor("#f7580b"));
		}else if(fromSource.equals(FriendListFragment.class.getName())){
			// A non-empty friend_tips string replaces the layout's tip and hides the checkbox, so
			// no flag can be saved. An empty one leaves both as they are. This source has no click
			// branch, so confirming only finishes.
			String stingStr = com.google.android.gms.common.internal.AppPrefs.getString("friend_tips", "");
			if (!TextUtils.isEmpty(stingStr)) {
				guardContactText.setText(stingStr);
				confirmCheckBox.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onDestroy() {
		albumManager = null;
		super.onDestroy();
	}

	public void initViews(){
		buttonLayout  =(LinearLayout)findViewById(R.id.layout_btn2);
		buttonLayout.setOnClickListener(confirmClickListener);
		
		guardContactText =(TextView)findViewById(R.id.txt_gurad_contact);
		confirmCheckBox = (CheckBox)findViewById(R.id.confirm_cb);
		guardHeadView = (ImageView)findViewById(R.id.img_guard_head);
		guardNameText = (TextView)findViewById(R.id.txt_gruard_name);
		// The name shown comes from the current UserSession, not from userInfo.
		guardNameText.setText(UserSession.getInstance().getNickname());
	}
	
	private OnClickListener confirmClickListener = new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Each source branch saves its preference flag only when the box is checked, then
				// starts the action. The two chat sources share showedsendpicdialog. The album and
				// base-info sources share showeduploadCommonPicdialog, and the private album
				// source uses showeduploadPrivatePicdialog.
				if (v.getId()==R.id.layout_btn2) {
					if (fromSource.equals("NewChatActivity")) {
						//发送图片时--拍照、相册
						if (confirmCheckBox.isChecked()) {
							//选中不再显示时，保存状态，下次进入时不再显示
							SharePreferenceHelp.getInstance(PictureDialogActivity.this).setBooleanValue("showedsendpicdialog", true);
						}
						// opentype "1" sends the album broadcast and "2" the camera one. Any other
						// value sends nothing, but the dialog still closes.
						if (openType.equals("1")) {
							//打开相册
							ApplicationBase.instance.sendBroadcast(new Intent(
									IntentActions.openAlbumOnNewChatAction));
						}
						if (openType.equals("2")) {
							//拍照
							ApplicationBase.instance.sendBroadcast(new Intent(
									IntentActions.openCameraOnNewChatAction));
						}
						
					}else if (fromSource.equals("ChatRoomChatActivity")) {
						//房间聊天界面发送图片时--拍照、相册
						if (confirmCheckBox.isChecked()) {
							//选中不再显示时，保存状态，下次进入时不再显示
							SharePreferenceHelp.getInstance(PictureDialogActivity.this).setBooleanValue("showedsendpicdialog", true);
						}
						if (openType.equals("1")) {
							//打开相册
							ApplicationBase.instance.sendBroadcast(new Intent(
									IntentActions.openAlbumOnChatRoomChatAction));
						}
						if (openType.equals("2")) {
							//拍照
							ApplicationBase.instance.sendBroadcast(new Intent(
									IntentActions.openCameraOnChatRoomChatAction));
						}
					}else if (fromSource.equals("NewChatActivity_private")) {
						//聊天界面发送私密图片
						if (confirmCheckBox.isChecked()) {
							//选中不再显示时，保存状态，下次进入时不再显示
							SharePreferenceHelp.getInstance(PictureDialogActivity.this).setBooleanValue("showedsendpicdialog", true);
						}
						// The private-image source ignores opentype and always sends the same
						// broadcast.
						ApplicationBase.instance.sendBroadcast(new Intent(
								IntentActions.openPrivateImageOnNewChatAction));
					}else if (fromSource.equals("View_UserAlbumManager")) {
						//我的相册照片上传--拍照、相册
						if (confirmCheckBox.isChecked()) {
							//选中不再显示时，保存状态，下次进入时不再显示
							SharePreferenceHelp.getInstance(PictureDialogActivity.this).setBooleanValue("showeduploadCommonPicdialog", true);
						}
						// Album sources call the manager directly instead of broadcasting, so
						// nothing happens if it was never set or was already cleared.
						if (albumManager!=null) {
							albumManager.takePhoto();
						}
					}else if (fromSource.equals("View_UserAlbumManager_private")) {
						//我的相册私照上传--拍照、相册
						if (confirmCheckBox.isChecked()) {
							//选中不再显示时，保存状态，下次进入时不再显示
							SharePreferenceHelp.getInstance(PictureDialogActivity.this).setBooleanValue("showeduploadPrivatePicdialog", true);
						}
						if (albumManager!=null) {
							albumManager.takePhoto();
						}
					}else if (fromSource.equals("UserBaseInfoActivity")) {
						//基本资料页上传图片--拍照、相册
						if (confirmCheckBox.isChecked()) {
							//选中不再显示时，保存状态，下次进入时不再显示
							SharePreferenceHelp.getInstance(PictureDialogActivity.this).setBooleanValue("showeduploadCommonPicdialog", true);
						}
						ApplicationBase.instance.sendBroadcast(new Intent(
								IntentActions.openAlbumOnMyInfoAction));
					}
					// Reached for every source, matched or not, so a tap on layout_btn2 always
					// closes the dialog.
					PictureDialogActivity.this.finish();
				}
			}
		};
}
