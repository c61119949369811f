// Stand-in for the Pangle/CSJ ads SDK (bykv build; not on Maven): only the members this app calls. A plain ad stand-in: every ad request reports "no ad".
package com.bykv.vk.openvk;

public interface TTVfNative {
    interface RdVideoVfListener {
        void onError(int code, String message);

        void onRdVideoVrLoad(TTRdVideoObject ad);

        void onRdVideoCached();
    }

    void loadRdVideoVr(VfSlot slot, RdVideoVfListener listener);
}
