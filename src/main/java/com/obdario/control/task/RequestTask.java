package com.obdario.control.task;

import android.os.Handler;
import android.os.Looper;

import com.obdario.control.callback.ResultCallback;
import com.obdario.control.callback.ResultHolder;
import com.obdario.control.tools.AppLogs;

/**
 * 后台任务：第一个回调在后台线程里拿到参数容器（交付标志为 false）做请求；
 * 它用 publish/setResult/complete(holder)/postResult 放下结果，再用 complete()/notifyResult()/proceed()
 * 把结果交给第二个回调，在主线程运行（交付标志为 true）。
 */
public class RequestTask {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ResultHolder holder;
    private ResultHolder result;
    private ResultCallback backgroundCallback;
    private ResultCallback resultCallback;

    public RequestTask() {
    }

    public void setHolder(ResultHolder resultHolder) {
        this.holder = resultHolder;
    }

    public void setParam(ResultHolder resultHolder) {
        this.holder = resultHolder;
    }

    public void setCallback(ResultCallback callback) {
        this.backgroundCallback = callback;
        this.resultCallback = null;
    }

    public void setCallback(ResultCallback callback, ResultCallback callback2) {
        setCallbacks(callback, callback2);
    }

    public void setCallbacks(ResultCallback callback, ResultCallback callback2) {
        this.backgroundCallback = callback;
        this.resultCallback = callback2;
    }

    public void execute() {
        start();
    }

    public void start() {
        final ResultHolder param = holder != null ? holder : new ResultHolder();
        param.setTask(this);
        param.setDelivered(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (backgroundCallback != null) {
                        backgroundCallback.onResult(param);
                    }
                } catch (Exception e) {
                    AppLogs.logException(e);
                }
            }
        }, "RequestTask").start();
    }

    public synchronized void publish(ResultHolder resultHolder) {
        this.result = resultHolder;
    }

    public void setResult(ResultHolder resultHolder) {
        publish(resultHolder);
    }

    public void postResult(ResultHolder resultHolder) {
        publish(resultHolder);
    }

    public void complete(ResultHolder resultHolder) {
        publish(resultHolder);
    }

    /**
     * 把放下的结果（没有时为空容器）交给第二个回调
     */
    public void complete() {
        final ResultCallback callback = resultCallback;
        if (callback == null) {
            return;
        }
        final ResultHolder delivered;
        synchronized (this) {
            delivered = result != null ? result : new ResultHolder();
            result = null;
        }
        delivered.setTask(this);
        delivered.setDelivered(true);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(delivered);
            }
        });
    }

    public void notifyResult() {
        complete();
    }

    public void proceed() {
        complete();
    }
}
