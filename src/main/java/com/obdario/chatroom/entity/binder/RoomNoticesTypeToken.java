/*
 * Gives Gson the RoomNotices type for parsing RoomListBinder's cached notice JSON; the binder
 * argument is ignored.
 */
package com.obdario.chatroom.entity.binder;

import com.google.gson.reflect.TypeToken;
import com.obdario.chatroom.entity.ChatRoomEntity;

class RoomNoticesTypeToken extends TypeToken<ChatRoomEntity.RoomNotices> {

    RoomNoticesTypeToken(RoomListBinder binder) {
    }

}
