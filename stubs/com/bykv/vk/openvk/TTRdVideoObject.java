// Stand-in for the Pangle/CSJ ads SDK (bykv build; not on Maven): only the members this app calls. A plain ad stand-in: every ad request reports "no ad".
package com.bykv.vk.openvk;

import android.app.Activity;

public interface TTRdVideoObject {
    interface RdVrInteractionListener {
        void onShow();

        void onVideoBarClick();

        void onClose();

        void onVideoComplete();

        void onVideoError();

        void onRdVerify(boolean rewardVerify, int rewardAmount, String rewardName);

        void onSkippedVideo();
    }

    void setRdVrInteractionListener(RdVrInteractionListener listener);

    void showRdVideoVr(Activity activity);
}
