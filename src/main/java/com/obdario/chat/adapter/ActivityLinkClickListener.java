/*
 * Click handler for an activity link: it routes the href in the entity's body through
 * SchemeRouter, using the adapter's activity. The code is the same as the banner listener's.
 */
package com.obdario.chat.adapter;

import android.view.View;

import com.obdario.chat.entity.ActivityEntity;
import com.obdario.common.firstshow.SchemeRouter;

class ActivityLinkClickListener implements View.OnClickListener {
    final ChatMessageAdapter adapter;
    final ActivityEntity entity;

    ActivityLinkClickListener(ChatMessageAdapter chatMessageAdapter, ActivityEntity activityEntity) {
        this.adapter = chatMessageAdapter;
        this.entity = activityEntity;
    }

    public void onClick(View view) {
        SchemeRouter.handleUrl(this.entity.getBody().getHref(), this.adapter.activity);
    }
}
