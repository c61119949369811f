/*
 * Gson type token that carries the generic type List<LiveUsersEntity> for deserialization.
 */
package com.obdario.live.Fragment;

import com.google.gson.reflect.TypeToken;
import com.obdario.live.entity.LiveUsersEntity;

import java.util.List;

class LiveUsersListTypeToken2 extends TypeToken<List<LiveUsersEntity>> {
    LiveUsersListTypeToken2(UserOrderListFragment userOrderListFragment) {
    }
}
