/*
 * Base for chat screens. On create it registers itself in the shared chat-message listener list
 * and reads the logged-in user id, and on destroy it unregisters. The resume and stop hooks keep
 * the app-wide foreground flag in step. Subclasses override the empty read-message and
 * chat-message callbacks.
 */
package com.obdario.chat.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.Toast;

import app.text.CommonUtils;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.manager.ActivityManager2;
import com.obdario.common.util.AppUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.ToastHelper;
import com.obdario.helper.AppHelper;
import com.obdario.view.BaseFragmentActivity;
import com.dorrerel.tools.SharePreferenceHelp;

/**
 * 聊天基类
 */
public class ChatBaseActivity extends BaseFragmentActivity implements ActivityManager2.ChatMessageListener {
	/**
	 * Empty until onCreate copies in the stored "userid" preference.
	 */
	protected String userId = "";

	/**
	 * 用来供子类实现操作的回调方法
	 * @param messageId
	 */
	public void onReadMessage(String messageId){
	}

	public void showToast(int message) {
		if (ApplicationBase.useCustomToast) {
			ToastHelper.getInstance().show(this, message);
		} else {
			Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		initActivity(savedInstanceState, false);
		// Paired with the removal in onDestroy so the static listener list does not keep a
		// destroyed screen.
		ActivityManager2.chatMessageListeners.add(this);
		this.userId = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid");
		CommonUtils.appendAndLog(CommonUtils.newBuilderOne("loginUserid "), this.userId, 5, "Mira");
	}

	protected void onDestroy() {
		super.onDestroy();
		ActivityManager2.chatMessageListeners.remove(this);
	}

	protected void onResume() {
		// The flag changes only on a background-to-foreground transition, so onAppForeground runs
		// once per return rather than on every resume.
		if (!ApplicationBase.isForeground) {
			ApplicationBase.isForeground = true;
			AppHelper.onAppForeground(this);
		}
		super.onResume();
	}

	protected void onStop() {
		// The flag is cleared only when the whole app, not just this screen, is in the background.
		if (AppUtils.isAppInBackground(this)) {
			ApplicationBase.isForeground = false;
			AppHelper.onAppBackground(this);
		}
		super.onStop();
	}

	public ChatMessageDao getChatDao() {
		return CommonUtils.loadChatBean(ApplicationBase.appContext, "userid");
	}

	@Override
	public void onChatMessage(ChatMessage chatMessage) {

	}
}
