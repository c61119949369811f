// Stand-in for SmartRefreshLayout 1.1 (not served): only the members this app calls.
// Obfuscated name used by the app: "c.c_2" = DensityUtil.
package com.scwang.smartrefresh.layout.c;

import android.content.res.Resources;

public class c_2 {
    public static int dp2px(float dpValue) {
        return (int) (0.5f + dpValue * Resources.getSystem().getDisplayMetrics().density);
    }
}
