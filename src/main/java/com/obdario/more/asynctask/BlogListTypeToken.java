/*
 * Gives Gson the generic ArrayList<BlogBaseEntity> type that UserBlogAsyncTask parses its blog
 * arrays into.
 */
package com.obdario.more.asynctask;

import com.google.gson.reflect.TypeToken;
import com.obdario.dynamic.entity.BlogBaseEntity;

import java.util.ArrayList;

class BlogListTypeToken extends TypeToken<ArrayList<BlogBaseEntity>> {

    BlogListTypeToken(UserBlogAsyncTask userBlogAsyncTask) {
    }
}
