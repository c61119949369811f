/*
 * Gson TypeToken that captures the generic type List<BaseInfoLabelBean>, so a JSON array can be
 * parsed into that list type.
 */
package com.obdario.me.view.activity;

import com.google.gson.reflect.TypeToken;
import com.obdario.me.model.bean.BaseInfoLabelBean;

import java.util.List;

class HobbyLabelTypeToken extends TypeToken<List<BaseInfoLabelBean>> {
    HobbyLabelTypeToken(HobbyLabelActivity activity) {

    }
}
