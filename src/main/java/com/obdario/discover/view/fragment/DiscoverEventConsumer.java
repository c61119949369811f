/*
 * Reacts to EventMsg events posted on the bus under DiscoverFragment's class name, reading and
 * updating the fragment's package-visible items and adapter. Type 1 redraws the list and forwards
 * event 1007 to the main tab screen. Type 2 shows a pending @-mention. Types 3 and 4 copy the
 * current match state of the two searching screens into the matching menu entry before redrawing,
 * and other types are ignored.
 */
package com.obdario.discover.view.fragment;

import androidx.annotation.NonNull;

import com.obdario.common.event2.RxEventBus;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.discover.model.bean.DiscoverBean.DiscoverDataBean;
import com.obdario.match.activity.BoySearchingActivity;
import com.obdario.match.activity.BoyVideoTalkSearchingActivity;
import com.obdario.view.activity.MainTabActivity;

import io.reactivex.functions.Consumer;

class DiscoverEventConsumer implements Consumer {
    final DiscoverFragment fragment;

    DiscoverEventConsumer(DiscoverFragment discoverFragment) {
        this.fragment = discoverFragment;
    }

    @Override
    public void accept(@NonNull Object event) throws Exception {
        // Any object on this channel that is not an EventMsg fails this cast and makes accept
        // throw.
        EventMsg eventMsg = (EventMsg) event;
        switch (eventMsg.getType()) {
            case 1: // 刷新列表并通知主页面
                this.fragment.adapter.notifyDataSetChanged();
                RxEventBus.getInstance().post(MainTabActivity.class.getName(), new EventMsg(1007, null));
                return;
            case 2: //@ 信息
                this.fragment.handleAtMeMessages();
                return;
            case 3: // randomVideoChat 匹配状态
                // Only the first item whose type is randomVideoChat is updated, because the loop
                // stops there; rows that are not menu entries, such as the ad banner, are skipped.
                for (Object item : this.fragment.items) {
                    if (!(item instanceof DiscoverDataBean)) {
                        continue;
                    }
                    DiscoverDataBean discoverDataBean = (DiscoverDataBean) item;
                    if ("randomVideoChat".equals(discoverDataBean.getType())) {
                        discoverDataBean.setMatching(BoyVideoTalkSearchingActivity.isMatchInProgress);
                        break;
                    }
                }
                this.fragment.adapter.notifyDataSetChanged();
                return;
            case 4: // randomchat 匹配状态
                for (Object item : this.fragment.items) {
                    if (!(item instanceof DiscoverDataBean)) {
                        continue;
                    }
                    DiscoverDataBean discoverDataBean = (DiscoverDataBean) item;
                    if ("randomchat".equals(discoverDataBean.getType())) {
                        // The randomchat entry mirrors BoySearchingActivity.isCallConnected as
                        // read at the moment the event arrives.
                        discoverDataBean.setMatching(BoySearchingActivity.isCallConnected);
                        break;
                    }
                }
                this.fragment.adapter.notifyDataSetChanged();
                return;
            default:
                return;
        }
    }
}
