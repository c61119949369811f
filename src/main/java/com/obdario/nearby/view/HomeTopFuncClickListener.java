/*
 * Handles taps on the home top-function grid. The tapped item loses its matching and badge marks
 * and its badge state is saved. An event then reports whether any item still shows a badge.
 * Finally the item's tag picks the action: random chat starts match type 0, random video chat
 * starts type 1, and any other nonempty tag goes to SchemeRouter.
 */
package com.obdario.nearby.view;

import android.view.View;

import base.android.common.util.CollectionUtils;

import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.common.firstshow.SchemeRouter;
import com.obdario.nearby.entity.HomeTopFucEntity;

import java.util.Iterator;

class HomeTopFuncClickListener implements BaseQuickAdapter.OnItemClickListener {
    final NearByActivityNew activity;

    HomeTopFuncClickListener(NearByActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        HomeTopFucEntity item = (HomeTopFucEntity)adapter.getData().get(position);
        item.setMatching(false);
        item.setShowBadge(false);
        this.activity.topFucAdapter.notifyItemChanged(position);
        String tag = item.getTag();
        this.activity.saveTopFucBadge(item.getTitle(), false);

        // The saved badge states of all items are ORed together, so the event carries true if at
        // least one badge remains. For example, items with states false and true give true, and
        // short-circuiting skips the lookups after the first true.
        boolean badgeShown = false;
        Iterator iterator = this.activity.topFucAdapter.getData().iterator();

        while(iterator.hasNext()) {
            HomeTopFucEntity entity = (HomeTopFucEntity)iterator.next();
            badgeShown = badgeShown || this.activity.isTopFucBadgeShown(entity.getTitle());
        }

        EventBusHelper.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0003", Boolean.valueOf(badgeShown)));
        // An empty tag does nothing beyond the badge updates above.
        if (CollectionUtils.isEmpty(tag)) {
        } else if (tag.startsWith("obdario://randomchat")) {
            this.activity.checkMatchType(this.activity, 0);
        } else if (tag.startsWith("obdario://randomVideoChat")) {
            this.activity.checkMatchType(this.activity, 1);
        } else {
            SchemeRouter.handleUrl(item.getTag(), this.activity);
        }
    }
}
