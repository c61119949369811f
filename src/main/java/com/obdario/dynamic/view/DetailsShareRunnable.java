/*
 * Background task that reports a share of a blog to the server through ApiClient.shareContent,
 * tagged with the content type "blog".
 */
package com.obdario.dynamic.view;

import com.obdario.http.ApiClient;
import com.obdario.user.model.UserInfo;

class DetailsShareRunnable implements Runnable {
    final UserInfo userInfo;
    final String contentId;
    final String shareChannel;

    DetailsShareRunnable(Dynamic_Details_Activity dynamic_Details_Activity, UserInfo userInfo, String str, String str2) {
        this.userInfo = userInfo;
        this.contentId = str;
        this.shareChannel = str2;
    }

    @Override
    public void run() {
        // The user id is read from userInfo when the task runs, not when the task is built.
        ApiClient.shareContent(this.userInfo.getUserid(), this.contentId, this.shareChannel, "blog");
    }
}
