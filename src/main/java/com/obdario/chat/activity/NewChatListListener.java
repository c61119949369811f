/*
 * Paging listener for the chat list. Load-more fetches messages past the last loaded one, using
 * its database id as the anchor. Refresh loads earlier messages. Both share startTime and
 * searchLongId with the activity.
 */
package com.obdario.chat.activity;

import android.annotation.TargetApi;
import android.text.TextUtils;

import com.rensavio.android.sdk.log.Logger;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.view.customView.XListView;
import com.obdario.control.tools.AppLogs;

class NewChatListListener implements XListView.OnXListViewListener {
    final NewChatActivity activity;

    NewChatListListener(NewChatActivity newChatActivity) {
        this.activity = newChatActivity;
    }

    @Override
    public void onLoadMore() {
        AppLogs.log(5, "Morgan", "onLoadMore");
        // No paging happens while a call user is set. stopLoadMore is skipped here, so the footer
        // stays in its loading state.
        if (!TextUtils.isEmpty(NewChatActivity.currentCallUserId)) {
            return;
        }
        if (activity.chatAdapter.getMessages() != null && activity.chatAdapter.getMessages().size() > 0) {
            // The last adapter message is the anchor, and its createTime becomes startTime.
            ChatMessage chatMessage = (ChatMessage) activity.chatAdapter.getMessages().get(activity.chatAdapter.getMessages().size() - 1);
            activity.startTime = chatMessage.getCreateTime();
            // Messages not yet given a row id (≤ 0) are looked up by message id. If none is found,
            // loading stops without fetching.
            if (chatMessage.getDbLongId() <= 0) {
                Logger.debugBusinessReport("NewChatActivity", "消息排序", "数据库ID 没有", false);
                ChatMessage chatMessage2 = activity.getChatMessageDao().findMessage(chatMessage.getMsgID());
                if (chatMessage2 == null) {
                    activity.messageList.stopLoadMore();
                    return;
                }
                activity.searchLongId = chatMessage2.getDbLongId();
            } else {
                activity.searchLongId = chatMessage.getDbLongId();
            }
            Logger.debugBusinessReport("NewChatActivity", "数据库", new StringBuilder("chatMessage:").append(chatMessage.getDbLongId()).append(",searchLongId:").append(activity.searchLongId).toString(), false);
            // loadSearchMessages reads searchLongId, so it must be set first.
            activity.loadSearchMessages();
        }
        // Reached on an empty list too, so load-more always ends here except on the early exits.
        activity.messageList.stopLoadMore();
    }

    @Override
    @TargetApi(21)
    public void onRefresh() {
        AppLogs.log(5, "Morgan", new StringBuilder("getCreateTime=onRefresh==").append(activity.startTime).toString());
        // Logs startTime before delegating to loadPreviousMessages.
        activity.loadPreviousMessages();
    }
}
