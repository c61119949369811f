/*
 * Gson type token for an ArrayList of AtMeBean, so JSON arrays keep their element type; both
 * constructors ignore the fragment.
 */
package com.obdario.chat.activity.fragment;

import com.google.gson.reflect.TypeToken;
import com.obdario.common.entity.AtMeBean;

import java.util.ArrayList;

class AtMeListTypeToken extends TypeToken<ArrayList<AtMeBean>> {

    AtMeListTypeToken(RecentStrangerMsgFragment fragment) {
    }

    AtMeListTypeToken(RecentMsgFragment fragment) {
    }
}
