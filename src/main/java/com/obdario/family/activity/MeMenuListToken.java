/*
 * Gson TypeToken subclass that captures the generic type ArrayList<ArrayList<MeMenuBean>> for
 * deserializing; the constructor argument is ignored.
 */
package com.obdario.family.activity;

import com.google.gson.reflect.TypeToken;
import com.obdario.me.model.bean.MeMenuBean;

import java.util.ArrayList;

class MeMenuListToken extends TypeToken<ArrayList<ArrayList<MeMenuBean>>> {
    MeMenuListToken(FamilySettingActivity familySettingActivity) {
    }
}
