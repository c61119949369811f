package com.obdario.more.view;

import com.google.gson.reflect.TypeToken;
import com.obdario.more.entity.WatchEntity;

import java.util.ArrayList;

/**
 * The subclass keeps the ArrayList<WatchEntity> type available to Gson at runtime.
 */
class WatchEntityTypeToken extends TypeToken<ArrayList<WatchEntity>> {
    WatchEntityTypeToken(final WatchActivity watchActivity) {
    }
}
