/*
 * Base chat activity that tracks whether the app is in the foreground and registers itself as a
 * chat message listener while it exists. onCreate adds it to ActivityManager2.listeners and
 * onDestroy removes it, so the static list keeps no destroyed activity. onResume and onStop flip
 * the shared ApplicationBase.appInForeground flag and notify AppHelper on each change.
 */
package com.obdario.chat.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.manager.ActivityManager2;
import com.obdario.common.util.AppUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.helper.AppHelper;
import com.obdario.view.BaseFragmentActivity;
import com.dorrerel.tools.SharePreferenceHelp;

import app.text.CommonUtils;

public class NewChatBaseActivity extends BaseFragmentActivity implements ActivityManager2.ChatMessageListener {

    protected boolean resumed;
    protected FragmentManager fragmentManager;
    protected String userId = "";
    /**
     * Static and shared across instances; finish sets it to null.
     */
    public static NewChatActivity currentChatActivity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initActivity(savedInstanceState, false);
        ActivityManager2.listeners.add(this);
        userId = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid");
        fragmentManager = getSupportFragmentManager();
        AppLogs.log(5, "Morgan", "loginUserid " + userId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManager2.listeners.remove(this);
    }

    @Override
    protected void onResume() {

        resumed = true;
        // The flag makes the refresh broadcast go out once per return to the foreground, not on
        // every resume of a chat screen.
        if (!ApplicationBase.appInForeground) {
            ApplicationBase.appInForeground = true;
            AppHelper.sendRefreshBroadcast(this);
        }
        super.onResume();

    }

    @Override
    protected void onStop() {
        resumed = false;

        // The flag is cleared only when AppUtils reports the whole app in the background, so
        // moving between the app's own screens does not count.
        if (AppUtils.isAppInBackground(this)) {
            ApplicationBase.appInForeground = false;
            AppHelper.onAppBackground(this);
        }
        super.onStop();
    }

    public ChatMessageDao getChatMessageDao() {
        // Always loads with the literal key "userid", not with the userId field.
        return CommonUtils.loadChatBean(ApplicationBase.appContext, "userid");
    }

    @Override
    public void finish() {
        super.finish();
        currentChatActivity = null;
    }

    @Override
    public void onChatMessage(ChatMessage chatMessage) {

    }

    @Override
    public void onReadMessage(String toUserId) {

    }
}
