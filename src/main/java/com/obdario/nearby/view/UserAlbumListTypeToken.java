/*
 * Gives Gson the generic type ArrayList<UserAlbumInfo> for parsing album lists; the activity
 * argument is unused.
 */
package com.obdario.nearby.view;

import com.google.gson.reflect.TypeToken;
import com.obdario.model.entity.UserAlbumInfo;

import java.util.ArrayList;

class UserAlbumListTypeToken extends TypeToken<ArrayList<UserAlbumInfo>> {
    UserAlbumListTypeToken(UserInfoDetailActivity activity) {
    }
}
