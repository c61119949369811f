/*
 * Lets a receiver take a ResultHolder by overriding any one of three chained default methods;
 * overriding none makes delivery a no-op.
 */
package com.obdario.control.callback;

/**
 * RequestTask / 页面结果的回调。onResult 默认转给 onComplete，onComplete 默认转给 handle，实现其中一个即可。
 */
public interface ResultCallback {

    default void onResult(ResultHolder holder) {
        onComplete(holder);
    }

    default void onComplete(ResultHolder holder) {
        handle(holder);
    }

    default void handle(ResultHolder holder) {
    }
}
