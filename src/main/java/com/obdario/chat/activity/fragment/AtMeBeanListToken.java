/*
 * Gives Gson the full type ArrayList<AtMeBean>, so a JSON array can be parsed straight into that
 * list.
 */
package com.obdario.chat.activity.fragment;

import com.google.gson.reflect.TypeToken;
import com.obdario.common.entity.AtMeBean;

import java.util.ArrayList;

class AtMeBeanListToken extends TypeToken<ArrayList<AtMeBean>> {
    AtMeBeanListToken(RecentMsgFragment fragment) {}
}
