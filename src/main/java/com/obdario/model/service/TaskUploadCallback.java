/*
 * Handles the result of uploading one task's file through AliOssHelper by updating shared service
 * state. On success it stores the returned URL in the DAO and in the task, sets upload state 2 and
 * posts message 4 with the task type to the UI handler. On failure it marks the network
 * unavailable, records a retry for the pending blog, retries publishing and clears the task list.
 */
package com.obdario.model.service;

import android.os.Message;

import com.rensavio.android.sdk.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.obdario.broadcast.DisplayOptions;
import com.obdario.dynamic.entity.TaskEntity;

class TaskUploadCallback implements AliOssHelper.UploadCallback {
    final IICallService service;
    final TaskEntity task;

    TaskUploadCallback(IICallService service, TaskEntity task) {
        this.service = service;
        this.task = task;
    }

    @Override
    public void onSuccess(String url, String key, String policy) {
        service.taskDao.updateNetPath(task.getTaskId(), url);
        task.setNetPath(url);
        task.setUpState(2);
        Message msg = new Message();
        msg.what = 4;
        msg.obj = task.getTaskType();
        service.uiHandler.sendMessage(msg);
    }

    @Override
    public void onFailure(String key, String policy) {
        service.networkAvailable = false;
        service.taskDao.updateNetPath(task.getTaskId(), DisplayOptions.pageSize);
        // With no pending blog, the retry time is written against task id 0 and the retry count is
        // 1.
        service.blogDao.updateRetryTime(service.pendingBlog != null ? service.pendingBlog.getTaskId() : 0, String.valueOf(System.currentTimeMillis()), service.pendingBlog != null ? service.pendingBlog.getRetrytime() + 1 : 1);
        service.retryPublishBlog(task.getTaskType());
        if (service.taskList != null) {
            service.taskList.clear();
        }
        ToastUtils.showBottom("发布失败，动态已存至草稿");
    }
}
