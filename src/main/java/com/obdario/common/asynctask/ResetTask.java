/*
 * Sends a reset request and returns null, so CallbackTask's onPostExecute never reaches the
 * listener and the response is never read.
 */
package com.obdario.common.asynctask;

import com.obdario.callback.AsyncTaskCallback;
import com.obdario.http.ApiClient;

import org.json.JSONException;

public class ResetTask extends CallbackTask {
	public ResetTask(AsyncTaskCallback listener) {
		super(listener);
	}

	public static long lastRunTime = 0;

	@Override
	protected Object doInBackground(Object[] params) throws JSONException {
		ApiClient.requestReset();
		return null;
	}

	@Override
	protected void onCancelled() {

	}

}
