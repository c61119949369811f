/*
 * Sends the tapped quick message's content through the activity, then hides both the quick accost
 * list and its guide. The picker therefore closes after a single pick.
 */
package com.obdario.chat.activity;

import android.view.View;

import com.rensavio.obdario.commonlibrary.view.ItemClickBinder;
import com.rensavio.obdario.module.match.bean.MatchQuickMessageBean;

import base.android.app.util.CollectionUtils;

class MatchQuickMessageClickListener implements ItemClickBinder.OnItemClickListener<MatchQuickMessageBean> {
    final NewChatActivity activity;

    MatchQuickMessageClickListener(NewChatActivity newChatActivity) {
        this.activity = newChatActivity;
    }

    @Override
    public void OnItemClick(View view, MatchQuickMessageBean bean) {
        this.activity.sendQuickMessage(CollectionUtils.safeString(bean.getContent()));
        this.activity.quickAccostList.setVisibility(8);
        this.activity.quickMsgGuide.setVisibility(8);
    }
}
