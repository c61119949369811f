/*
 * A thin wrapper that delegates every call to one Gson instance.
 */
package com.rensavio.obdario.commonlibrary.bean.json;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * JSON to object and back, with a plain Gson.
 */
public class GsonParse {
    private final Gson gson = new Gson();

    public <T> T fromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    /**
     * This form takes a generic type such as List<PhotoBean>, which a Class cannot describe.
     */
    public <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public String toJson(Object obj) {
        return gson.toJson(obj);
    }
}
