package com.obdario.common.asynctask;

import org.json.JSONException;

/**
 * All lifecycle hooks are final, so subclasses report only through the TaskListener. With no
 * listener set, every event is ignored. The background work is doInBackground, runInBackground or
 * doWork, whichever the subclass overrides.
 */
public abstract class ListenerTask<Params, Result> extends AsyncTask<Params, Void, Result> {
    private TaskListener<Result> listener;

    public final void setListener(TaskListener<Result> listener) {
        this.listener = listener;
    }

    @Override
    protected Result runInBackground(Params[] params) throws JSONException {
        return doWork(params);
    }

    /** The background work; null by default. */
    protected Result doWork(Params[] params) throws JSONException {
        return null;
    }

    @Override
    protected final void onCancelled() {
        if (listener != null) {
            listener.onCancel();
        }
    }

    @Override
    protected final void onProgressUpdate(Void... values) {
        if (listener != null) {
            listener.onProgress();
        }
    }

    @Override
    protected final void onPreExecute() {
        if (listener != null) {
            listener.onStart();
        }
    }

    @Override
    protected final void onPostExecute(Result result) {
        if (listener != null) {
            listener.onResult(result);
        }
    }

    /**
     * The start, progress and cancel hooks default to doing nothing; the result goes to
     * onPostExecute unless onResult is overridden.
     */
    public static class TaskListener<Result> {
        /**
         * 任务开始
         */
        protected void onStart() {
        }

        /**
         * 任务完成
         */
        protected void onResult(Result result) {
            onPostExecute(result);
        }

        /**
         * 任务完成（onResult 的另一名字）
         */
        protected void onPostExecute(Result result) {
        }

        /**
         * 任务进度更新
         */
        protected void onProgress() {
        }

        /**
         * 任务取消
         */
        protected void onCancel() {
        }
    }
}
