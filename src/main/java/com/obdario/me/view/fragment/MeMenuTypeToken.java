/*
 * Captures the nested ArrayList<ArrayList<MeMenuBean>> type at runtime, so Gson can deserialize
 * grouped menu lists.
 */
package com.obdario.me.view.fragment;

import com.google.gson.reflect.TypeToken;
import com.obdario.me.model.bean.MeMenuBean;

import java.util.ArrayList;

class MeMenuTypeToken extends TypeToken<ArrayList<ArrayList<MeMenuBean>>> {
    MeMenuTypeToken(MeFragment fragment) {}
}
