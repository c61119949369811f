/*
 * Captures ArrayList<WatchEntity> as a TypeToken; WatchMeActivity passes its getType() to
 * Gson.fromJson.
 */
package com.obdario.more.view;

import com.google.gson.reflect.TypeToken;
import com.obdario.more.entity.WatchEntity;

import java.util.ArrayList;

class WatchMeListType extends TypeToken<ArrayList<WatchEntity>> {
    WatchMeListType(WatchMeActivity watchMeActivity) {
        super();
    }
}
