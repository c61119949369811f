/*
 * Drives a RedShowCountDownView from an interval stream. onSubscribe stores the subscription so
 * cancelCountDown can dispose it. Each onNext tick adds 0.2 to the view's progress. When the
 * progress reaches maxProgress, the countdown stops and the listener's onCountDownComplete runs.
 * An error only cancels the countdown.
 */
package com.obdario.live.streaming.view;

import androidx.annotation.NonNull;

import com.obdario.control.tools.AppLogs;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class CountDownSubscriber implements Observer<Object> {
    final RedShowCountDownView countDownView;

    CountDownSubscriber(RedShowCountDownView countDownView) {
        this.countDownView = countDownView;
    }

    @Override
    public void onError(@NonNull Throwable e) {
        countDownView.cancelCountDown();
    }

    @Override
    public void onNext(@NonNull Object o) {
        Long currentCount = (Long) o;
        AppLogs.log(5,"Milo", new StringBuilder("currentCount==").append(countDownView.currentProgress).toString());
        // Marks the countdown as running, so the view's completeRunnable skips its own completion
        // call while ticks arrive.
        countDownView.counting = true;
        // With ticks every 200 ms, progress grows by 1.0 per second. A maxProgress of 10 needs 50
        // ticks, about ten seconds.
        countDownView.currentProgress += 0.2f;
        countDownView.progressView.setCurrentCount(countDownView.currentProgress);
        // cancelCountDown runs before the listener call, so counting is already false and no
        // further ticks arrive when the listener acts.
        if (countDownView.currentProgress >= countDownView.maxProgress) {
            countDownView.cancelCountDown();
            if (countDownView.listener != null) {
                countDownView.listener.onCountDownComplete();
            }
        }
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {
        countDownView.disposable = d;
    }
}
