// Stand-in for the Pangle/CSJ ads SDK (bykv build; not on Maven): only the members this app calls. A plain ad stand-in: every ad request reports "no ad".
package com.bykv.vk.openvk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTVfManager {
    /** The error code reported for a request with no ad to fill it. */
    public static final int NO_AD = 20001;

    public TTVfNative createVfNative(Context context) {
        return new TTVfNative() {
            @Override
            public void loadRdVideoVr(VfSlot slot, final RdVideoVfListener listener) {
                if (listener == null) {
                    return;
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(NO_AD, "no ad");
                    }
                });
            }
        };
    }
}
