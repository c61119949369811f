/*
 * Captures the generic type ArrayList<MeNavBean> as a Gson TypeToken for list deserialization.
 */
package com.obdario.model.service;

import com.google.gson.reflect.TypeToken;
import com.obdario.me.model.bean.MeNavBean;

import java.util.ArrayList;

class MeNavListTypeToken extends TypeToken<ArrayList<MeNavBean>> {
    MeNavListTypeToken(IICallService service) {
    }
}
