/*
 * Reacts to the PK tips dialog. Confirming removes the remote user and asks for a fresh PK status,
 * but only when the host activity is CapStreamingActivity. Cancel does nothing.
 */
package com.obdario.live.Fragment;

import com.obdario.live.streaming.activity.CapStreamingActivity;
import com.obdario.live.view.LiveTipsFragmentDialog;

/**
 * pk提示监听
 */
class GiftPKTipsListener implements LiveTipsFragmentDialog.TipsListener {
    final GiftPKFragment fragment;

    GiftPKTipsListener(GiftPKFragment giftPKFragment) {
        this.fragment = giftPKFragment;
    }

    @Override
    public void onConfirm(String from) {
        if (fragment.getActivity() instanceof CapStreamingActivity) {
            CapStreamingActivity activity = (CapStreamingActivity) fragment.getActivity();
            // The remote user is kicked before the status request is made.
            activity.kickRemoteUser();
            fragment.requestPkStatus();
        }
    }

    @Override
    public void cancel() {

    }
}
