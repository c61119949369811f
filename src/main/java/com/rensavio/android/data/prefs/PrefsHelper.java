/*
 * Thin wrapper over Android SharedPreferences, holding the application context and a default file
 * named after the package with a "_preferences" suffix. All writes go through writeValue, which
 * maps the value's runtime type to the matching editor call and either commits synchronously or
 * applies asynchronously; reads go straight to getSharedPreferences. The named-file variants let
 * callers target any other preferences file.
 */
package com.rensavio.android.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.rensavio.android.sdk.app.SdkConfig;

/**
 * 存储库
 */
@Deprecated
public class   PrefsHelper {

    private static PrefsHelper instance;
    private String prefsName;
    private Context context;

    public PrefsHelper() {
        // Reads SdkConfig.appContext once, so it must be set before the first getInstance call; a
        // null context makes the next line throw.
        context = SdkConfig.appContext;
        // Example: package a.b gives the file a.b_preferences.
        prefsName = context.getPackageName() + "_preferences";
    }

    public static PrefsHelper getInstance() {
        if (instance == null) {
            synchronized (PrefsHelper.class) {
                if (instance == null) {
                    instance = new PrefsHelper();
                }
            }
        }
        return instance;
    }

    public void putBoolean(String key, boolean value) {
        writeValue(context, prefsName, key, value, false);
    }

    /**
     * 异步写入指定文件
     */
    public void putStringAsync(String fileName, String key, String value) {
        writeValue(context, fileName, key, value, true);
    }

    public void putString(String key, String value) {
        writeValue(context, prefsName, key, value, false);
    }

    public void putStringInFile(String file, String key, String value) {
        writeValue(context, file, key, value, false);
    }

    public String getString2(String key, String defaultValue) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public boolean getBoolean2(String key, boolean defaultValue) {
        return context.getSharedPreferences(prefsName, context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }

    /**
     * Delegates to the *2 variant; both read the default file.
     */
    public String getString(String key, String defaultValue) {
        return getString2(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return getBoolean2(key, defaultValue);
    }

    public String getStringInFile(String file, String key, String defaultValue) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    //------------------------------------------ private method -

    /**
     * 写入内容
     */
    private void writeValue(Context context, String fileName, String key, Object value, boolean apply) {
        try {
            if (context == null) {
                throw new NullPointerException("Context  不能为空");
            }
            SharedPreferences preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            // A null value removes the key instead of storing anything.
            if (value == null) {
                editor.remove(key);
                if (apply) {
                    editor.apply();
                } else {
                    editor.commit();
                }
                return;
            }
            if (value instanceof String) {
                editor.putString(key, (String) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Float) {
                editor.putFloat(key, (Float) value);
            } else if (value instanceof Double) {
                // Doubles are stored as floats through their string form, so precision beyond
                // float is lost and the value must be read back with getFloat.
                editor.putFloat(key, Float.valueOf("" + value));
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else {
                // Any other type removes the key and writes that removal before throwing; the
                // exception is caught below, so the caller sees no error.
                editor.remove(key);
                if (apply) {
                    editor.apply();
                } else {
                    editor.commit();
                }
                throw new IllegalAccessException("不支持的数据类型，建议转换成JSON 字符串或者 DB存储");
            }
            // commit writes to disk before returning; apply updates memory at once and writes in
            // the background.
            if (apply) {
                editor.apply();
            } else {
                editor.commit();
            }
        } catch (Exception e) {
        }
    }
}
