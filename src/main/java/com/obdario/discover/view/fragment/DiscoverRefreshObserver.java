/*
 * Receives the one-shot ranking timer started in DiscoverFragment.onResume. onSubscribe hands the
 * disposable to the fragment so the timer can be cancelled, onNext requests the top-3 ranking, and
 * an error cancels the timer.
 */
package com.obdario.discover.view.fragment;

import androidx.annotation.NonNull;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class DiscoverRefreshObserver implements Observer {
    final DiscoverFragment fragment;

    DiscoverRefreshObserver(DiscoverFragment discoverFragment) {
        this.fragment = discoverFragment;
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(@NonNull Throwable throwable) {
        this.fragment.cancelRefreshTimer();
    }

    @Override
    public void onNext(@NonNull Object obj) {
        Long aLong = (Long) obj;
        this.fragment.requestRanklist();
    }

    @Override
    public void onSubscribe(@NonNull Disposable disposable) {
        this.fragment.refreshDisposable = disposable;
    }
}
