/*
 * Captures the nested generic type ArrayList<ChatRoomMembers.Type> for Gson; the activity argument
 * is accepted but never stored.
 */
package com.obdario.chatroom.activity;

import com.google.gson.reflect.TypeToken;
import com.obdario.chatroom.entity.ChatRoomMembers;

import java.util.ArrayList;

final class ChatRoomMemberTypeListToken extends TypeToken<ArrayList<ChatRoomMembers.Type>> {
    ChatRoomMemberTypeListToken(ChatRoomChatActivity activity) {
        super();
    }
}
