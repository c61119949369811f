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
