package com.rensavio.obdario.commonlibrary.asynctask;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.google.gson.Gson;

/**
 * 非弱引用的异步任务，对AsyncTask做一层监听机制,状态改变回调给监听者
 */

public abstract class StrongAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
    /**
     * The callback is held strongly, so it stays reachable until the task has posted its result.
     */
    protected TaskCallback<Result> listener = null;
    protected Gson gson = new Gson();
    protected final String taskTag = getClass().getSimpleName();
    protected NetResult errorInfo = new NetResult(404, "请求失败"); // 提示信息

    public StrongAsyncTask(TaskCallback<Result> callback) {
        listener = callback;
    }

    /**
     * The background work runs in loadInBackground unless a task overrides doInBackground itself.
     */
    @Override
    protected Result doInBackground(Params... params) throws Exception {
        return loadInBackground(params);
    }

    /**
     * The task's background work; the default does nothing and gives no result.
     */
    protected Result loadInBackground(Params... params) throws Exception {
        return null;
    }

    /**
     * Called on the main thread when the task was cancelled (instead of onPostExecute).
     */
    protected void onCancel() {
    }

    @Override
    protected void onCancelled() {
        onCancel();
    }

    @Override
    protected void onPostExecute(Result result) {
        // A null result or one that is not a BaseBean reports errorInfo's preset 404; only errno 0
        // counts as success.
        if (listener != null && result != null) {
            if (result instanceof BaseBean) {
                BaseBean rs = (BaseBean) result;
                if (rs.getErrno() == 0) {
                    listener.onSuccess(result);
                } else {
                    // The single errorInfo of this task is overwritten with the server's errno and
                    // content.
                    errorInfo.setCode(rs.getErrno());
                    errorInfo.setMessage(rs.getContent());
                    listener.onError2(errorInfo);
                }
            } else {
                listener.onError2(errorInfo);
            }
        } else {
            if (listener != null) {
                listener.onError2(errorInfo);
            }
        }
    }
}
