/*
 * Click handler that opens ChatSettingActivity for the current chat user. It copies that user's
 * fields into an IntentBean passed as the "KEY_CHATSETTING" extra.
 */
package com.obdario.chat.activity;

import android.content.Intent;
import android.view.View;

import com.obdario.common.util.StringUtils;

class NewChatOpenSettingsClickListener implements View.OnClickListener {
    final NewChatActivity activity;

    NewChatOpenSettingsClickListener(NewChatActivity newChatActivity) {
        this.activity = newChatActivity;
    }

    @Override
    public void onClick(View view) {
        // Nothing happens until currentUser is loaded.
        if (activity.currentUser != null) {
            Intent intent = new Intent(activity, ChatSettingActivity.class);
            ChatSettingActivity.IntentBean intentBean = new ChatSettingActivity.IntentBean();
            // Each string field is passed through emptyIfNull before it goes into the bean. The
            // intimacy conf is copied without that step.
            intentBean.setUserid(StringUtils.emptyIfNull(activity.currentUser.getUserid()));
            intentBean.setNickname(StringUtils.emptyIfNull(activity.currentUser.getNickname()));
            intentBean.setAvatar(StringUtils.emptyIfNull(activity.currentUser.getAvatar()));
            intentBean.setIsfollowed(StringUtils.emptyIfNull(activity.currentUser.getIsfollowed()));
            intentBean.setAvatar_verify(StringUtils.emptyIfNull(activity.currentUser.getAvatar_verify()));
            intentBean.setRemark(StringUtils.emptyIfNull(activity.currentUser.getRemark()));
            intentBean.setIntimacyConf(activity.currentUser.getIntimacy_conf());
            intent.putExtra("KEY_CHATSETTING", intentBean);
            activity.startActivity(intent);
        }
    }
}
