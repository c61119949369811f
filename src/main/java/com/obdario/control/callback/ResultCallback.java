package com.obdario.control.callback;

/**
 * RequestTask / 页面结果的回调。onResult 默认转给 onComplete，子类覆盖其中一个即可。
 */
public abstract class ResultCallback {

    public void onResult(ResultHolder holder) {
        onComplete(holder);
    }

    public void onComplete(ResultHolder holder) {
    }
}
