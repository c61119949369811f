/*
 * Gives Gson the generic type ArrayList<BlogBaseEntity> for parsing JSON lists; the activity
 * argument is not kept.
 */
package com.obdario.nearby.view;

import com.google.gson.reflect.TypeToken;
import com.obdario.dynamic.entity.BlogBaseEntity;

import java.util.ArrayList;

class BlogListTypeToken extends TypeToken<ArrayList<BlogBaseEntity>> {
    BlogListTypeToken(UserInfoDetailActivity activity) {
    }
}
