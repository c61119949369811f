/*
 * Subclass of Gson's TypeToken whose getType() yields ArrayList<WatchEntity>, used by
 * WatchMeFrament to deserialize its cached list.
 */
package com.obdario.more.view.fragment;

import com.google.gson.reflect.TypeToken;
import com.obdario.more.entity.WatchEntity;

import java.util.ArrayList;

/**
 * 关爱列表类型（用于解析缓存信息）
 */
class WatchMeListTypeToken extends TypeToken<ArrayList<WatchEntity>> {
    WatchMeListTypeToken(WatchMeFrament watchMeFrament) {

    }
}
