/*
 * Routes a tap on a recent-message row to the screen that row stands for. onItemClick first
 * dispatches on the row's viewType: 5 is ignored, 6 routes by the current match tag, 4 opens
 * family, 2 opens the chat room hall and 3 opens the friends list. Ordinary rows then have their
 * unread count cleared and get a chat screen chosen by user id, message id or room id. Every path
 * that reaches the end refreshes the list through notifyListChanged.
 */
package com.obdario.chat.activity.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.rensavio.obdario.commonlibrary.view.refresh.adapter.BaseRensaVioAdapter;
import com.rensavio.obdario.commonlibrary.view.refresh.adapter.OnItemClickListener;
import com.rensavio.obdario.module.match.cache.MatchObjectCache;
import com.obdario.chat.activity.ChatActivity;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.activity.RecentStrangerChatActivityNew;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chatroom.activity.ChatRoomChatActivity;
import com.obdario.chatroom.activity.ChatRoomListActivity;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.firstshow.SchemeRouter;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.EventTracker;
import com.obdario.family.activity.FamilyActivity;
import com.obdario.me.view.activity.FriendsActivity;
import com.obdario.view.activity.VisitorRecordActivity;

class RecentMsgItemClickListener implements OnItemClickListener {
    final RecentMsgFragment fragment;

    RecentMsgItemClickListener(RecentMsgFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(BaseRensaVioAdapter adapter, View view, int position) {
        // The row comes from the adapter's data, not from fragment.recentMessages, so position
        // must index the adapter's list.
        RecentMessage message = (RecentMessage) adapter.getData().get(position);
        // Nothing happens while chatDao is null, even for rows that never use it.
        if (fragment.chatDao != null && message != null) {
            int viewType = message.viewType;
            if (viewType == 5) {
                return;
            }
            // With no current match, a viewType 6 row falls through and is handled as an ordinary
            // message.
            if (viewType == 6 && MatchObjectCache.getInstance().getCurrentMatch() != null) {
                SchemeRouter.handleUrl(MatchObjectCache.getInstance().getCurrentMatch().getTag(), fragment.getActivity());
                return;
            }
            int itemType = message.viewType;
            if (itemType == 4) {
                Intent intent = new Intent(fragment.getActivity(), FamilyActivity.class);
                fragment.startActivity(intent);
                return;
            }
            if (itemType == 2) {
                // More than one hall room opens the room list; otherwise a non-blank roomId opens
                // that single room directly. If roomId is blank, nothing opens, but the method
                // still returns without refreshing the list.
                if (fragment.chatRoomList != null && fragment.countHallRooms() > 1) {
                    Intent intent = new Intent(fragment.getActivity(), ChatRoomListActivity.class);
                    fragment.startActivity(intent);
                } else if (!StringUtils.isBlank(fragment.roomId)) {
                    Intent intent = new Intent(fragment.getActivity(), ChatRoomChatActivity.class);
                    intent.putExtra("room_id", fragment.roomId);
                    intent.putExtra("type", 1);
                    fragment.startActivity(intent);
                    // After the room opens, the row text is rewritten with roomUserCount inserted
                    // into fixed text, but only when a count and a chat room row both exist.
                    if (StringUtils.isNotEmpty(fragment.roomUserCount) && fragment.chatRoomMessage != null) {
                        fragment.chatRoomMessage.setMessage("\u5df2\u6709" + fragment.roomUserCount
                                + "\u4eba\u5728\u8fd9\u91cc\u55e8~");
                    }
                    fragment.clearChatRoomAtMe(true);
                    fragment.refreshChatRoomItem();
                }
                return;
            }
            if (itemType == 3) {
                // Starts the friends screen from fragment.mContext rather than getActivity, then
                // records the QMDR event.
                Intent intent = new Intent(fragment.mContext, FriendsActivity.class);
                intent.putExtra("name", "intimacy");
                fragment.mContext.startActivity(intent);
                EventTracker.onEvent("QMDR");
                return;
            }
            // The 18880 row, which opens RecentStrangerChatActivityNew below, keeps its unread
            // count; every other row is reset to 0 before opening.
            if (!"18880".equals(message.getMsgID())) {
                message.setNewNum(0);
            }
            // Distances below 0.01 km are shown as 0.01 km
            String distance = "" + (!(message.getDistance() < 0.01) ? message.getDistance() : 0.01) + "km";
            // Ids that CheckNumberIsMishu accepts skip NewChatActivity. Id 9001 opens the visitor
            // record screen, and the rest open ChatActivity with the same extras as a normal chat.
            if (UserConstants.CheckNumberIsMishu(message.getUserid())) {
                if ("9001".equals(message.getUserid())) {
                    fragment.getActivity().startActivity(new Intent(fragment.getActivity(), VisitorRecordActivity.class));
                } else {
                    Intent intent = new Intent();
                    intent.setClass(fragment.getActivity(), ChatActivity.class);
                    intent.putExtra("userid", message.getUserid());
                    intent.putExtra("friendShowName", message.getShowName());
                    intent.putExtra("distance", distance);
                    fragment.getActivity().startActivity(intent);
                }
            } else if ("18880".equals(message.getMsgID())) {
                Intent intent = new Intent();
                intent.setClass(fragment.getActivity(), RecentStrangerChatActivityNew.class);
                fragment.getActivity().startActivity(intent);
            } else if (!TextUtils.isEmpty(message.getRoomID())) {
                if (ApplicationBase.getUserInfo().getFamily() != null
                        && !StringUtils.isEmpty(ApplicationBase.getUserInfo().getFamily().getMessageroomid())) {
                    Intent intent = new Intent(fragment.getActivity(), ChatRoomChatActivity.class);
                    intent.putExtra("room_id", ApplicationBase.getUserInfo().getFamily().getMessageroomid());
                    intent.putExtra("familyid", ApplicationBase.getUserInfo().getFamily().getId());
                    intent.putExtra("chatroom_name", StringUtils.nullToEmpty(ApplicationBase.getUserInfo().getFamily().getName()));
                    intent.putExtra("pic_background", StringUtils.nullToEmpty(ApplicationBase.getUserInfo().getFamily().getLogo()));
                    intent.putExtra("type", 0);
                    fragment.startActivity(intent);
                    fragment.refreshFamilyMsgUnRead();
                }
            } else {
                Intent intent = new Intent();
                intent.setClass(fragment.getActivity(), NewChatActivity.class);
                intent.putExtra("userid", message.getUserid());
                intent.putExtra("friendShowName", message.getShowName());
                intent.putExtra("distance", distance);
                fragment.getActivity().startActivity(intent);
            }
            fragment.notifyListChanged();
        }
    }
}
