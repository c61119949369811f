/*
 * Static logging front end over android.util.Log, gated by a flag copied from
 * SdkConfig.debugEnabled when the class initializes. Most overloads are aliases: the two-string
 * forms go to debugWithTag, and the four-argument forms go to debugBusinessReport. That method
 * logs at debug level and, when asked, builds a JSON record and passes it with the report key to
 * FileUtils.writeLog. While disabled, nothing is printed or written.
 */
package com.rensavio.android.sdk.log;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import com.rensavio.android.sdk.app.SdkConfig;
import com.rensavio.android.sdk.network.FileUtils;

public class Logger {

    /**
     * Copied once at class initialization, so later writes to SdkConfig.debugEnabled are not seen;
     * being protected, it can still be set from this package or from subclasses.
     */
    protected static boolean enabled = SdkConfig.debugEnabled;
    private static final String logTag = "RensaVioLog";
    /**
     * A snapshot of SdkConfig.reportKey taken at class load; if the key was not set by then, this
     * stays the empty string.
     */
    private static String reportKey = SdkConfig.reportKey;

    public static void debug(String msg) {
        if (enabled) {
            Log.d(logTag, msg);
        }
    }

    public static void error(String msg) {
        if (enabled) {
            Log.e(logTag, msg);
        }
    }

    /**
     * 调试警告信息(测试打印用)
     *
     * @param msg
     */
    public static void warn(String tag, String msg) {
        if (enabled) {
            Log.w(tag, msg);
        }
    }

    /**
     * @param tag
     * @param msg
     */
    public static void debugWithTag(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }

    /**
     * 输出异常
     *
     * @param tag
     * @param msg
     */
    public static void errorWithTag(String tag, String msg) {
        if (enabled) {
            Log.e(tag, msg);
        }

    }

    /**
     * Same as the four-argument form with isReport false, so it only prints and never writes to
     * the report file.
     */
    public static void debugBusiness(String tag, String business, String msg) {
        debugBusinessReport(tag, business, msg, false);
    }

    /**
     * Logs, and when isReport is set also writes the entry to the report file.
     */
    public static void debugBusiness(String tag, String business, String msg, boolean isReport) {
        debugBusinessReport(tag, business, msg, isReport);
    }

    public static void i(String tag, String business, String msg, boolean isReport) {
        debugBusinessReport(tag, business, msg, isReport);
    }

    public static void i(String tag, String msg) {
        debugWithTag(tag, msg);
    }

    public static void log(String tag, String business, String msg, boolean isReport) {
        debugBusinessReport(tag, business, msg, isReport);
    }

    public static void d(String tag, String msg) {
        debugWithTag(tag, msg);
    }

    public static void debugWithCategory(String tag, String business, String msg, boolean isReport) {
        debugBusinessReport(tag, business, msg, isReport);
    }

    public static void reportEvent(String tag, String business, String msg, boolean isReport) {
        debugBusinessReport(tag, business, msg, isReport);
    }

    public static void log(String tag, String msg) {
        debugWithTag(tag, msg);
    }

    public static void debugBusinessReport(String tag, String business, String msg, boolean isReport) {
        if (enabled) {
            // Example: tag "Net", business "login", msg "ok" prints "login======ok" under tag Net.
            Log.d(tag, business + "======" + msg);
            if (isReport) { //记录日志
                JSONObject jsonObject = new JSONObject();
                try {
                    // A new formatter is made on each call, using the default locale and time
                    // zone; the date part is joined by underscores and the time part by colons.
                    jsonObject.put("time", new SimpleDateFormat("yyyy_MM_dd HH:mm:ss").format(new Date()));
                    jsonObject.put("tag", tag);
                    jsonObject.put("business", business);
                    jsonObject.put("msg", msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // If a put threw, the stack trace is printed and the partly filled object is still
                // written.
                FileUtils.writeLog(jsonObject.toString(), reportKey);
            }
        }
    }
}
