package com.obdario.task.presenter;

import com.obdario.me.model.bean.TaskListBean;
import com.rensavio.android.sdk.net.NetError;

/**
 * 任务列表页与其 presenter 之间的约定。
 */
public interface TaskContract {

    interface TaskView {
        void setPresenter(TaskPresenter presenter);

        void onTaskLoaded(TaskListBean result);

        /** The server answered with a non-zero errno. */
        void onLoadFailed(NetError error);

        /** The request itself failed (no answer, bad status or unreadable body). */
        void onLoadError(NetError error);
    }

    interface TaskPresenter {
        void start();

        void requestTaskList();

        void detachView();
    }
}
