/*
 * Ties a task-list view to a network request. The constructor registers itself with the view, and
 * start() fetches the list. A worker thread performs the GET and sorts the answer into one of
 * three outcomes, and a main-thread handler passes that outcome to the view.
 */
package com.obdario.task.presenter;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.obdario.me.model.bean.TaskListBean;
import com.rensavio.android.sdk.net.NetError;

import org.json.JSONObject;

/**
 * Loads the task list in the background and hands it to the view on the main thread. After
 * detachView() late answers are dropped.
 */
public class TaskPresenterImpl implements TaskContract.TaskPresenter {

    private TaskContract.TaskView view;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public TaskPresenterImpl(TaskContract.TaskView view) {
        this.view = view;
        // Registers itself with the view at once, before any request runs.
        view.setPresenter(this);
    }

    @Override
    public void start() {
        requestTaskList();
    }

    @Override
    public void requestTaskList() {
        // Each call starts a new thread, so repeated calls can deliver their answers out of order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpNet.HttpResult result = new HttpNet().get(ApiClient.url(null, "activity", "/task_list.php"));
                deliver(result);
            }
        }).start();
    }

    private void deliver(HttpNet.HttpResult result) {
        TaskListBean bean = null;
        NetError failed = null;
        NetError error = null;
        // A null result reports code -1; a failed request, a non-200 status or an empty body
        // reports the status code. All of these go to onLoadError.
        if (result == null || !result.success || result.code != 200 || result.body == null || result.body.length() == 0) {
            error = new NetError(result == null ? -1 : result.code, "network error", null);
        } else {
            try {
                JSONObject json = new JSONObject(result.body);
                // A missing errno counts as 0, meaning success; a non-zero one is a failure that
                // carries the content text and the body.
                int errno = json.optInt("errno", 0);
                if (errno != 0) {
                    failed = new NetError(errno, json.optString("content"), result.body);
                } else {
                    bean = new Gson().fromJson(result.body, TaskListBean.class);
                }
            } catch (Exception e) {
                // Invalid JSON or a Gson failure becomes an error with code -2.
                error = new NetError(-2, "parse error", result.body);
            }
        }
        final TaskListBean loaded = bean;
        final NetError loadFailed = failed;
        final NetError loadError = error;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Checked on the main thread, so a view detached after the post is never called.
                if (view == null) {
                    return;
                }
                if (loadError != null) {
                    view.onLoadError(loadError);
                } else if (loadFailed != null) {
                    view.onLoadFailed(loadFailed);
                } else {
                    view.onTaskLoaded(loaded);
                }
            }
        });
    }

    @Override
    public void detachView() {
        view = null;
        // Also drops posted deliveries that have not run yet.
        mainHandler.removeCallbacksAndMessages(null);
    }
}
