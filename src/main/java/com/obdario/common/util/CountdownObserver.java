/*
 * Passes each Long emitted by an RxJava source to the TimeCallback's onTick, keeps the
 * subscription's Disposable in ImageUtils.timerDisposable for disposal elsewhere, and calls
 * ImageUtils.disposeTimer on error; completion does nothing.
 */
package com.obdario.common.util;

import androidx.annotation.NonNull;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

final class CountdownObserver implements Observer<Long> {

    final TimeCallback callback ;

    CountdownObserver(TimeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSubscribe(@NonNull Disposable disposable) {
        ImageUtils.timerDisposable = disposable;
    }

    @Override
    public void onNext(@NonNull Long aLong) {
        // A null callback is allowed; ticks then go nowhere, but the timer keeps running.
        if (callback != null) callback.onTick(aLong);
    }

    @Override
    public void onError(@NonNull Throwable e) {
        ImageUtils.disposeTimer();
    }

    @Override
    public void onComplete() {
    }
}
