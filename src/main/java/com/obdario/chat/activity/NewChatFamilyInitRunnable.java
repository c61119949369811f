/*
 * Runnable that, when chatSource is set, sends it as a share message. Then, if the logged-in user
 * has a family with a non-empty id, it starts FamilyBeanAsyncTask with that family id and
 * targetUserId and clears chatSource.
 */
package com.obdario.chat.activity;

import android.text.TextUtils;

import com.obdario.control.init.ApplicationBase;
import com.obdario.family.asynctask.FamilyBeanAsyncTask;

class NewChatFamilyInitRunnable implements Runnable {
    final NewChatActivity activity;

    NewChatFamilyInitRunnable(NewChatActivity newChatActivity) {
        this.activity = newChatActivity;
    }

    @Override
    public void run() {
        if (!TextUtils.isEmpty(activity.chatSource)) {
            activity.sendShareMessage(activity.chatSource);
            if (ApplicationBase.getUserInfo() != null && ApplicationBase.getUserInfo().getFamily() != null) {
                if (!TextUtils.isEmpty(ApplicationBase.getUserInfo().getFamily().getId())) {
                    new FamilyBeanAsyncTask(activity).executeTask(new String[]{ApplicationBase.getUserInfo().getFamily().getId(), NewChatActivity.targetUserId});
                    // chatSource is cleared only on the family path. Without a family it stays
                    // set, so running this again resends the share message.
                    activity.chatSource = "";
                }
            }
        }
    }
}
