/*
 * Reads and writes app settings in Android SharedPreferences through one shared instance. Most
 * methods use a preferences file named after the app's package, while the Global variants use a
 * separate file. Reads go straight to getSharedPreferences, and every write goes through
 * writeValue. Several methods behave identically, such as getString(key), getString3 and
 * getStringValue.
 */
package com.rensavio.obdario.commonlibrary.upload;

import android.content.Context;
import android.content.SharedPreferences;

import com.rensavio.android.sdk.app.SdkConfig;

public class PreferenceHelper {
    private static volatile PreferenceHelper instance;
    /**
     * Taken from SdkConfig.appContext when the instance is built. If that is still null at that
     * point, packageName stays null, writes do nothing, and reads throw on the null context.
     */
    private Context context = SdkConfig.appContext;
    private String packageName;

    public PreferenceHelper() {
        if (this.context != null) {
            // The package name doubles as the preferences file name for all non-global methods.
            this.packageName = this.context.getPackageName() + "";
        }
    }

    /**
     * Double-checked locking on a volatile field gives one shared instance across threads.
     */
    public static PreferenceHelper getInstance() {
        if (instance == null) {
            synchronized (PreferenceHelper.class) {
                if (instance == null) {
                    instance = new PreferenceHelper();
                }
            }
        }
        return instance;
    }

    public void putBoolean(String key, boolean value) {
        writeValue(this.context, this.packageName, key, Boolean.valueOf(value), false);
    }

    public void putGlobalBoolean(String key, boolean value) {
        writeValue(this.context, "", key, Boolean.valueOf(value), false);
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE, which every read and write here uses.
     */
    public boolean getBoolean(String key, boolean defValue) {
        return this.context.getSharedPreferences(this.packageName, 0).getBoolean(key, defValue);
    }

    public void putString(String key, String value) {
        writeValue(this.context, this.packageName, key, value, false);
    }

    /**
     * An absent key reads as an empty string.
     */
    public String getString(String key) {
        return readString(this.context, this.packageName, key, "");
    }

    public String getStringWithDefault(String key, String defValue) {
        return readString(this.context, this.packageName, key, defValue);
    }

    /** Stores a string, with apply() when async, else commit(). */
    public void putStringInfo(String key, String value, boolean async) {
        writeValue(this.context, this.packageName, key, value, async);
    }

    /**
     * Same as putStringInfo with async true: the change is applied in memory at once and saved to
     * disk in the background.
     */
    public void putStringAsync(String key, String value) {
        writeValue(this.context, this.packageName, key, value, true);
    }

    public void putGlobalString(String key, String value) {
        writeValue(this.context, "", key, value, false);
    }

    public String getGlobalString(String key, String defValue) {
        return this.context.getSharedPreferences("", 0).getString(key, defValue);
    }

    public void putInt(String key, int value) {
        writeValue(this.context, this.packageName, key, Integer.valueOf(value), false);
    }

    public void putIntAsync(String key, int value) {
        writeValue(this.context, this.packageName, key, Integer.valueOf(value), true);
    }

    /**
     * Missing keys read as 0 here and in getLong, getInt2 and getLong2. Use the WithDefault
     * variants to tell a stored 0 from an absent key.
     */
    public int getInt(String key) {
        return this.context.getSharedPreferences(this.packageName, 0).getInt(key, 0);
    }

    public long getLong(String key) {
        return this.context.getSharedPreferences(this.packageName, 0).getLong(key, 0);
    }

    public long getLongWithDefault(String key, long defValue) {
        return this.context.getSharedPreferences(this.packageName, 0).getLong(key, defValue);
    }

    public int getIntWithDefault(String key, int defValue) {
        return this.context.getSharedPreferences(this.packageName, 0).getInt(key, defValue);
    }

    public void putLong(String key, long value) {
        writeValue(this.context, this.packageName, key, Long.valueOf(value), false);
    }

    public String getString(String key, String defValue) {
        return readString(this.context, this.packageName, key, defValue);
    }

    public String getString3(String key) {
        return readString(this.context, this.packageName, key, "");
    }

    public String getStringValue(String key) {
        return readString(this.context, this.packageName, key, "");
    }

    public boolean getBoolean3(String key, boolean defValue) {
        return this.context.getSharedPreferences(this.packageName, 0).getBoolean(key, defValue);
    }

    public void setBooleanValue(String key, boolean value) {
        writeValue(this.context, this.packageName, key, Boolean.valueOf(value), false);
    }

    public int getInt2(String key) {
        return this.context.getSharedPreferences(this.packageName, 0).getInt(key, 0);
    }

    public long getLong2(String key) {
        return this.context.getSharedPreferences(this.packageName, 0).getLong(key, 0);
    }

    private String readString(Context ctx, String name, String key, String defValue) {
        return ctx.getSharedPreferences(name, 0).getString(key, defValue);
    }

    // Writes a supported value type; a null value removes the key. apply() when async, else commit().
    private void writeValue(Context ctx, String name, String key, Object value, boolean async) {
        try {
            // With no context, the thrown exception is caught below, so the write silently does
            // nothing.
            if (ctx == null) {
                throw new NullPointerException("");
            }
            SharedPreferences.Editor edit = ctx.getSharedPreferences(name, 0).edit();
            if (value == null) {
                edit.remove(key);
                if (async) {
                    edit.apply();
                } else {
                    edit.commit();
                }
                return;
            } else if (value instanceof String) {
                edit.putString(key, (String) value);
            } else if (value instanceof Integer) {
                edit.putInt(key, ((Integer) value).intValue());
            } else if (value instanceof Float) {
                edit.putFloat(key, ((Float) value).floatValue());
            } else if (value instanceof Double) {
                // Doubles are stored as floats by way of their text form. For example, 0.1 is
                // saved as 0.1f, and digits beyond float precision are lost; the value can only be
                // read back as a float.
                edit.putFloat(key, Float.valueOf("" + value).floatValue());
            } else if (value instanceof Boolean) {
                edit.putBoolean(key, ((Boolean) value).booleanValue());
            } else if (value instanceof Long) {
                edit.putLong(key, ((Long) value).longValue());
            } else {
                // Any other type, such as a Short, removes the key and then throws. The old value
                // is gone, and the exception ends in the catch below.
                edit.remove(key);
                if (async) {
                    edit.apply();
                } else {
                    edit.commit();
                }
                throw new IllegalAccessException("");
            }
            // commit() writes synchronously and returns a success flag, which is not checked here;
            // apply() returns at once.
            if (async) {
                edit.apply();
            } else {
                edit.commit();
            }
        } catch (Exception e) {
        }
    }
}
