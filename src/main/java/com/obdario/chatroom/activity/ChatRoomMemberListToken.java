/*
 * Captures the generic type ArrayList<ChatRoomMember> for Gson; the activity argument is accepted
 * but never stored.
 */
package com.obdario.chatroom.activity;

import com.google.gson.reflect.TypeToken;
import com.obdario.chatroom.entity.ChatRoomMember;

import java.util.ArrayList;

final class ChatRoomMemberListToken extends TypeToken<ArrayList<ChatRoomMember>> {
    ChatRoomMemberListToken(final ChatRoomChatActivity activity) {
        super();
    }
}
