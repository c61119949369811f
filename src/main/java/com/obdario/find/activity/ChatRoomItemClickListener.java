/*
 * Opens a tapped chat room from the FindActivity list, except when the viewer has no positive role
 * and the room is full; in that case it shows an alert activity saying the room is full.
 */
package com.obdario.find.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obdario.chatroom.entity.ChatRoomEntity;
import com.obdario.common.activity.AlertDialogActivity;
import com.obdario.common.util.StringUtils;

class ChatRoomItemClickListener implements AdapterView.OnItemClickListener {
    final FindActivity activity;

    ChatRoomItemClickListener(FindActivity findActivity) {
        activity = findActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        ChatRoomEntity entity = (ChatRoomEntity)adapterView.getItemAtPosition(position);
        // A null item is ignored. So is an entity whose getUsers() is null, which skips every
        // branch below.
        if (entity == null) {
            return;
        }
        if (entity.getUsers() != null) {
            // A role that parses to a number above 0 skips the capacity check entirely, so such
            // users enter even a full room.
            if (!StringUtils.isNullString(entity.getRole()) && Integer.parseInt(entity.getRole()) > 0) {
                activity.openChatRoom(entity);
            } else if (Integer.parseInt(entity.getUsers().getCount()) >= Integer.parseInt(entity.getUsers().getMax())) {
                Intent intent = new Intent(activity, AlertDialogActivity.class);
                intent.putExtra("from", "ChatRoomList");
                intent.putExtra("title", "温馨提示");
                intent.putExtra("content", "聊天室人满了，请稍后再试。");
                intent.putExtra("ok_text", "我知道了");
                activity.startActivity(intent);
            } else {
                activity.openChatRoom(entity);
            }
        }

    }
}
