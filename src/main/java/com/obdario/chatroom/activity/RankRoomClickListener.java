/*
 * Opens the room ranking screen through ARouter, passing the activity's tab items and room id.
 * Clicks do nothing until the activity has a send bean with gift_send_top set.
 */
package com.obdario.chatroom.activity;

import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;

import java.io.Serializable;

final class RankRoomClickListener implements View.OnClickListener {
    final ChatRoomChatActivity activity;

    RankRoomClickListener(final ChatRoomChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        if (this.activity.sendBean == null || this.activity.sendBean.gift_send_top == null) {
            return;
        }
        // The cast to Serializable fails at runtime if tabItems does not hold a Serializable
        // object.
        ARouter.getInstance().build("/app/RankRoomActivity").withSerializable("KEY_TABS", (Serializable) this.activity.tabItems).withString("KEY_ROOM_ID", this.activity.roomId).navigation();
    }
}
