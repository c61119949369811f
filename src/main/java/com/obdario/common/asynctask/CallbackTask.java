package com.obdario.common.asynctask;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.google.gson.Gson;
import com.obdario.callback.AsyncTaskCallback;

/**
 * Base for tasks that report a BaseBean result to an AsyncTaskCallback. The listener is held
 * strongly for the task's lifetime.
 */
public abstract class CallbackTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
	protected AsyncTaskCallback listener = null;

	protected Gson gson = new Gson();

	public CallbackTask(AsyncTaskCallback listener) {
		this.listener = listener;
	}

	@Override
	protected void onPostExecute(Result result) {
		// Null results and results that are not BaseBean are dropped without a callback.
		if (listener != null && null != result) {
			if (result instanceof BaseBean)
				listener.doAfterAscTask((BaseBean) result);
		}
	}
}
