/*
 * Shares one Gson across all callers. The Type-based fromJson returns null for null or empty text
 * and for malformed JSON instead of throwing, and the Class overload just delegates to it.
 */
package com.obdario.common;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

/**
 * One shared Gson; fromJson gives null for text that is not the JSON expected.
 */
public class GsonHelper {

    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }

    public static <T> T fromJson(String json, Type type) {
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return fromJson(json, (Type) type);
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
