package com.rensavio.im.receiver;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.Observer;

import java.util.ArrayList;
import java.util.List;

/**
 * Ring timeout of a call: observe(observer, true, incoming) starts the countdown (OUTGOING_TIMEOUT
 * for an outgoing call, INCOMING_TIMEOUT for an incoming one) and reports 0 (outgoing) or 1
 * (incoming) to the observer when it runs out; observe(observer, false, ...) removes the observer
 * and stops the countdown.
 */
public class TimeoutObserverRegistry {
    public static final long OUTGOING_TIMEOUT = 45 * 1000L;
    public static final long INCOMING_TIMEOUT = 55 * 1000L;

    private static final TimeoutObserverRegistry INSTANCE = new TimeoutObserverRegistry();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Observer<Integer>> observers = new ArrayList<>();
    private Runnable pending;

    public static TimeoutObserverRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void observe(Observer<Integer> observer, boolean register, final boolean incoming) {
        if (observer == null) {
            return;
        }
        if (register) {
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
            stop();
            pending = new Runnable() {
                @Override
                public void run() {
                    notifyTimeout(incoming ? 1 : 0);
                }
            };
            handler.postDelayed(pending, incoming ? INCOMING_TIMEOUT : OUTGOING_TIMEOUT);
        } else {
            observers.remove(observer);
            stop();
        }
    }

    private synchronized void stop() {
        if (pending != null) {
            handler.removeCallbacks(pending);
            pending = null;
        }
    }

    private void notifyTimeout(int code) {
        List<Observer<Integer>> copy;
        synchronized (this) {
            pending = null;
            copy = new ArrayList<>(observers);
        }
        for (Observer<Integer> observer : copy) {
            observer.onEvent(code);
        }
    }
}
