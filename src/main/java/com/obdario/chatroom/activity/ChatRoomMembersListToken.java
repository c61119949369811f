/*
 * Captures the generic type ArrayList<ChatRoomMembers> for Gson; the activity argument is accepted
 * but never stored.
 */
package com.obdario.chatroom.activity;

import com.google.gson.reflect.TypeToken;
import com.obdario.chatroom.entity.ChatRoomMembers;

import java.util.ArrayList;

final class ChatRoomMembersListToken extends TypeToken<ArrayList<ChatRoomMembers>> {
    ChatRoomMembersListToken(final ChatRoomUsersActivity activity) {
        super();
    }
}
