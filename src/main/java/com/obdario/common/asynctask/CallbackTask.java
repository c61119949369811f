package com.obdario.common.asynctask;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.google.gson.Gson;
import com.obdario.callback.AsyncTaskCallback;

import org.json.JSONException;

/**
 * Base for tasks that report a BaseBean result to an AsyncTaskCallback. The listener is held
 * strongly for the task's lifetime.
 *
 * <p>Besides the AsyncTask hooks, subclasses may override beforeExecute / showLoading / onBeforeWork (run
 * before the work starts, in that order), loadInBackground (the background work) and
 * onTaskResult (a non-null result).
 */
public abstract class CallbackTask<Params, Result> extends AsyncTask<Params, Void, Result> {
	protected AsyncTaskCallback listener = null;

	protected Gson gson = new Gson();

	public CallbackTask(AsyncTaskCallback listener) {
		this.listener = listener;
	}

	@Override
	protected void onStart() {
		beforeExecute();
		showLoading();
		onBeforeWork();
	}

	/** Runs on the main thread before the work starts. */
	protected void beforeExecute() {
	}

	/** Runs on the main thread before the work starts; no loading indicator by default. */
	protected void showLoading() {
	}

	/** Runs on the main thread before the work starts. */
	protected void onBeforeWork() {
	}

	@Override
	protected Result runInBackground(Params[] params) throws JSONException {
		return loadInBackground(params);
	}

	/** The background work; null by default. */
	protected Result loadInBackground(Params[] params) throws JSONException {
		return null;
	}

	@Override
	protected void onPostExecute(Result result) {
		// Null results are dropped without a callback.
		if (null != result) {
			onTaskResult(result);
		}
	}

	/** A non-null result; by default a BaseBean is handed to the listener, anything else dropped. */
	protected void onTaskResult(Result result) {
		if (listener != null && result instanceof BaseBean) {
			listener.doAfterAscTask((BaseBean) result);
		}
	}
}
