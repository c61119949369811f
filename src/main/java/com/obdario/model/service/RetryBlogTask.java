/*
 * Reports a blog publish failure after a one-second pause, then resets the service's publish state
 * for that blog: it broadcasts ACTION_BLOG_PUBLISH_FAILED with the id, clears the shared task list
 * and marks the blog as not publishing.
 */
package com.obdario.model.service;

import android.content.Intent;

import com.obdario.control.init.ApplicationBase;
import com.obdario.broadcast.IntentActions;

/**
 * 延时通知动态发布失败，并重置发布状态
 */
class RetryBlogTask implements Runnable {
    final IICallService service;
    final String blogId;

    RetryBlogTask(IICallService service, String blogId) {
        this.service = service;
        this.blogId = blogId;
    }

    @Override
    public void run() {
        try {
            // An interrupt during the sleep skips all three steps.
            Thread.sleep(1000L);

            String blogTaskId = blogId;
            Intent intent = new Intent(IntentActions.ACTION_BLOG_PUBLISH_FAILED);
            intent.putExtra("blogid", blogTaskId);
            ApplicationBase.instance.sendBroadcast(intent);

            if (service.taskList != null) {
                service.taskList.clear();
            }
            service.isPublishingMap.put(blogId, false);
        } catch (InterruptedException e) {
        }
    }
}
