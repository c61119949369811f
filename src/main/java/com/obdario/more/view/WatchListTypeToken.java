/*
 * Captures the generic type ArrayList<WatchEntity> as a Gson TypeToken, so the element type is
 * kept for list parsing.
 */
package com.obdario.more.view;

import com.google.gson.reflect.TypeToken;
import com.obdario.more.entity.WatchEntity;

import java.util.ArrayList;

class WatchListTypeToken extends TypeToken<ArrayList<WatchEntity>> {

    WatchListTypeToken(WatchActivity activity) {
    }
}
