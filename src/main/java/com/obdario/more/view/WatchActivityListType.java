/*
 * A Gson TypeToken subclass that captures ArrayList<WatchEntity>, so getType() lets Gson build
 * lists of WatchEntity.
 */
package com.obdario.more.view;

import com.google.gson.reflect.TypeToken;
import com.obdario.more.entity.WatchEntity;

import java.util.ArrayList;

class WatchActivityListType extends TypeToken<ArrayList<WatchEntity>> {
    WatchActivityListType(WatchActivity watchActivity) {
        super();
    }
}
