/*
 * Lets IntentService subclasses post Runnables from the worker thread to the thread that ran
 * onCreate. post works only after onCreate has created the Handler.
 */
package com.obdario.common.service;

import android.app.IntentService;
import android.os.Handler;

public abstract class BaseTaskIntentService extends IntentService {
    private Handler mainHandler;

    public BaseTaskIntentService(String name) {
        super(name);
    }

    public void post(Runnable r) {
        mainHandler.post(r);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mainHandler = new Handler();
    }
}
