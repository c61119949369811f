/*
 * Wraps one Gson instance to turn JSON text into objects and back. Both parse methods log any
 * failure and return null instead of throwing, while toJson passes straight to Gson.
 */
package com.rensavio.obdario.commonlibrary.bean.gson;

import com.rensavio.android.sdk.log.Logger;

import app.text.CommonUtils;

import com.google.gson.Gson;
import com.google.gson.internal.Primitives;

import java.lang.reflect.Type;

public class GsonParser {
    private Gson gson = new Gson();

    public GsonParser() {
    }

    public <T> T parseObject(String json, Class<T> clazz) {
        // Class.cast rejects every value for a primitive class, so the class is boxed first. For
        // example, parseObject("5", int.class) casts the parsed 5 with Integer.class and returns
        // it.
        try {
            return Primitives.wrap(clazz).cast(this.gson.fromJson(json, (Type) clazz));
        } catch (Exception e) {
            Logger.errorWithTag("GsonParse", CommonUtils.newBuilderOne("").append(e.getMessage()).toString());
            CommonUtils.logExceptionTag(e, new StringBuilder(), "");
            return null;
        }
    }

    /** The same as parseObject: the object, or null when the text is not of that shape. */
    public <T> T parseCached(String json, Class<T> clazz) {
        return parseObject(json, clazz);
    }

    /**
     * Takes a full Type, such as a parameterized list type, which a plain Class cannot express.
     */
    public Object parseType(String json, Type type) {
        try {
            return this.gson.fromJson(json, type);
        } catch (Exception e) {
            Logger.errorWithTag("GsonParse", CommonUtils.newBuilderOne("").append(e.getMessage()).toString());
            CommonUtils.logExceptionTag(e, new StringBuilder(), "");
            return null;
        }
    }

    public String toJson(Object obj) {
        return this.gson.toJson(obj);
    }
}
