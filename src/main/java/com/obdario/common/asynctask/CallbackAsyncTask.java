package com.obdario.common.asynctask;

import com.obdario.callback.AsyncTaskCallback;

/**
 * The settings task (see AfterBeanTask) under the name the call service starts it with: loads the
 * server's settings payload, stores it as the app's AfterBean and tells the listener, if any.
 */
public class CallbackAsyncTask extends AfterBeanTask {

	public CallbackAsyncTask(AsyncTaskCallback listener) {
		super(listener);
	}
}
