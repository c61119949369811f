/*
 * Applies a parsed composition to the callback's view on the main thread. It then plays the
 * animation when autoPlay is set, or otherwise shows the last frame.
 */
package com.rensavio.obdario.commonlibrary.view.lottie;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieResult;

class ResultRunnable implements Runnable {
    final LoadCallback callback;
    final LottieResult result;

    ResultRunnable(LoadCallback callback, LottieResult result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        // LoadCallback posts this only when a value exists, so from that path the check always
        // passes.
        if (result.getValue() != null) {
            callback.view.setComposition((LottieComposition) result.getValue());
        }
        if (callback.autoPlay) {
            callback.view.playAnimation();
        } else {
            callback.view.setProgress(1.0f);
        }
    }
}
