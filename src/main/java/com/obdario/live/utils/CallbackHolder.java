/*
 * Bundles the start callback, the target ImageView and the end callback, which XmlFrameLoader
 * reads after parsing to start frame playback.
 */
package com.obdario.live.utils;

import android.widget.ImageView;

final class CallbackHolder implements AnimationCallbacks {
    final Runnable onAnimCreate;
    final ImageView view;
    final Runnable onAnimDestroy;

    CallbackHolder(Runnable onAnimCreate, ImageView view, Runnable onAnimDestroy) {
        this.onAnimCreate = onAnimCreate;
        this.view = view;
        this.onAnimDestroy = onAnimDestroy;
    }
}
