/*
 * LibgdxGiftFragment callback: when its gift animation ends, resets the fragment's gift layout and
 * calls playGiftAnimation; start does nothing.
 */
package com.obdario.live.streaming.Fragment;

import com.obdario.live.view.LibgdxGiftFragment;

class LibgdxGiftCallback implements LibgdxGiftFragment.GiftAnimCallback {
    final ContentFragment fragment;

    LibgdxGiftCallback(ContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void end() {
        fragment.resetGiftLayout();
        fragment.playGiftAnimation();
    }

    @Override
    public void start() {
    }
}
