/*
 * Gson type token that captures List<BlogEntity> so a JSON array can be parsed into that generic
 * list despite type erasure.
 */
package com.obdario.dynamic.fragment;

import com.google.gson.reflect.TypeToken;
import com.obdario.dynamic.entity.BlogEntity;

import java.util.List;

class BlogListTypeToken extends TypeToken<List<BlogEntity>>
{
    BlogListTypeToken( DynamicListFragment fragment )
    {
    }
}
