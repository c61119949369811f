/*
 * Gson type token for BlogEntity. The subclass keeps the generic argument readable at runtime for
 * deserialization.
 */
package com.obdario.dynamic.view;

import com.google.gson.reflect.TypeToken;
import com.obdario.dynamic.entity.BlogEntity;

class DetailsBlogEntityToken extends TypeToken<BlogEntity> {

    DetailsBlogEntityToken(Dynamic_Details_Activity dynamic_Details_Activity) {
    }
}
