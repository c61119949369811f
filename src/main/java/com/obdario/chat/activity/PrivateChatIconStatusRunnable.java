/*
 * Sets red point 1 of the chat's bottom input view from the server's icon status and a per-user
 * preference.
 */
package com.obdario.chat.activity;

import com.rensavio.obdario.commonlibrary.config.UserConfig;
import com.rensavio.obdario.commonlibrary.upload.PreferenceHelper;
import com.obdario.common.entity.AfterBean;

class PrivateChatIconStatusRunnable implements Runnable {
    final NewChatActivity activity;
    final AfterBean.PrivateChatIconStatusList privateChatIconStatus;

    PrivateChatIconStatusRunnable(NewChatActivity newChatActivity, AfterBean.PrivateChatIconStatusList privateChatIconStatusList) {
        this.activity = newChatActivity;
        this.privateChatIconStatus = privateChatIconStatusList;
    }

    @Override
    public void run() {
        // Nothing happens unless both the video status and the current user's video_redpoint are
        // "1". The flag passed is true while the preference keyed by own user id and targetUserId
        // is anything but "1"; when unset it defaults to "0", which also gives true.
        if (this.privateChatIconStatus.getVideo() != null && "1".equals(this.privateChatIconStatus.getVideo().getIs_redpoint()) && this.activity.currentUser != null && "1".equals(this.activity.currentUser.getVideo_redpoint())) {
            this.activity.bottomInputView.updateRedPoint(1, !"1".equals(PreferenceHelper.getInstance().getStringWithDefault("chat_KEY_CHAT_BOTTOM_POINT_CALL_" + UserConfig.getInstance().getUserId() + "_" + NewChatActivity.targetUserId, "0")));
        }
    }
}
