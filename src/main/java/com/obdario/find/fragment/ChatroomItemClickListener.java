/*
 * Handles taps on a chat room list item by reading the tapped ChatRoomEntity from the adapter.
 * Members with a positive role enter directly; others enter only while the room's user count is
 * below its maximum. When the room is full, an alert dialog activity is opened instead. Entry goes
 * through startChatRoom, which copies the room's fields into extras for ChatRoomChatActivity and
 * starts it from the owning ChatroomListFragment.
 */
package com.obdario.find.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obdario.chatroom.activity.ChatRoomChatActivity;
import com.obdario.chatroom.entity.ChatRoomEntity;
import com.obdario.common.activity.AlertDialogActivity;
import com.obdario.common.util.StringUtils;

class ChatroomItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * Owning fragment, used both as the source of the Context for intents and to start the
     * activities.
     */
    private final ChatroomListFragment fragment;

    ChatroomItemClickListener(ChatroomListFragment fragment){
        super();
        this.fragment = fragment;
    }

    /**
     * Packs the background, name, tips, room id, group key, role, current user count, input mode
     * and per-gender minimum honor into extras. getTips() and getUsers() are read without checks
     * here; onItemClick confirms getUsers() is non-null before calling.
     */
    private void startChatRoom(ChatRoomEntity chatRoomEntity) {
        Intent intent = new Intent(fragment.getActivity(), ChatRoomChatActivity.class);
        intent.putExtra("pic_background", chatRoomEntity.getBackgroud());
        intent.putExtra("chatroom_name", chatRoomEntity.getName());
        intent.putExtra("tips_time", chatRoomEntity.getTips().getTime());
        intent.putExtra("tips_title", chatRoomEntity.getTips().getTitle());
        intent.putExtra("tips_description", chatRoomEntity.getTips().getDescription());
        intent.putExtra("room_id", chatRoomEntity.getRoom_id());
        intent.putExtra("key", chatRoomEntity.getGroup_key());
        intent.putExtra("role", chatRoomEntity.getRole());
        intent.putExtra("count", chatRoomEntity.getUsers().getCount());
        intent.putExtra("inputmode", chatRoomEntity.getInputmode());
        intent.putExtra("male_min_honor", chatRoomEntity.getMale_min_honor());
        intent.putExtra("female_min_honor", chatRoomEntity.getFemale_min_honor());
        fragment.startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ChatRoomEntity chatRoomEntity = (ChatRoomEntity) parent.getItemAtPosition(position);
        if (chatRoomEntity == null) return;
        // Items without user info are ignored entirely, so neither the room nor the dialog is
        // opened.
        if (chatRoomEntity.getUsers() != null) {
            if (!StringUtils.isNullString(chatRoomEntity.getRole()) && Integer.parseInt(chatRoomEntity.getRole()) > 0) {
                //----------------------
                //如果角色>0，可直接进入
                //----------------------
                startChatRoom(chatRoomEntity);
            } else {
                //*******************
                //有空位的可以直接进
                //*******************
                if (Integer.parseInt(chatRoomEntity.getUsers().getCount()) >= Integer.parseInt(chatRoomEntity.getUsers().getMax())) {
                    // A room counts as full when count >= max: count 50 with max 50 shows this
                    // dialog, while 49 of 50 enters the room. The from extra tells the dialog
                    // which screen opened it.
                    Intent i = new Intent(fragment.getActivity(), AlertDialogActivity.class);
                    i.putExtra("from", "ChatRoomList");
                    i.putExtra("title", "温馨提示");
                    i.putExtra("content", "聊天室人满了，请稍后再试。");
                    i.putExtra("ok_text", "我知道了");
                    fragment.startActivity(i);
                } else {
                    startChatRoom(chatRoomEntity);
                }
            }
        }
    }

}
