// Stand-in for the Pangle/CSJ ads SDK (bykv build; not on Maven): only the members this app calls. A plain ad stand-in: every ad request reports "no ad".
package com.bykv.vk.openvk;

import android.content.Context;

public class TTVfSdk {
    private static TTVfManager manager;

    public static synchronized void init(Context context, TTVfConfig config) {
        if (manager == null) {
            manager = new TTVfManager();
        }
    }

    public static synchronized TTVfManager getVfManager() {
        if (manager == null) {
            manager = new TTVfManager();
        }
        return manager;
    }
}
