// Stand-in for Stetho (no jar is served): only the members this app calls. A debug-only tool: nothing to set up here.
package com.facebook.stetho;

import android.content.Context;

public class Stetho {
    public static void initializeWithDefaults(Context context) {
    }
}
