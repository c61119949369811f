// Stand-in for the MSA OAID SDK (not on Maven): only the members this app calls. A plain device stand-in: the device is reported as not supported (no OAID).
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    public static void InitEntry(Context context) {
    }
}
