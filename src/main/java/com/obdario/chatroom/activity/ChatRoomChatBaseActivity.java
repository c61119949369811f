/*
 * A base chat activity that adds itself to ActivityManager2.chatListeners in onCreate and removes
 * itself in onDestroy. It reads the stored user id into userId. It also keeps
 * ApplicationBase.appInForeground in step with the app's visibility, sending a refresh broadcast
 * when the app returns to the foreground and a notify broadcast when it goes to the background.
 * Its chat-listener callbacks are empty here.
 */
package com.obdario.chatroom.activity;

import android.os.Bundle;

import app.text.CommonUtils;
import com.obdario.helper.AppHelper;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.manager.ActivityManager2;
import com.obdario.common.util.AppUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.view.BaseFragmentActivity;
import com.dorrerel.tools.SharePreferenceHelp;

public class ChatRoomChatBaseActivity extends BaseFragmentActivity implements ActivityManager2.ChatMessageListener {

	protected String userId = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		initActivity(savedInstanceState, false);
		// Paired with the removal in onDestroy; without it the static list would keep this
		// activity after it is destroyed.
		ActivityManager2.chatListeners.add(this);
		userId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
		
	}

	@Override
	public void onChatMessage(ChatMessage locationMessage) {
		
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManager2.chatListeners.remove(this);
    }

    @Override
    protected void onResume() {
        // Acts only when the flag goes from false to true, so one refresh broadcast is sent each
        // time the app comes back.
        if(!ApplicationBase.appInForeground){
            ApplicationBase.appInForeground = true;
            AppHelper.sendRefreshBroadcast(this);
        }
        super.onResume();
    }

    @Override
    public void onReadMessage(String messageID) {
    }

    @Override
	protected void onStop() {
        // Checks whether the whole app is in the background, not just this activity, before
        // clearing the flag.
        if(AppUtils.isAppInBackground(this)){
            ApplicationBase.appInForeground = false;
            AppHelper.sendNotifyBroadcast(this);
        }
        super.onStop();
	}
    
    public ChatMessageDao getUserDao() {
		return CommonUtils.loadChatBean(ApplicationBase.instance, "userid");
	}
}
