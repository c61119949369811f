package com.obdario.common.asynctask;

/**
 * All lifecycle hooks are final, so subclasses report only through the TaskListener. With no
 * listener set, every event is ignored.
 */
public abstract class ListenerTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
    private TaskListener<Progress, Result> listener;

    public final void setListener(TaskListener<Progress, Result> listener) {
        this.listener = listener;
    }

    @Override
    protected final void onCancelled() {
        if (listener != null) {
            listener.onCancel();
        }
    }

    @Override
    protected final void onProgressUpdate(Progress... values) {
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
     * The start, progress and cancel hooks default to doing nothing.
     */
    public static class TaskListener<Progress, Result> {
        /**
         * 任务开始
         */
        protected void onStart() {
        }

        /**
         * 任务完成
         */
        protected void onResult(Result result) {
            throw null;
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
