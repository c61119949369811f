// Stand-in for the NetEase IM SDK (NIM 6.x-8.x API; not served): the in-process hub behind it.
// It is not part of the SDK's API: it keeps the logged-in account, the observers the app
// registers, per-account inboxes, chat rooms and teams, and passes messages between the app's
// own users in this process. A message to an account that is logged in here is delivered at once
// (on the main thread) to its receive observers; otherwise it waits in that account's inbox
// until the account logs in. Chat-room messages reach the accounts that entered the room.
// Another user's client can be played by a test through sendAs(...).
package com.netease.nimlib;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.SystemMessageObserver;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.SystemMessage;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Message sends go through route(), which builds one received copy per recipient with received()
 * and passes it to deliver(); custom notifications go straight to deliverNotification(). Both fire
 * observers on the main thread only when the recipient is the logged-in account and a matching
 * observer is registered. Otherwise the item is parked in that account's inbox, which flushInbox()
 * empties after login or when a receive or notification observer is registered. Calls return
 * Future objects that post to their callback on the main thread once both the outcome and the
 * callback are set. Nothing goes over a network, so unlike the real SDK no step waits on a server
 * or depends on connectivity.
 */
public final class NimHub {

    /** Builds the server's reply (callback extension JSON) for a sent message; null for none. */
    public interface CallbackExtensionProvider {
        String replyFor(IMMessage message);
    }

    private static final NimHub INSTANCE = new NimHub();

