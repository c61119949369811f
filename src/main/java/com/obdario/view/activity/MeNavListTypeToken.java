/*
 * Captures the generic type ArrayList<MeNavBean> for Gson; the activity argument is ignored.
 */
package com.obdario.view.activity;

import com.google.gson.reflect.TypeToken;
import com.obdario.me.model.bean.MeNavBean;

import java.util.ArrayList;

class MeNavListTypeToken extends TypeToken<ArrayList<MeNavBean>> {
    MeNavListTypeToken(MainTabActivity paramMainTabActivity) {
    }
}
