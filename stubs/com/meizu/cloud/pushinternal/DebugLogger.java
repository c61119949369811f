// Stand-in for the Meizu push SDK (not served): only the members this app calls. No push service runs here; the receiver is only called when a broadcast reaches it.
package com.meizu.cloud.pushinternal;

import android.util.Log;

public class DebugLogger {
    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