    public static NimHub get() {
        return INSTANCE;
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean initialized;
    public boolean notificationOn = true;
    private StatusCode status = StatusCode.UNLOGIN;
    private String account;
    private MsgAttachmentParser parser;
    private CallbackExtensionProvider callbackExtensionProvider;

    private final List<Observer<StatusCode>> onlineStatusObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<List<IMMessage>>> receiveObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<IMMessage>> statusObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<CustomNotification>> notificationObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<SystemMessage>> systemObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<List<ChatRoomMessage>>> roomReceiveObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<ChatRoomMessage>> roomStatusObservers = new CopyOnWriteArrayList<>();

    private final Map<String, List<IMMessage>> inboxes = new HashMap<>();
    private final Map<String, List<CustomNotification>> notificationInboxes = new HashMap<>();
    private final Map<String, Set<String>> roomMembers = new HashMap<>();
    private final Map<String, TeamInfo> teams = new LinkedHashMap<>();

    private final Map<Class<?>, Object> services = new HashMap<>();

    private NimHub() {
        services.put(AuthService.class, new Auth());
        services.put(AuthServiceObserver.class, new AuthObserve());
        services.put(MsgService.class, new Msg());
        services.put(MsgServiceObserve.class, new MsgObserve());
        services.put(SystemMessageObserver.class, new SystemObserve());
        services.put(ChatRoomService.class, new Room());
        services.put(ChatRoomServiceObserver.class, new RoomObserve());
        services.put(TeamService.class, new Teams());
    }

    // ------------------------------------------------------------------ state

    public synchronized void init() {
        initialized = true;
    }

    public synchronized StatusCode status() {
        return status;
    }

    public synchronized String currentAccount() {
        return account;
    }

    @SuppressWarnings("unchecked")
    public <T> T service(Class<T> clazz) {
        Object service = services.get(clazz);
        if (service == null) {
            throw new IllegalArgumentException("no NIM service " + clazz.getName());
        }
        return (T) service;
    }

    /** Lets the server stand-in (or a test) attach the server's reply to sent messages. */
    public void setCallbackExtensionProvider(CallbackExtensionProvider provider) {
        this.callbackExtensionProvider = provider;
    }

    /** Adds a team (family group) with its members, as the server would have created it. */
    public synchronized void putTeam(String teamId, String name, List<String> members) {
        teams.put(teamId, new TeamInfo(teamId, name, new HashSet<>(members)));
    }

    /** Plays another user's client: sends a message from fromAccount (P2P, Team or ChatRoom). */
    public void sendAs(String fromAccount, IMMessage message) {
        Message copy = Message.copyOf(message);
        copy.fromAccount = fromAccount;
        route(copy);
    }

    /** Plays another user's client: sends a custom notification to toAccount. */
    public void sendNotificationAs(String fromAccount, String toAccount, String content) {
        CustomNotification n = new CustomNotification();
        n.setFromAccount(fromAccount);
        n.setSessionId(toAccount);
        n.setContent(content);
        n.setTime(System.currentTimeMillis());
        deliverNotification(toAccount, n);
    }

    /** Resets everything (for tests). */
    public synchronized void reset() {
        initialized = false;
        status = StatusCode.UNLOGIN;
        account = null;
        parser = null;
        callbackExtensionProvider = null;
        onlineStatusObservers.clear();
        receiveObservers.clear();
        statusObservers.clear();
        notificationObservers.clear();
        systemObservers.clear();
        roomReceiveObservers.clear();
        roomStatusObservers.clear();
        inboxes.clear();
        notificationInboxes.clear();
        roomMembers.clear();
        teams.clear();
    }

    // ------------------------------------------------------------------ delivery

    private void post(Runnable r) {
        main.post(r);
    }

    private static <T> void register(List<Observer<T>> list, Observer<T> observer, boolean register) {
        if (observer == null) {
            return;
        }
        if (register) {
            if (!list.contains(observer)) {
                list.add(observer);
            }
        } else {
            list.remove(observer);
        }
    }

    private void setStatus(final StatusCode code) {
        synchronized (this) {
            status = code;
        }
        post(new Runnable() {
            @Override
            public void run() {
                for (Observer<StatusCode> o : onlineStatusObservers) {
                    o.onEvent(code);
                }
            }
        });
    }

    /** What the receiving side sees: the attachment goes through toJson(true) and the parser. */
    private Message received(Message sent, String receiver) {
        Message in = Message.copyOf(sent);
        in.direct = MsgDirectionEnum.In;
        in.status = MsgStatusEnum.success;
        in.callbackExtension = null;
        MsgAttachmentParser p = parser;
        if (sent.attachment != null && p != null) {
            MsgAttachment parsed = p.parse(sent.attachment.toJson(true));
            if (parsed != null) {
                in.attachment = parsed;
            }
        }
        return in;
    }

    private void route(Message message) {
        if (message.sessionType == SessionTypeEnum.ChatRoom) {
            Set<String> members;
            synchronized (this) {
                members = roomMembers.get(message.sessionId);
                members = members == null ? Collections.<String>emptySet() : new HashSet<>(members);
            }
            String me = currentAccount();
            if (me != null && members.contains(me) && !me.equals(message.fromAccount)) {
                final List<ChatRoomMessage> list = new ArrayList<ChatRoomMessage>();
                list.add(received(message, me));
                post(new Runnable() {
                    @Override
                    public void run() {
                        for (Observer<List<ChatRoomMessage>> o : roomReceiveObservers) {
                            o.onEvent(list);
                        }
                    }
                });
            }
            return;
        }
        List<String> receivers = new ArrayList<>();
        if (message.sessionType == SessionTypeEnum.Team) {
            TeamInfo team;
            synchronized (this) {
                team = teams.get(message.sessionId);
            }
            if (team != null) {
                receivers.addAll(team.members);
            }
        } else {
            receivers.add(message.sessionId);
        }
        for (String receiver : receivers) {
            if (receiver == null || receiver.equals(message.fromAccount)) {
                continue;
            }
            Message in = received(message, receiver);
            if (message.sessionType == SessionTypeEnum.P2P) {
                // On the receiving side a P2P session is named by the other party.
                in.sessionId = message.fromAccount;
            }
            deliver(receiver, in);
        }
    }

    private void deliver(String receiver, final IMMessage message) {
        boolean now;
        synchronized (this) {
            now = receiver.equals(account) && status == StatusCode.LOGINED && !receiveObservers.isEmpty();
            if (!now) {
                List<IMMessage> inbox = inboxes.get(receiver);
                if (inbox == null) {
                    inbox = new ArrayList<>();
                    inboxes.put(receiver, inbox);
                }
                inbox.add(message);
            }
        }
        if (now) {
            final List<IMMessage> list = new ArrayList<>();
            list.add(message);
            post(new Runnable() {
                @Override
                public void run() {
                    for (Observer<List<IMMessage>> o : receiveObservers) {
                        o.onEvent(list);
                    }
                }
            });
        }
    }

    private void deliverNotification(String receiver, final CustomNotification n) {
        boolean now;
        synchronized (this) {
            now = receiver.equals(account) && status == StatusCode.LOGINED && !notificationObservers.isEmpty();
            if (!now) {
                List<CustomNotification> inbox = notificationInboxes.get(receiver);
                if (inbox == null) {
                    inbox = new ArrayList<>();
                    notificationInboxes.put(receiver, inbox);
                }
                inbox.add(n);
            }
        }
        if (now) {
            post(new Runnable() {
                @Override
                public void run() {
                    for (Observer<CustomNotification> o : notificationObservers) {
                        o.onEvent(n);
                    }
                }
            });
        }
    }

    /**
     * Hands the logged-in account's waiting messages to the receive observers (and its waiting
     * notifications to the notification observers); what has no observer yet keeps waiting.
     */
    private void flushInbox() {
        final List<IMMessage> pending;
        final List<CustomNotification> pendingNotifications;
        synchronized (this) {
            if (account == null || status != StatusCode.LOGINED) {
                return;
            }
            List<IMMessage> inbox = receiveObservers.isEmpty() ? null : inboxes.remove(account);
            pending = inbox == null ? new ArrayList<IMMessage>() : inbox;
            List<CustomNotification> ninbox = notificationObservers.isEmpty() ? null : notificationInboxes.remove(account);
            pendingNotifications = ninbox == null ? new ArrayList<CustomNotification>() : ninbox;
        }
        if (pending.isEmpty() && pendingNotifications.isEmpty()) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (!pending.isEmpty()) {
                    for (Observer<List<IMMessage>> o : receiveObservers) {
                        o.onEvent(new ArrayList<>(pending));
                    }
                }
                for (CustomNotification n : pendingNotifications) {
                    for (Observer<CustomNotification> o : notificationObservers) {
                        o.onEvent(n);
                    }
                }
            }
        });
    }

    private <T> Future<T> send(final Message message, final boolean room) {
        final Future<T> future = new Future<>();
        String me = currentAccount();
        if (me == null || status() != StatusCode.LOGINED) {
            message.status = MsgStatusEnum.fail;
            future.fail(ResponseCode.RES_EUNKNOWN);
        } else {
            // The real SDK sends the message to the server and reports the outcome later. Here the
            // message is marked success, and delivered or parked, before this method returns. The
            // status observers still hear of it only in a later main-thread post.
            message.fromAccount = me;
            message.direct = MsgDirectionEnum.Out;
            message.status = MsgStatusEnum.success;
            CallbackExtensionProvider provider = callbackExtensionProvider;
            message.callbackExtension = provider == null ? null : provider.replyFor(message);
            route(message);
            future.succeed(null);
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (room) {
                    for (Observer<ChatRoomMessage> o : roomStatusObservers) {
                        o.onEvent(message);
                    }
                } else {
                    for (Observer<IMMessage> o : statusObservers) {
                        o.onEvent(message);
                    }
                }
            }
        });
        return future;
    }

    // ------------------------------------------------------------------ futures

    /** A result that is handed to its callback on the main thread, whenever the callback is set. */
    final class Future<T> implements AbortableFuture<T> {
        private boolean done;
        private boolean success;
        private T result;
        private int code;
        private RequestCallback<T> callback;
        private boolean aborted;

        synchronized void succeed(T value) {
            done = true;
            success = true;
            result = value;
            fire();
        }

        synchronized void fail(int failCode) {
            done = true;
            success = false;
            code = failCode;
            fire();
        }

        @Override
        public synchronized void setCallback(RequestCallback<T> callback) {
            this.callback = callback;
            fire();
        }

        @Override
        public synchronized boolean abort() {
            aborted = true;
            return !done;
        }

        private void fire() {
            if (!done || callback == null || aborted) {
                return;
            }
            final RequestCallback<T> cb = callback;
            final boolean ok = success;
            final T value = result;
            final int failCode = code;
            callback = null;
            post(new Runnable() {
                @Override
                public void run() {
                    if (ok) {
                        cb.onSuccess(value);
                    } else {
                        cb.onFailed(failCode);
                    }
                }
            });
        }
    }

    // ------------------------------------------------------------------ services

    private final class Auth implements AuthService {
        @Override
        public AbortableFuture<LoginInfo> login(LoginInfo info) {
            Future<LoginInfo> future = new Future<>();
            if (info == null || !info.valid()) {
                setStatus(StatusCode.PWD_ERROR);
                future.fail(ResponseCode.RES_EUIDPASS);
                return future;
            }
            // Unlike the real SDK, which authenticates against the server, any LoginInfo that
            // passes valid() is accepted as it is. It becomes the current account and replaces
            // whatever account was logged in before.
            synchronized (NimHub.this) {
                account = info.getAccount();
            }
            setStatus(StatusCode.LOGINED);
            future.succeed(info);
            flushInbox();
            return future;
        }

        @Override
        public void logout() {
            String old;
            synchronized (NimHub.this) {
                old = account;
                account = null;
                for (Set<String> members : roomMembers.values()) {
                    members.remove(old);
                }
            }
            if (old != null) {
                setStatus(StatusCode.LOGOUT);
            }
        }
    }

    private final class AuthObserve implements AuthServiceObserver {
        @Override
        public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
            register(onlineStatusObservers, observer, register);
        }
    }

    private final class Msg implements MsgService {
        @Override
        public InvocationFuture<Void> sendMessage(IMMessage msg, boolean resend) {
            return send(Message.copyOrSame(msg), false);
        }

        @Override
        public InvocationFuture<Void> sendCustomNotification(CustomNotification notification) {
            Future<Void> future = new Future<>();
            String me = currentAccount();
            if (me == null) {
                future.fail(ResponseCode.RES_EUNKNOWN);
                return future;
            }
            notification.setFromAccount(me);
            notification.setTime(System.currentTimeMillis());
            deliverNotification(notification.getSessionId(), notification);
            future.succeed(null);
            return future;
        }

        @Override
        public void registerCustomAttachmentParser(MsgAttachmentParser p) {
            parser = p;
        }
    }

    private final class MsgObserve implements MsgServiceObserve {
        @Override
        public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
            register(receiveObservers, observer, register);
            if (register) {
                flushInbox();
            }
        }

        @Override
        public void observeMsgStatus(Observer<IMMessage> observer, boolean register) {
            register(statusObservers, observer, register);
        }

        @Override
        public void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
            register(notificationObservers, observer, register);
            if (register) {
                flushInbox();
            }
        }
    }

    private final class SystemObserve implements SystemMessageObserver {
        @Override
        public void observeReceiveSystemMsg(Observer<SystemMessage> observer, boolean register) {
            register(systemObservers, observer, register);
        }
    }

    private final class Room implements ChatRoomService {
        @Override
        public AbortableFuture<EnterChatRoomResultData> enterChatRoomEx(EnterChatRoomData data, int retryCount) {
            Future<EnterChatRoomResultData> future = new Future<>();
            String me = currentAccount();
            if (me == null || data == null || data.getRoomId() == null) {
                future.fail(ResponseCode.RES_EPARAM);
                return future;
            }
            synchronized (NimHub.this) {
                Set<String> members = roomMembers.get(data.getRoomId());
                if (members == null) {
                    members = new HashSet<>();
                    roomMembers.put(data.getRoomId(), members);
                }
                members.add(me);
            }
            future.succeed(new EnterChatRoomResultData(data.getRoomId()));
            return future;
        }

        @Override
        public void exitChatRoom(String roomId) {
            synchronized (NimHub.this) {
                Set<String> members = roomMembers.get(roomId);
                if (members != null) {
                    members.remove(account);
                }
            }
        }

        @Override
        public InvocationFuture<Void> sendMessage(ChatRoomMessage msg, boolean resend) {
            Message message = Message.copyOrSame(msg);
            message.sessionType = SessionTypeEnum.ChatRoom;
            return send(message, true);
        }
    }

    private final class RoomObserve implements ChatRoomServiceObserver {
        @Override
        public void observeReceiveMessage(Observer<List<ChatRoomMessage>> observer, boolean register) {
            register(roomReceiveObservers, observer, register);
        }

        @Override
        public void observeMsgStatus(Observer<ChatRoomMessage> observer, boolean register) {
            register(roomStatusObservers, observer, register);
        }
    }

    private final class Teams implements TeamService {
        @Override
        public InvocationFuture<List<Team>> queryTeamList() {
            Future<List<Team>> future = new Future<>();
            List<Team> list = new ArrayList<>();
            synchronized (NimHub.this) {
                for (TeamInfo team : teams.values()) {
                    if (account != null && team.members.contains(account)) {
                        list.add(team);
                    }
                }
            }
            future.succeed(list);
            return future;
        }

        @Override
        public InvocationFuture<Void> muteTeam(String teamId, TeamMessageNotifyTypeEnum notifyType) {
            Future<Void> future = new Future<>();
            TeamInfo team;
            synchronized (NimHub.this) {
                team = teams.get(teamId);
            }
            if (team == null) {
                future.fail(ResponseCode.RES_ENONEXIST);
            } else {
                team.notifyType = notifyType;
                future.succeed(null);
            }
            return future;
        }
    }

    // ------------------------------------------------------------------ models

    static final class TeamInfo implements Team {
        final String id;
        final String name;
        final Set<String> members;
        TeamMessageNotifyTypeEnum notifyType = TeamMessageNotifyTypeEnum.All;

        TeamInfo(String id, String name, Set<String> members) {
            this.id = id;
            this.name = name;
            this.members = members;
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public TeamMessageNotifyTypeEnum getMessageNotifyType() {
            return notifyType;
        }
    }

    /** The one message class behind IMMessage and ChatRoomMessage. */
    public static final class Message implements ChatRoomMessage {
        public String uuid = UUID.randomUUID().toString();
        public String sessionId;
        public SessionTypeEnum sessionType = SessionTypeEnum.P2P;
        public String fromAccount;
        public MsgDirectionEnum direct = MsgDirectionEnum.Out;
        public String content;
        public long time = System.currentTimeMillis();
        public MsgStatusEnum status = MsgStatusEnum.sending;
        public MsgAttachment attachment;
        public CustomMessageConfig config;
        public String pushContent;
        public Map<String, Object> pushPayload;
        public String callbackExtension;

        static Message copyOf(IMMessage m) {
            Message c = new Message();
            c.uuid = m.getUuid();
            c.sessionId = m.getSessionId();
            c.sessionType = m.getSessionType();
            c.fromAccount = m.getFromAccount();
            c.direct = m.getDirect();
            c.content = m.getContent();
            c.time = m.getTime();
            c.status = m.getStatus();
            c.attachment = m.getAttachment();
            c.config = m.getConfig();
            c.pushContent = m.getPushContent();
            c.pushPayload = m.getPushPayload();
            c.callbackExtension = m.getCallbackExtension();
            return c;
        }

        static Message copyOrSame(IMMessage m) {
            return m instanceof Message ? (Message) m : copyOf(m);
        }

        @Override
        public String getUuid() {
            return uuid;
        }

        @Override
        public String getSessionId() {
            return sessionId;
        }

        @Override
        public SessionTypeEnum getSessionType() {
            return sessionType;
        }

        @Override
        public String getFromAccount() {
            return fromAccount;
        }

        @Override
        public MsgDirectionEnum getDirect() {
            return direct;
        }

        @Override
        public String getContent() {
            return content;
        }

        @Override
        public long getTime() {
            return time;
        }

        @Override
        public MsgStatusEnum getStatus() {
            return status;
        }

        @Override
        public void setStatus(MsgStatusEnum status) {
            this.status = status;
        }

        @Override
        public MsgAttachment getAttachment() {
            return attachment;
        }

        @Override
        public void setAttachment(MsgAttachment attachment) {
            this.attachment = attachment;
        }

        @Override
        public CustomMessageConfig getConfig() {
            return config;
        }

        @Override
        public void setConfig(CustomMessageConfig config) {
            this.config = config;
        }

        @Override
        public String getPushContent() {
            return pushContent;
        }

        @Override
        public void setPushContent(String pushContent) {
            this.pushContent = pushContent;
        }

        @Override
        public Map<String, Object> getPushPayload() {
            return pushPayload;
        }

        @Override
        public void setPushPayload(Map<String, Object> pushPayload) {
            this.pushPayload = pushPayload;
        }

        @Override
        public String getCallbackExtension() {
            return callbackExtension;
        }
    }
}
