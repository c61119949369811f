/*
 * Base for tasks that report a BaseBean to an AsyncTaskCallback held through a WeakReference, so a
 * pending task does not keep its callback alive. onPostExecute skips null and non-BaseBean
 * results. It also skips the call if the callback has already been collected.
 */
package com.obdario.common.asynctask;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.google.gson.Gson;
import com.obdario.callback.AsyncTaskCallback;

import java.lang.ref.WeakReference;

public abstract class WeakCallbackTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
    private WeakReference<AsyncTaskCallback> listenerRef;

    protected Gson gson = new Gson();

    public WeakCallbackTask(AsyncTaskCallback callback) {
        listenerRef = new WeakReference<>(callback);
    }

    @Override
    protected void onPostExecute(Result result) {
        if (listenerRef != null && result instanceof BaseBean) {
            AsyncTaskCallback listener = listenerRef.get();
            if (listener != null) {
                listener.doAfterAscTask((BaseBean) result);
            }
        }
    }
}
