/*
 * Runs an AsyncTask whose callback is held only through a weak reference, so a listener that has
 * been garbage collected receives nothing. On completion, a BaseBean result with errno 0 goes to
 * onSuccess. A nonzero errno is copied into errorInfo and passed to onError2. Any other result,
 * null included, gets onError2 with the default errorInfo.
 */
package com.rensavio.obdario.commonlibrary.asynctask;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.gson.GsonParser;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;

/**
 * 弱引用的异步任务，对AsyncTask做一层监听机制,状态改变回调给监听者
 */
public abstract class WeakAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
    private WeakReference<TaskCallback<Result>> listenerRef;  // 任务监听
    protected Gson gson = new Gson();
    protected final String taskTag = getClass().getSimpleName();
    protected NetResult errorInfo = new NetResult(404, "请求失败"); // 提示信息
    protected GsonParser resultInfo = new GsonParser();

    public WeakAsyncTask(TaskCallback<Result> callback) {
        // The task does not keep the callback alive: if the caller holds no other reference, it
        // may be collected before onPostExecute runs.
        listenerRef = new WeakReference<>(callback);
    }

    @Override
    protected void onPostExecute(Result result) {
        if (listenerRef != null) {
            TaskCallback<Result> listener = listenerRef.get();
            if (listener != null) {
                if (result instanceof BaseBean) {
                    BaseBean rs = (BaseBean) result;
                    if (rs.getErrno() == 0) {
                        listener.onSuccess(result);
                    } else {
                        errorInfo.setCode(rs.getErrno());
                        errorInfo.setMessage(rs.getContent());
                        listener.onError2(errorInfo);
                    }
                } else {
                    listener.onError2(errorInfo);
                }
            }
        }
    }
}
