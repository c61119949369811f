/*
 * Tracks message retraction for the chat screen. sendMessageWithRetract sends a message with its
 * retract flag set and remembers that flag by message id. scheduleRetract records a send time;
 * five minutes after it, the stored message's retract flag changes from 1 to 2 and the change is
 * posted to the chat screen on the event bus. Pending timers are kept in a list so cancelAllTasks
 * can remove them together. The current chat and user ids are held for callers.
 */
package com.obdario.chat.utils;

import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.event2.RxEventBus;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.live.entity.UserExt;
import com.obdario.message.codec.ChatMessageJson;
import com.dorrerel.interfaces.DorrerelInterface;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.HashMap;
import java.util.LinkedList;

import app.text.CommonUtils;

public class RetractManager {
    private String currentChatId;

    private String currentUserId;

    /**
     * Every posted task is added here and only cleared by cancelAllTasks, so tasks that already
     * ran stay listed until then.
     */
    private LinkedList<RetractTask> pendingTasks;

    /**
     * Send time per message id, filled by scheduleRetract.
     */
    private HashMap<String, TimeBean> retractTimes;

    /**
     * Retract flag per message id, as sent by sendMessageWithRetract.
     */
    private HashMap<String, Integer> retractTypes;

    private Handler handler = new Handler();

    public static class TimeBean {
        private long time;

        public long getTime() {
            return time;
        }

        public TimeBean(long time) {
            this.time = time;
        }

        @Override
        public String toString() {
            return CommonUtils.appendLongChar(CommonUtils.newBuilderOne("TimeBean{time="), time, '}');
        }
    }

    /**
     * Inner class so run can reach the manager's retractMessage.
     */
    public class RetractTask implements Runnable {
        private String messageId;

        public RetractTask(String messageId) {
            this.messageId = messageId;
        }

        @Override
        public void run() {
            retractMessage(messageId);
        }
    }

    public RetractManager() {
        retractTimes = new HashMap<>();
        retractTypes = new HashMap<>();
        new Gson();
        currentChatId = "";
        currentUserId = "";
        pendingTasks = new LinkedList<>();
        String userId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
        ChatMessageDao.getInstance(userId);
    }

    private void retractMessage(String messageId) {
        if (TextUtils.isEmpty(messageId)) {
            return;
        }
        // Loaded again on each run from the stored user id key.
        ChatMessageDao chatMessageDao = CommonUtils.loadChatBean(ApplicationBase.instance, "userid");

        ChatMessage chatMessage = chatMessageDao.getMessageByMsgId(messageId);
        // Only a stored flag of 1 becomes 2; a message that is not found, has no extension or
        // already has another flag is left alone and no event is posted.
        if (chatMessage != null && chatMessage.getUserExt() != null && chatMessage.getUserExt().retract == 1) {
            chatMessage.getUserExt().retract = 2;
            chatMessageDao.addOrUpdate(chatMessage);
            // Event code 2 carries the updated message to listeners registered under the chat
            // activity's class name.
            RxEventBus.getInstance().post(NewChatActivity.class.getName(), new EventMsg(2, chatMessage));
        }
    }

    public boolean isRetractPending(String messageId) {
        // Ids that are missing or have a time of zero or less count as not pending.
        return retractTimes.get(messageId) != null && retractTimes.get(messageId).getTime() > 0;
    }

    public int getRetractType(String messageId) {
        // Ids never sent through sendMessageWithRetract give 0.
        return retractTypes.get(messageId) != null ? retractTypes.get(messageId) : 0;
    }

    public void removeRetractType(String messageId) {
        retractTypes.remove(messageId);
    }

    public void cancelAllTasks() {
        // Each queued task is removed from the handler before the list is emptied, so none of them
        // runs later.
        for (int i = 0; i < pendingTasks.size(); i++) {
            handler.removeCallbacks(pendingTasks.get(i));
        }
        pendingTasks.clear();
    }

    public String getCurrentChatId() {
        return currentChatId;
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    public void setCurrentChat(String chatId, String userId) {
        currentChatId = chatId;
        currentUserId = userId;
    }

    public void scheduleRetract(String retractMessageId, long time) {
        // An empty id or a non-positive time is not recorded, but the delay below is still
        // computed and acted on.
        if (!TextUtils.isEmpty(retractMessageId) && time > 0) {
            retractTimes.put(retractMessageId, new TimeBean(time));
        }
        // Five minutes after the send time, e.g. sent 120000 ms ago gives 300000 - 120000 = 180000
        // ms; sent six minutes ago gives a negative delay, so the retract runs at once.
        long delay = 1000 * 60 * 5 - (System.currentTimeMillis() - time);
        AppLogs.log(5, "Alex", "retract_reEditCD_time==" + delay);
        if (delay > 0) {
            RetractTask retractTask = new RetractTask(retractMessageId);
            pendingTasks.add(retractTask);
            handler.postDelayed(retractTask, delay);
        } else {
            retractMessage(retractMessageId);
        }
    }

    public ChatMessage sendMessageWithRetract(ChatMessage message, String receiverId, String query) {
        String type = "";
        // Maps commType to the kind the message is sent under; codes not listed send with an empty
        // kind.
        switch (message.getCommType()) {
            case 0:
                type = "Text";
                break;
            case 1:
                type = "Image";
                break;
            case 9:
                type = "PrivateImage";
                break;
            case 2:
                type = "Sound";
                break;
            case 10:
                type = "Video";
                break;
            case 7:
                type = "LongText";
            default: {
                break;
            }
        }
        if (message.getUserExt() == null) {
            message.setUserExt(new UserExt());
        }
        // Type 7 gets flag 1 and every other type 2; the flag goes into the outgoing payload and
        // is recorded by message id.
        if (message.getCommType() == 7) {
            message.getUserExt().retract = 1;
        } else {
            message.getUserExt().retract = 2;
        }
        retractTypes.put(message.getMsgID(), message.getUserExt().retract);
        DorrerelInterface.sendMessageByType(type, ChatMessageJson.buildClientMessage(message, type, query), receiverId);
        // Reset after sending, so the returned message carries flag 0 while retractTypes keeps the
        // sent value.
        message.getUserExt().retract = 0;
        return message;
    }

}
