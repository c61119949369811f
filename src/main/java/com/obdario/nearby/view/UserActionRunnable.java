/*
 * Holds a user and three source strings so that running it posts one user action through
 * ApiClient.postUserAction. The user id is read when run, not when built, and the fragment
 * argument is not kept.
 */
package com.obdario.nearby.view;

import com.obdario.http.ApiClient;
import com.obdario.nearby.entity.UserBaseInfo;

class UserActionRunnable implements Runnable {
    final UserBaseInfo info;
    final String sourceType;
    final String sourceId;
    final String extraInfo;

    UserActionRunnable(NearByUserFragment fragment, UserBaseInfo info, String sourceType, String sourceId, String extraInfo) {
        this.info = info;
        this.sourceType = sourceType;
        this.sourceId = sourceId;
        this.extraInfo = extraInfo;
    }

    @Override
    public void run() {
        ApiClient.postUserAction(this.info.getUserid(), this.sourceType, this.sourceId, this.extraInfo);
    }
}
