/*
 * Gson type token for LinkedList<LiveUsersEntity>; the constructor argument is not used.
 */
package com.obdario.live.Fragment;

import com.google.gson.reflect.TypeToken;
import com.obdario.live.entity.LiveUsersEntity;

import java.util.LinkedList;

class LiveUsersListTypeToken extends TypeToken<LinkedList<LiveUsersEntity>> {

    LiveUsersListTypeToken(LiveRedPacketDetail liveRedPacketDetail) {
    }
}
