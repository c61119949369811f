package com.obdario.control.tools;

import android.util.Log;

/**
 * 日志工具类
 */
public class AppLogs {

    public static String tag = "AppLogs";

    public static boolean enabled = true;

    public static void initTag(String str) {
        tag = str;
    }

    private static String join(Object... objArr) {
        StringBuilder sb = new StringBuilder();
        if (objArr != null) {
            for (Object obj : objArr) {
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                sb.append(obj);
            }
        }
        return sb.toString();
    }

    public static void log(int i, String str, String str2) {
        if (enabled) {
            Log.println(i < Log.VERBOSE || i > Log.ASSERT ? Log.DEBUG : i, str == null ? tag : str, String.valueOf(str2));
        }
    }

    public static void log(String str, String str2) {
        log(Log.DEBUG, str, str2);
    }

    public static void log(String str) {
        log(Log.DEBUG, tag, str);
    }

    public static void log(Object... objArr) {
        log(Log.DEBUG, tag, join(objArr));
    }

    public static void a(int i, String str, String str2) {
        log(i, str, str2);
    }

    public static void a(String str, String str2) {
        log(Log.DEBUG, str, str2);
    }

    public static void a(String str) {
        log(Log.DEBUG, tag, str);
    }

    public static void b(String str) {
        log(Log.INFO, tag, str);
    }

    public static void c(String str) {
        log(Log.ERROR, tag, str);
    }

    public static void debug(String str) {
        log(Log.DEBUG, tag, str);
    }

    public static void debug(String str, String str2) {
        log(Log.DEBUG, str, str2);
    }

    public static void trace(String str) {
        log(Log.VERBOSE, tag, str);
    }

    public static void print(String str) {
        log(Log.DEBUG, tag, str);
    }

    public static void printLog(String str) {
        log(Log.DEBUG, tag, str);
    }

    public static void printLog(String str, String str2) {
        log(Log.DEBUG, str, str2);
    }

    public static void logMessage(String str) {
        log(Log.DEBUG, tag, str);
    }

    public static void logEvent(String str) {
        log(Log.INFO, tag, str);
    }

    public static void logDebug(String str) {
        log(Log.DEBUG, tag, str);
    }

    public static void logInfo(String str) {
        log(Log.INFO, tag, str);
    }

    public static void error(String str) {
        log(Log.ERROR, tag, str);
    }

    public static void logError(String str) {
        log(Log.ERROR, tag, str);
    }

    public static void logError(Throwable e) {
        log(Log.ERROR, tag, Log.getStackTraceString(e));
    }

    public static void logError(int i, String str, String str2) {
        log(i, str, str2);
    }

    public static void logTagged(int i, String str, String str2) {
        log(i, str, str2);
    }

    public static void logWithLevel(int i, String str, String str2) {
        log(i, str, str2);
    }

    public static void logException(Throwable th) {
        if (enabled && th != null) {
            Log.e(tag, th.toString(), th);
        }
    }

    public static void printException(Throwable th) {
        logException(th);
    }

    public static void printException(String str, Throwable th) {
        if (enabled) {
            Log.e(tag, String.valueOf(str), th);
        }
    }

    public static void printError(Throwable th) {
        logException(th);
    }
}
