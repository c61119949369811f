/*
 * RxJava consumer that applies app events to the fragment's recent-message list. accept casts each
 * item to EventMsg and switches on its numeric type. Type 1000 reloads chat rooms and sets the
 * family list flag to "0". Type 1001 forwards a RecentmessageUpdate, 1002 copies friendliness
 * fields onto the matching peer, and 1003 copies the top flag onto the matching row. Other types
 * are ignored.
 */
package com.obdario.chat.activity.fragment;

import androidx.annotation.NonNull;

import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.entity.RecentmessageUpdate;
import com.obdario.chat.model.bean.ChatTopInfo;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.model.bean.FriendlyBean;
import com.obdario.common.util.StringUtils;

import io.reactivex.functions.Consumer;

class RecentMsgEventConsumer implements Consumer {
    final RecentMsgFragment fragment;

    RecentMsgEventConsumer(RecentMsgFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(@NonNull Object o) throws Exception {
        // Any item that is not an EventMsg makes this cast throw.
        EventMsg msg = (EventMsg) o;
        int type = msg.getType();
        // Loop index used by both case 1002 and case 1003; only one case runs per event, so it
        // always starts at 0.
        int i = 0;
        switch (type) {
            case 1000:
                fragment.loadChatRoomList(true);
                fragment.setFamilyListShow("0");
                break;
            case 1001:
                // Payloads of the wrong type are skipped without effect, as in cases 1002 and
                // 1003.
                if (msg.getMsg() instanceof RecentmessageUpdate) {
                    RecentmessageUpdate update = (RecentmessageUpdate) msg.getMsg();
                    fragment.updateRecentMessage(update);
                }
                break;
            case 1002:
                if (msg.getMsg() instanceof FriendlyBean) {
                    FriendlyBean friendly = (FriendlyBean) msg.getMsg();
                    // Stops at the first row whose user id matches. The in-memory copy is updated
                    // and stored as the peer's user info, then the list is refreshed.
                    if (friendly != null && fragment.recentMessages != null) {
                        for (; i < fragment.recentMessages.size(); i++) {
                            RecentMessage message = (RecentMessage) fragment.recentMessages.get(i);
                            if (message.getUserInfo() != null
                                    && StringUtils.nullToEmpty(message.getUserInfo().getUserid()).equals(friendly.getUserid())) {
                                message.getUserInfo().setMsglist_friendly(friendly.getMsglist_friendly());
                                message.getUserInfo().setMsglist_redheart_show(friendly.getMsglist_redheart_show());
                                message.getUserInfo().setFriendly(friendly.getFriendly());
                                fragment.dataService.updateUserInfo(message.getUserInfo());
                                fragment.notifyListChanged();
                                break;
                            }
                        }
                    }
                }
                break;
            case 1003:
                if (msg.getMsg() instanceof ChatTopInfo) {
                    ChatTopInfo topInfo = (ChatTopInfo) msg.getMsg();
                    // Matches on the row's own userid, not on its attached user info as case 1002
                    // does. A null userid compares as "", so it matches only an empty id.
                    for (; i < fragment.recentMessages.size(); i++) {
                        RecentMessage message = (RecentMessage) fragment.recentMessages.get(i);
                        if (StringUtils.nullToEmpty(message.getUserid()).equals(topInfo.getUserId())) {
                            message.setFlag_top(topInfo.getFlagTop());
                            // Only the adapter is notified here, not notifyListChanged as in case
                            // 1002.
                            if (fragment.adapter != null) {
                                fragment.adapter.notifyDataSetChanged();
                            }
                            break;
                        }
                    }
                }
                break;
            default:
                break;
        }
    }
}
