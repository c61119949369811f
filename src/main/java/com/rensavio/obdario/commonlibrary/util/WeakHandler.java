/*
 * Provides a Handler base that holds its target only through a weak reference. Messages are passed
 * to onMessage together with the target, and they are dropped once the target has been garbage
 * collected.
 */
package com.rensavio.obdario.commonlibrary.util;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * @类名 WeakHandler
 * @名  代替Handler
 */

public abstract class WeakHandler<T> extends Handler {
    private WeakReference<T> reference;

    public WeakHandler(T target) {
        reference = new WeakReference<>(target);
    }

    @Override
    public final void handleMessage(Message msg) {
        // Messages that arrive after the target is collected are ignored, and onMessage is not
        // called.
        if (reference.get() != null) {
            this.onMessage(msg, reference.get());
        }
    }

    public abstract void onMessage(Message msg, T t);
}
