// Stand-in for the NetEase NERTC SDK (not served): its log helper.
package com.netease.lava.api;

import android.util.Log;

public class Trace {
    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
