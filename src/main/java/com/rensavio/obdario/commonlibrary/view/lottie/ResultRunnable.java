package com.rensavio.obdario.commonlibrary.view.lottie;

import com.airbnb.lottie.d_2;
import com.airbnb.lottie.k;

/**
 * Runs on the main thread and applies the downloaded result, either calling d() or jumping to the
 * last frame, as the cache path does.
 */
class ResultRunnable implements Runnable {
    final LoadCallback callback;
    final k result;

    ResultRunnable(LoadCallback callback, k result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        if (result.b() != null) {
            callback.view.setComposition((d_2) result.b());
        }
        if (callback.autoPlay) {
            callback.view.d();
        } else {
            callback.view.setProgress(1.0f);
        }
    }
}
