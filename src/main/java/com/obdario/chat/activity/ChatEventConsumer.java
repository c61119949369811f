/*
 * Dispatches EventMsg events by an integer type to actions on the shared NewChatActivity:
 * reloading history, replacing an updated message, showing a retract notice, clearing, placing a
 * video call, unfollowing, and updating intimacy and friendly values on currentUser. Type 1 starts
 * an RxJava chain whose ChatHistoryEmitter and RecentListConsumer reach the activity back through
 * this consumer's activity field. Unknown types do nothing.
 */
package com.obdario.chat.activity;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.model.bean.FriendlyBean;
import com.obdario.common.util.StringUtils;
import com.obdario.control.util.ToastHelper;
import com.obdario.nearby.asynctask.UnfollowAsyncTask;

class ChatEventConsumer implements io.reactivex.functions.Consumer<Object> {
    final NewChatActivity activity;

    ChatEventConsumer(NewChatActivity activity) {
        this.activity = activity;
    }

    /**
     * The item must be an EventMsg; anything else makes the cast throw.
     */
    @Override
    public void accept(@NonNull Object o) throws Exception {
        EventMsg msg = (EventMsg)o;
        switch (msg.getType()) {
            case 1:
            {
                activity.startTime = System.currentTimeMillis();
                activity.searchLongId = -1;
                // History is read on an io thread and handed to RecentListConsumer on the main
                // thread, where the adapter can be touched.
                io.reactivex.Observable.create(new ChatHistoryEmitter(this))
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new RecentListConsumer(this));
                break;
            }
            case 2:
                if (msg.getMsg() instanceof ChatMessage) {
                    ChatMessage chatMessage = (ChatMessage) msg.getMsg();
                    if (chatMessage != null) {
                        if (activity.chatAdapter != null && activity.chatAdapter.getMessages() != null) {
                            for (int i = 0; i < activity.chatAdapter.getMessages().size(); i++) {
                                ChatMessage oldMsg = (ChatMessage) activity.chatAdapter.getMessages().get(i);
                                // Messages with an empty ID are never matched. Removing and then
                                // adding at the same index keeps the list size and order while
                                // swapping in the new object, and each match triggers a refresh.
                                if (!TextUtils.isEmpty(oldMsg.getMsgID()) && oldMsg.getMsgID().equals(chatMessage.getMsgID())) {
                                    activity.chatAdapter.getMessages().remove(i);
                                    activity.chatAdapter.getMessages().add(i, chatMessage);
                                    activity.chatAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                }
                break;
            case 3:
                activity.showRetractDialog("消息已撤回");
                break;
            case 4:
                activity.clearMessages();
                break;
            case 5:
                // Matched chats in chat mode may place a video call only when there is a pending
                // call or isBlocked is set; otherwise a toast names the unlock minutes. Other
                // chats call directly.
                if (activity.fromMatch && UserConstants.getchatMode()) {
                    if (activity.hasPendingCall || activity.isBlocked) {
                        activity.sendVideoChat(NewChatActivity.targetUserId);
                    } else {
                        ToastHelper.getInstance().show(activity, "通话超过" + activity.getUnlockMinutes() + "分钟才能邀请认证", 1);
                    }
                } else {
                    activity.sendVideoChat(NewChatActivity.targetUserId);
                }
                break;
            case 6:
                new UnfollowAsyncTask(activity).executeTask(new String[]{
                        NewChatActivity.targetUserId, ""
                });
                break;
            case 7:
                if (msg.getMsg() instanceof String) {
                    // Returns early, leaving the flag unchanged, when there is no user or no
                    // intimacy config; a null string is stored as empty.
                    if (activity.currentUser == null) return;
                    if (activity.currentUser.getIntimacy_conf() == null) return;
                    String friendly = (String) msg.getMsg();
                    activity.currentUser.getIntimacy_conf().setIs_intimacy(StringUtils.emptyIfNull(friendly));
                }
                break;
            case 8:
                if (msg.getMsg() instanceof FriendlyBean) {
                    FriendlyBean friendlyBean = (FriendlyBean) msg.getMsg();
                    if (friendlyBean == null) return;
                    if (activity.currentUser == null) return;
                    // A null friendly value is stored as an empty string.
                    activity.currentUser.setFriendly(StringUtils.emptyIfNull(friendlyBean.getFriendly()));
                }
                break;
            default:
                break;
        }
    }
}
