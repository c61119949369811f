package com.obdario.control.task;

import com.obdario.control.callback.ResultHolder;
import com.obdario.control.tools.AppLogs;

import java.util.ArrayList;
import java.util.List;

/**
 * 在后台线程依次把每个容器交给回调
 */
public class AsyncWorker {

    private WorkerCallback callback;

    private final List<ResultHolder> holders = new ArrayList<>();

    public void setCallback(WorkerCallback workerCallback) {
        this.callback = workerCallback;
    }

    public void addHolder(ResultHolder resultHolder) {
        holders.add(resultHolder);
    }

    public void execute() {
        final WorkerCallback workerCallback = callback;
        final List<ResultHolder> list = new ArrayList<>(holders);
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (ResultHolder holder : list) {
                    try {
                        if (workerCallback != null) {
                            workerCallback.onResult(holder);
                        }
                    } catch (Exception e) {
                        AppLogs.logException(e);
                    }
                }
            }
        }, "AsyncWorker").start();
    }
}
