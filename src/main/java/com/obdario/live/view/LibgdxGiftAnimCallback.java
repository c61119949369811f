/*
 * Bridges an AnimFragment's start and end to the host fragment: end removes the anim fragment,
 * clears the container's playing flag, then on the UI thread hides the container and forwards end;
 * start is forwarded directly on the calling thread.
 */
package com.obdario.live.view;

import android.view.View;

import com.obdario.control.tools.AppLogs;
import com.obdario.live.Fragment.libgdx.AnimFragment;

class LibgdxGiftAnimCallback implements AnimFragment.AnimationStateListener {
    final LibgdxGiftFragment fragment;
    final AnimFragment animFragment;

    LibgdxGiftAnimCallback(LibgdxGiftFragment fragment, AnimFragment animFragment) {
        this.fragment = fragment;
        this.animFragment = animFragment;
    }

    @Override
    public void end() {
        AppLogs.log(5, "Dana_", "anim_end");
        // commitAllowingStateLoss lets the removal run even after the activity saved its state,
        // where commit would throw.
        this.fragment.fragmentManager.beginTransaction().remove(this.animFragment).commitAllowingStateLoss();
        this.fragment.animContainer.playing = false;
        // Without an attached activity the container stays visible and the listener never hears
        // end.
        if(null != this.fragment.getActivity()) {
            this.fragment.getActivity().runOnUiThread(new java.lang.Runnable() {
                @Override
                public void run() {
                    LibgdxGiftAnimCallback.this.fragment.animContainer.setVisibility(View.GONE);
                    if(LibgdxGiftAnimCallback.this.fragment.animListener != null) {
                        LibgdxGiftAnimCallback.this.fragment.animListener.end();
                    }

                }
            });
        }

    }

    @Override
    public void start() {
        AppLogs.log(5, "Dana_", "anim_start");
        if(LibgdxGiftAnimCallback.this.fragment.animListener != null) {
            LibgdxGiftAnimCallback.this.fragment.animListener.start();
        }

    }
}
