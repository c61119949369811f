/*
 * Runnable that sends a report on a blog target by calling ApiClient.report with the user's id,
 * the target id, the reason and the type "blog".
 */
package com.obdario.dynamic.adapter;

import com.obdario.http.ApiClient;
import com.obdario.user.model.UserInfo;

class BlogUserTask implements Runnable {
    final UserInfo user;
    final String targetId;
    final String reason;

    BlogUserTask(BlogMyListAdapter blogMyListAdapter, UserInfo user, String targetId, String reason) {
        this.user = user;
        this.targetId = targetId;
        this.reason = reason;
    }

    @Override
    public void run() {
        ApiClient.report(user.getUserid(), targetId, reason, "blog");
    }
}
