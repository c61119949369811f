/*
 * Captures the generic type ArrayList<MainMenuInfo2> for Gson; the activity argument is accepted
 * but never stored.
 */
package com.obdario.chatroom.activity;

import com.google.gson.reflect.TypeToken;
import com.obdario.model.entity.MainMenuInfo2;

import java.util.ArrayList;

final class MainMenuInfoListToken extends TypeToken<ArrayList<MainMenuInfo2>> {
    MainMenuInfoListToken(ChatRoomListActivity activity) {
        super();
    }
}
