/*
 * Gson type token capturing ArrayList<Privacy>, so deserializing the privacy list keeps its
 * element type.
 */
package com.obdario.model.net.entry;

import com.google.gson.reflect.TypeToken;
import com.obdario.user.model.Privacy;

import java.util.ArrayList;

final class PrivacyListTypeToken extends TypeToken<ArrayList<Privacy>> {
    PrivacyListTypeToken() {
    }
}
