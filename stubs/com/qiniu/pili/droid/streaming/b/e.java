// Stand-in for Qiniu PLDroid streaming + RTC (shipped as JAR + .so, not on Maven): only the members this app calls. A plain renderer/device stand-in: no camera, encoder or network; state callbacks fire as the app expects.
// Obfuscated name used by the app: "streaming.b.e" = the SDK's logger; c(tag, msg) logs at info level.
package com.qiniu.pili.droid.streaming.b;

import android.util.Log;

public class e {
    public void c(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
