/*
 * Captures the generic type ArrayList<AtMeBean> for Gson; the activity argument is accepted but
 * never stored.
 */
package com.obdario.chatroom.activity;

import com.google.gson.reflect.TypeToken;
import com.obdario.common.entity.AtMeBean;

import java.util.ArrayList;

final class AtMeBeanListToken extends TypeToken<ArrayList<AtMeBean>> {
    AtMeBeanListToken(final ChatRoomChatActivity activity) {
        super();
    }
}
