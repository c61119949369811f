/*
 * Runnable that sends a greeting for the given user with the two texts and the "card" source tag.
 */
package com.obdario.nearby.view;

import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.http.ApiClient;

class UserCardActionRunnable implements Runnable {
    final UserBaseInfo info;
    final String firstText;
    final String secondText;

    UserCardActionRunnable(YinYuanFragment yinYuanFragment, UserBaseInfo userBaseInfo, String str, String str2) {
        this.info = userBaseInfo;
        this.firstText = str;
        this.secondText = str2;
    }

    @Override
    public void run() {
        ApiClient.sendGreeting(this.info.getUserid(), this.firstText, this.secondText, "card");
    }
}
