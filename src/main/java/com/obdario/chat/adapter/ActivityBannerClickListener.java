/*
 * Click handler for an activity banner in the chat list: it passes the href in the entity's body
 * to SchemeRouter, with the adapter's activity as the context.
 */
package com.obdario.chat.adapter;

import android.view.View;

import com.obdario.chat.entity.ActivityEntity;
import com.obdario.common.firstshow.SchemeRouter;

class ActivityBannerClickListener implements View.OnClickListener {
    final ChatMessageAdapter adapter;
    final ActivityEntity entity;

    ActivityBannerClickListener(ChatMessageAdapter chatMessageAdapter, ActivityEntity activityEntity) {
        this.adapter = chatMessageAdapter;
        this.entity = activityEntity;
    }

    public void onClick(View view) {
        SchemeRouter.handleUrl(this.entity.getBody().getHref(), this.adapter.activity);
    }
}
