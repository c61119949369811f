package com.obdario.common.manager;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.obdario.broadcast.IntentActions;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.message.ChatModuleManager;
import com.obdario.common.event2.RxEventBus;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.message.codec.ChatMessageJson;
import com.obdario.model.entity.UserSet;
import com.obdario.model.receiver.AppCommonReceiver;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hub of the incoming chat messages: it reads the SIP/IM messages, stores the chat ones and hands
 * them to the registered chat screens, and holds the state the chat screens share.
 * <p>
 * listeners, chatMessageListeners, chatListeners and messageListeners are one list under the
 * names the screens use; a screen adds itself when created and removes itself when destroyed.
 */
public class ActivityManager2 {

    /** A chat screen that wants incoming messages and read receipts (on the main thread). */
    public interface ChatMessageListener {
        void onChatMessage(ChatMessage chatMessage);

        void onReadMessage(String msgId);
    }

    public static final List<ChatMessageListener> listeners = new CopyOnWriteArrayList<ChatMessageListener>();
    public static final List<ChatMessageListener> chatMessageListeners = listeners;
    public static final List<ChatMessageListener> chatListeners = listeners;
    public static final List<ChatMessageListener> messageListeners = listeners;

    /** Notification channel of chat messages. */
    public static String chatChannelId = "chat_message";

    /** Data a settings screen keeps between visits; cleared on password change. */
    public static Object cachedData;

    public static ActivityManager2 instance;

    /** Users whose chat screen is masked (user id -> true), saved by CommonUtils.saveMaskUserIds. */
    public final HashMap<String, Boolean> activityMap = new HashMap<String, Boolean>();

    /** Online state of users by user id. */
    public final ConcurrentHashMap<String, Boolean> userStates = new ConcurrentHashMap<String, Boolean>();

    private UserSet userSet;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized ActivityManager2 getInstance() {
        if (instance == null) {
            instance = new ActivityManager2();
        }
        return instance;
    }

    /** Delivers a SIP/IM intent to the app's receiver, as its broadcast would. */
    public void handleIntent(Context context, Intent intent) {
        new AppCommonReceiver().onReceive(context, intent);
    }

    public void dispatchIntent(Context context, Intent intent) {
        handleIntent(context, intent);
    }

    /**
     * An incoming SIP message ("sipMessage" from "from"): a chat message is stored and handed to
     * the chat screens; a read receipt (cmd ReadMsg) goes to them as onReadMessage. Other
     * commands are left to their own receivers.
     */
    public void handleSipMessage(Context context, Intent intent) {
        if (intent == null || !IntentActions.sipMessageAction.equals(intent.getAction())) {
            return;
        }
        // Bodies travel Base64-encoded (SipManager.sendMessageByType encodes them for SIP and IM).
        String body = com.dorrerel.tools.Base64.decodeStr(intent.getStringExtra("sipMessage"), 2);
        String from = intent.getStringExtra("from");
        if (body == null || body.indexOf('{') < 0) {
            return;
        }
        String cmd = "";
        String readId = null;
        try {
            JSONObject json = new JSONObject(body.substring(body.indexOf('{'), body.lastIndexOf('}') + 1));
            cmd = json.optString("cmd", "");
            readId = json.optString("ReadID", null);
        } catch (Exception e) {
            return;
        }
        if ("ReadMsg".equals(cmd)) {
            if (readId != null) {
                notifyRead(readId);
            }
            return;
        }
        final ChatMessage message = ChatMessageJson.parseMessage(body, from);
        if (message == null) {
            return;
        }
        ChatModuleManager.getInstance().saveMessage(message);
        runOnMain(new Runnable() {
            @Override
            public void run() {
                for (ChatMessageListener listener : listeners) {
                    listener.onChatMessage(message);
                }
            }
        });
        if (context != null) {
            context.sendBroadcast(new Intent(IntentActions.msgRefreshChatList));
        }
        notifyUnreadCleared();
    }

    private void notifyRead(final String msgId) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                for (ChatMessageListener listener : listeners) {
                    listener.onReadMessage(msgId);
                }
            }
        });
    }

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /** Asks the main tab screen to recount the message badge (its event 1009). */
    public void notifyUnreadCleared() {
        RxEventBus.getInstance().post("com.obdario.view.activity.MainTabActivity", new EventMsg(1009, null));
    }

    /** The user opened a chat: the message notifications are removed. */
    public void refresh() {
        cancelNotifications();
    }

    /** All messages were read or deleted: notifications go and the badge is recounted. */
    public void clearAll() {
        cancelNotifications();
        notifyUnreadCleared();
    }

    /** Closes the chat screens that are open. */
    public void clearStack() {
        for (ChatMessageListener listener : listeners) {
            if (listener instanceof Activity) {
                ((Activity) listener).finish();
            }
        }
    }

    private void cancelNotifications() {
        Context context = com.obdario.control.init.ApplicationBase.instance;
        if (context == null) {
            return;
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.cancelAll();
        }
    }

    /** The user's settings as last saved on the settings screen. */
    public void update(UserSet userSet) {
        this.userSet = userSet;
    }

    public void saveUserSetting(UserSet userSet) {
        update(userSet);
    }

    public UserSet getUserSet() {
        return userSet;
    }
}
