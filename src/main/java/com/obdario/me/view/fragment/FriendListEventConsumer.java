/*
 * Reacts to event-bus messages for the friend list page. Type 1 first has the fragment show its
 * cached friends and then calls loadFriendList, so cached entries are shown before the list is
 * loaded again. Other types are ignored.
 */
package com.obdario.me.view.fragment;

import androidx.annotation.NonNull;

import com.obdario.common.model.bean.EventMsg;

/**
 * Description:好友列表页面事件消息监听器
 */

class FriendListEventConsumer implements io.reactivex.functions.Consumer {
    final FriendListFragment fragment;

    FriendListEventConsumer(FriendListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(@NonNull Object o) throws Exception {
        EventMsg eventMsg = (EventMsg) o;
        int type = eventMsg.getType();
        switch (type) {
            case 1: // 刷新好友列表数据
                fragment.showCachedFriends();
                fragment.loadFriendList();
                break;
        }
    }
}
