/*
 * Connects the app's IM module to the NIM SDK and turns SDK events into calls on listeners
 * supplied by the app. initIM sets up the SDK in the main process, imLogin2 logs in, and a
 * successful login registers the observers for messages, send status, system messages and custom
 * notifications; joinChatRoom and leaveChatRoom add and remove the chat-room observers.
 * sendMessage2 picks a P2P, team or chat-room target from the custom string, wraps the content in
 * an ObdaRioSipMessage attachment and sends it. Incoming messages and send results are routed by
 * the attachment's msgType: "0" goes to messageObserver or statusObserver, and the other types go
 * to avcObserver as call data. Every handler first checks that its listener field is set and that
 * the send or receive preference switch is on, so those fields and switches control all
 * forwarding.
 */
package com.rensavio.im.service;

import android.content.Context;
import android.util.Base64;

import base.android.common.util.StringUtil;
import com.rensavio.android.sdk.app.SdkConfig;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.log.Logger;
import com.rensavio.im.data.avc.AVChatExtData;
import com.rensavio.im.data.avc.CallTypeEnum;
import com.rensavio.im.data.avc.ObdarioAVCData;
import com.rensavio.im.data.msg.RensaVioAttachParser;
import com.rensavio.im.data.msg.RensaVioMessageExt;
import com.rensavio.im.data.msg.ObdaRioSipMessage;
import com.rensavio.im.data.msg.ObdaRioSipStatus;
import com.rensavio.im.data.msg.ObdaRioUserStatus;
import com.rensavio.obdario.commonlibrary.config.UserConfig;
import com.rensavio.obdario.commonlibrary.service.IIMModuleServiceImpl;
import com.rensavio.obdario.commonlibrary.service.callback.ServiceCallback;
import com.rensavio.obdario.commonlibrary.upload.PreferenceHelper;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.SystemMessageObserver;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.SystemMessage;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum;
import com.netease.nimlib.sdk.util.NIMUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ARouter route path under which this implementation of IIMModuleServiceImpl is registered.
 */
@Route(path = "/im/IMModuleServiceImpl")
public class IMModuleServiceImpl implements IIMModuleServiceImpl {

    private static final String TAG = "IMModuleServiceImpl";
    /**
     * Starts true and is replaced by SdkConfig.debugEnabled in initModelConfig. It gates logDebug,
     * logBody and the inline log blocks in the observers and sendMessage2.
     */
    private boolean logEnabled = true;

    /**
     * Only writes a report log and copies the debug flag into logEnabled. The context argument is
     * not used.
     */
    @Override
    public void initModelConfig(Context context) {


        Logger.debugBusinessReport(TAG, "初始化", "initModelConfig", false);
        logEnabled = SdkConfig.debugEnabled;
    }

    /**
     * Only logs. The SDK is set up separately in initIM.
     */
    @Override
    public void init(Context context) {
        Logger.debugBusinessReport(TAG, "初始化", "init", false);
    }

    /**
     * Runs the SDK setup only when the current process is the main app process. Other processes
     * skip both initSDK and the parser registration, so they cannot decode ObdaRioSipMessage
     * attachments.
     */
    public void initIM() {
        if (NIMUtil.isMainProcess(SdkConfig.appContext)) {
            //云信SDK初始化
            NIMClient.initSDK();
            // SDK notifications are switched off, and the custom attachment parser is registered
            // so incoming custom attachments are decoded by RensaVioAttachParser.
            NIMClient.toggleNotification(false);
            //自定义附件类型
            NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new RensaVioAttachParser());
        }
    }

    /**
     * Any status other than LOGINED returns false, including states where a login is still in
     * progress.
     */
    public boolean isLoggedIn() {
        //是否已经登录
        return NIMClient.getStatus() == StatusCode.LOGINED;
    }

    /**
     * Reads the stored send switch. With no stored value, defaultSwitchOn makes this false, which
     * blocks both sendMessage2 and the two send-status observers.
     */
    public boolean isSendEnabled() {
        return PreferenceHelper.getInstance().getBoolean("im_KEY_IM_YX_SEND_ENABLE", defaultSwitchOn);
    }

    /**
     * Reads the stored receive switch. When it is false, msgObserver, chatRoomMsgObserver and
     * customNotifyObserver all return early.
     */
    public boolean isReceiveEnabled() {
        return PreferenceHelper.getInstance().getBoolean("im_KEY_IM_YX_RECEIVE_ENABLE", defaultSwitchOn);
    }

    /**
     * Fallback for both preference switches. Because it is false, sending and receiving stay off
     * until true is stored under the keys above.
     */
    private boolean defaultSwitchOn = false;

    /**
     * Receives private messages (msgType "0") from P2P and team sessions, every ObdaRioSipMessage
     * from chat rooms, and parsed custom notifications. While it is null, all three incoming
     * handlers return without doing anything.
     */
    private ObserverMessage<ObdaRioSipMessage> messageObserver;
    /**
     * Receives send results for msgType "0" messages. While it is null, both status handlers
     * return early, so call data for avcObserver is not produced either.
     */
    private ObserverMessage<ObdaRioSipStatus> statusObserver;
    /**
     * Receives call data: incoming messages whose msgType is not "0", and send results that
     * produced an AVChatExtData.
     */
    private ObserverMessage<ObdarioAVCData> avcObserver;
    /**
     * Stored by registerUserStatusObserver after the online-status observer has been registered
     * with the SDK.
     */
    ObserverMessage<ObdaRioUserStatus> userStatusObserver;

    /**
     * 1 消息状态观察者(回调)
     */
    private Observer<IMMessage> msgStatusObserver = new Observer<IMMessage>() {
        // Called by the SDK each time a sent P2P or team message changes status. Registered and
        // unregistered through registerMsgObservers.
        @Override
        public void onEvent(IMMessage message) {
            logDebug("messageStatusObserver->", "消息状态回调");
            if (statusObserver == null || !isSendEnabled()) {
                return;
            }
            if (statusObserver == null || !isSendEnabled()) {
                return;
            }
            // Only ObdaRioSipMessage attachments are handled; other messages get no status event.
            if (message.getAttachment() instanceof ObdaRioSipMessage) {
                ObdaRioSipMessage attach = (ObdaRioSipMessage) message.getAttachment();
                ObdaRioSipStatus obdaRioSipStatus = new ObdaRioSipStatus();
                AVChatExtData avChatExtData = null;
                if (logEnabled) {
                    // Any status other than success is logged as a failure, including in-progress
                    // states.
                    logDebug("消息状态:", message.getStatus() == MsgStatusEnum.success ? "发送成功" : "发送失败");
                }
                // Copies the recipient and body from the sent attachment so the listener can tell
                // which message this result belongs to.
                obdaRioSipStatus.setTo(attach.getTo());
                obdaRioSipStatus.setBody(attach.getBody());
                if (logEnabled) {
                    logDebug("返回内容:", message.getCallbackExtension());
                }
                // The callback extension is parsed as JSON. "code" is required: if it is missing,
                // getInt throws, the exception is caught, and status and resbody are left unset.
                // "body" is optional and defaults to an empty string.
                if (StringUtil.isNotEmpty(message.getCallbackExtension())) {
                    try {
                        JSONObject jo = new JSONObject(message.getCallbackExtension());
                        int code = jo.getInt("code");
                        String body = jo.optString("body");
                        // The "data" block is read only for call message types. A non-zero
                        // ext_code creates call data that holds only that state and skips the
                        // token fields.
                        if (!"0".equals(attach.getMsgType()) && jo.has("data")) {
                            JSONObject data = jo.getJSONObject("data");
                            int ext_code = data.optInt("ext_code");
                            if (ext_code != 0) {
                                avChatExtData = new AVChatExtData();
                                avChatExtData.setState(ext_code);
                            } else {
                                String token = data.optString("token");
                                String to_token = data.optString("to_token");
                                String call_id = data.optString("call_id");
                                String room_id = data.optString("room_id");
                                // A missing time_expired_ms gives a timeout of 1000.
                                long time_expired_ms = data.optLong("time_expired_ms", 1000L);
                                // Audio ("1") needs a non-empty token and video ("2") needs a
                                // non-empty call_id; otherwise no call data is built. Example:
                                // msgType "1" with data {"ext_code":0,"token":"t","call_id":"c"}
                                // gives token t, timeout 1000, roomId c and state 0.
                                if ("1".equals(attach.getMsgType()) && StringUtil.isNotEmpty(token)) {
                                    //音频
                                    avChatExtData = new AVChatExtData();
                                    avChatExtData.setToken(token);
                                    avChatExtData.setTimeOut(time_expired_ms);
                                    avChatExtData.setRoomId(call_id);
                                    avChatExtData.setState(ext_code);
                                    avChatExtData.setToToken(to_token);


                                } else if ("2".equals(attach.getMsgType()) && StringUtil.isNotEmpty(call_id)) {
                                    //视频
                                    avChatExtData = new AVChatExtData();
                                    avChatExtData.setToken(token);
                                    avChatExtData.setToToken(to_token);
                                    avChatExtData.setTimeOut(time_expired_ms);
                                    avChatExtData.setRoomId(call_id);
                                    // Only video keeps room_id, as msgRoomId. Both audio and video
                                    // store call_id as roomId.
                                    avChatExtData.setMsgRoomId(room_id);
                                    avChatExtData.setState(ext_code);

                                }
                            }
                        }
                        // Set only after all of the data parsing succeeds. If "data" is not an
                        // object, the JSONException skips these two setters.
                        obdaRioSipStatus.setResbody(body);
                        obdaRioSipStatus.setStatus(code);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // With no callback extension, only a failed status produces call data, with
                    // state 11. A successful send with no extension produces none.
                    if (message.getStatus() == MsgStatusEnum.fail) {
                        avChatExtData = new AVChatExtData();
                        avChatExtData.setState(11);
                    }
                }
                //私聊
                if ("0".equals(attach.getMsgType())) {
                    statusObserver.onEvent(obdaRioSipStatus);
                } else {
                    // Call types are forwarded only when an AVChatExtData was built, and the code
                    // is fixed at 0.
                    if (avChatExtData != null) {
                        ObdarioAVCData obdarioAVCData = new ObdarioAVCData();
                        obdarioAVCData.setObdaRioSipMessage(attach);
                        obdarioAVCData.setCode(0);
                        obdarioAVCData.setAvChatExtData(avChatExtData);
                        avcObserver.onEvent(obdarioAVCData);
                    }
                }
            }
        }
    };

    /**
     * 2 消息接收观察者(回调)
     */

    Observer<List<IMMessage>> msgObserver = new Observer<List<IMMessage>>() {
        // Receives batches of incoming P2P and team messages. It is registered through
        // registerMsgObservers once login succeeds or setMessageObserver is called.
        @Override
        public void onEvent(List<IMMessage> imMessages) {
            Logger.debugWithTag(TAG, "收到消息");
            if (messageObserver == null || !isReceiveEnabled()) {
                return;
            }
            if (StringUtil.hasElements(imMessages)) {
                for (int i = 0; i < imMessages.size(); i++) {
                    IMMessage imMessage = imMessages.get(i);
                    // Messages with no attachment are skipped without logging. Attachments of any
                    // other class are only logged.
                    if (imMessage.getAttachment() != null) {
                        if (imMessage.getAttachment() instanceof ObdaRioSipMessage) {
                            ObdaRioSipMessage sipMessage = (ObdaRioSipMessage) imMessage.getAttachment();
                            if (logEnabled) {
                                logBody("收到消息体\"", sipMessage.toJson(false), sipMessage.getBody());
                            }
                            //私聊
                            if ("0".equals(sipMessage.getMsgType())) {
                                messageObserver.onEvent(sipMessage);
                            } else {
                                ObdarioAVCData obdarioAVCData = new ObdarioAVCData();
                                obdarioAVCData.setObdaRioSipMessage(sipMessage);
                                obdarioAVCData.setCallTypeEnum("2".equals(sipMessage.getMsgType()) ? CallTypeEnum.VIDEO : CallTypeEnum.AUDIO);
                                avcObserver.onEvent(obdarioAVCData);
                            }
                        } else {
                            if (logEnabled) {
                                logDebug("incomingMessageObserver->onEvent()", "什么类型," + imMessage.getAttachment().toJson(false));
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * 3 聊天室消息接收观察者(回调)
     */
    Observer<List<ChatRoomMessage>> chatRoomMsgObserver = new Observer<List<ChatRoomMessage>>() {
        // Registered only between joinChatRoom and leaveChatRoom. Unlike msgObserver, it sends
        // every ObdaRioSipMessage to messageObserver whatever its msgType.
        @Override
        public void onEvent(List<ChatRoomMessage> chatRoomMessages) {
            Logger.debugWithTag(TAG, "收到聊天室消息");
            if (messageObserver == null || !isReceiveEnabled()) {
                return;
            }
            if (StringUtil.hasElements(chatRoomMessages)) {
                for (int i = 0; i < chatRoomMessages.size(); i++) {
                    // A ChatRoomMessage is handled through its IMMessage view, so the attachment
                    // checks match those in msgObserver.
                    IMMessage imMessage = chatRoomMessages.get(i);
                    if (imMessage.getAttachment() != null) {
                        if (imMessage.getAttachment() instanceof ObdaRioSipMessage) {
                            ObdaRioSipMessage sipMessage = (ObdaRioSipMessage) imMessage.getAttachment();
                            //处理聊天室消息体
                            if (logEnabled) {
                                logBody("聊天室消息", sipMessage.toJson(false), sipMessage.getBody());
                            }
                            messageObserver.onEvent(sipMessage);
                        } else {
                            if (logEnabled) {
                                logDebug("incomingChatRoomMsg->onEvent()", "收到聊天室其他类型消息体:\n" + imMessage.getContent() + "," + imMessage.getAttachment().toJson(false));
                            }
                        }
                    }
                }
            }
        }
    };
    /**
     * 系统通知
     */
    Observer<SystemMessage> systemMsgObserver = new Observer<SystemMessage>() {
        // Only logs the notification; nothing is forwarded.
        @Override
        public void onEvent(SystemMessage systemMessage) {
            Logger.debugWithTag(TAG, "接收到系统通知");
        }
    };
    /**
     * 自定义通知
     */
    Observer<CustomNotification> customNotifyObserver = new Observer<CustomNotification>() {
        // The notification content is parsed as a JSON object. Missing body, from, to or timestr
        // fields become empty strings, and msgType is not set here.
        @Override
        public void onEvent(CustomNotification customNotification) {
            Logger.debugWithTag(TAG, "接收到自定义通知");
            if (messageObserver == null || !isReceiveEnabled()) {
                return;
            }
            try {
                // Content that is not valid JSON throws JSONException, which is caught below, so
                // the notification is dropped.
                JSONObject json = new JSONObject(customNotification.getContent());
                ObdaRioSipMessage msg = new ObdaRioSipMessage();
                msg.setBody(json.optString("body", ""));
                msg.setFrom(json.optString("from", ""));
                msg.setTo(json.optString("to", ""));
                msg.setTimestr(json.optString("timestr", ""));
                //自定义通知
                if (logEnabled) {
                    logBody("自定义通知\"", msg.toJson(false), msg.getBody());
                }
                messageObserver.onEvent(msg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * 聊天室消息状态(回调)
     */
    private Observer<ChatRoomMessage> chatRoomStatusObserver = new Observer<ChatRoomMessage>() {
        // Does the same job as msgStatusObserver for messages sent to a chat room. It is
        // registered by joinChatRoom and unregistered by leaveChatRoom.
        @Override
        public void onEvent(ChatRoomMessage message) {
            if (statusObserver == null || !isSendEnabled()) {
                return;
            }
            if (statusObserver == null || !isSendEnabled()) {
                return;
            }
            if (message.getAttachment() instanceof ObdaRioSipMessage) {
                ObdaRioSipMessage attach = (ObdaRioSipMessage) message.getAttachment();
                ObdaRioSipStatus obdaRioSipStatus = new ObdaRioSipStatus();
                AVChatExtData avChatExtData = null;
                if (logEnabled) {
                    logDebug("消息状态:", message.getStatus() == MsgStatusEnum.success ? "发送成功" : "发送失败");
                }
                obdaRioSipStatus.setTo(attach.getTo());
                obdaRioSipStatus.setBody(attach.getBody());
                if (logEnabled) {
                    logDebug("返回内容:", message.getCallbackExtension());
                }
                // Uses the same rules as the P2P handler: "code" is required, and call data comes
                // from "data" only for types other than "0".
                if (StringUtil.isNotEmpty(message.getCallbackExtension())) {
                    try {
                        JSONObject jo = new JSONObject(message.getCallbackExtension());
                        int code = jo.getInt("code");
                        String body = jo.optString("body");
                        if (!"0".equals(attach.getMsgType()) && jo.has("data")) {
                            JSONObject data = jo.getJSONObject("data");
                            int ext_code = data.optInt("ext_code");
                            if (ext_code != 0) {
                                avChatExtData = new AVChatExtData();
                                avChatExtData.setState(ext_code);
                            } else {
                                String token = data.optString("token");
                                String to_token = data.optString("to_token");
                                String call_id = data.optString("call_id");
                                String room_id = data.optString("room_id");
                                long time_expired_ms = data.optLong("time_expired_ms", 1000L);
                                if ("1".equals(attach.getMsgType()) && StringUtil.isNotEmpty(token)) {
                                    //音频
                                    avChatExtData = new AVChatExtData();
                                    avChatExtData.setToken(token);
                                    avChatExtData.setTimeOut(time_expired_ms);
                                    avChatExtData.setRoomId(call_id);
                                    avChatExtData.setState(ext_code);
                                    avChatExtData.setToToken(to_token);


                                } else if ("2".equals(attach.getMsgType()) && StringUtil.isNotEmpty(call_id)) {
                                    //视频
                                    avChatExtData = new AVChatExtData();
                                    avChatExtData.setToken(token);
                                    avChatExtData.setToToken(to_token);
                                    avChatExtData.setTimeOut(time_expired_ms);
                                    avChatExtData.setRoomId(call_id);
                                    avChatExtData.setMsgRoomId(room_id);
                                    avChatExtData.setState(ext_code);

                                }
                            }
                        }
                        obdaRioSipStatus.setResbody(body);
                        obdaRioSipStatus.setStatus(code);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // With no extension, a failed send gives call data with state 11, just as in
                    // msgStatusObserver.
                    if (message.getStatus() == MsgStatusEnum.fail) {
                        avChatExtData = new AVChatExtData();
                        avChatExtData.setState(11);
                    }
                }
                //私聊
                if ("0".equals(attach.getMsgType())) {
                    statusObserver.onEvent(obdaRioSipStatus);
                } else {
                    if (avChatExtData != null) {
                        ObdarioAVCData obdarioAVCData = new ObdarioAVCData();
                        obdarioAVCData.setObdaRioSipMessage(attach);
                        obdarioAVCData.setCode(0);
                        obdarioAVCData.setAvChatExtData(avChatExtData);
                        avcObserver.onEvent(obdarioAVCData);
                    }
                }
            }
        }
    };

    /**
     * Starts an asynchronous login. The SDK's outcome reaches the optional callback: an exception
     * becomes NetResult(-1, message), a failure becomes NetResult(code, "登录失败"), and a success
     * passes the LoginInfo on. If the login call itself throws, the error is only logged and
     * reported, and the callback is not called.
     */
    public void imLogin2(String account, String token, final ServiceCallback callback) {
        logDebug("imLogin()->", "准备登录，account:" + account);
        LoginInfo loginInfo = new LoginInfo(account, token);
        RequestCallback<LoginInfo> loginCallback = new RequestCallback<LoginInfo>() {
            @Override
            public void onException(Throwable exception) {
                logDebug("imLogin->onException()", "exception:" + exception.getMessage());
                NetResult result = new NetResult(-1, exception.getMessage());
                if (callback != null) {
                    callback.onError(result);
                }
            }

            @Override
            public void onFailed(int code) {
                NetResult result = new NetResult(code, "登录失败");
                logDebug("imLogin->onFailed()", "CODE:" + code);
                if (callback != null) {
                    callback.onError(result);
                }
            }

            @Override
            public void onSuccess(LoginInfo info) {
                logDebug("imLogin->onSuccess()", "account:" + info.getAccount() + ",key:" + info.getAppKey());
                // Registers the message observers before notifying the caller, so events after
                // login reach the handlers. They still return early until messageObserver is set.
                registerMsgObservers(true);
                //登录成功操作
                if (callback != null) {
                    callback.onSuccess(info);
                }
            }
        };
        try {
            NIMClient.getService(AuthService.class).login(loginInfo).setCallback(loginCallback);
        } catch (Exception e) {
            Logger.errorWithTag(TAG, "云信IM" + e.getMessage());
            StringUtil.reportError("云信IM", "imLogin()->" + e.getMessage());
        }
    }

    public void logout2() {
        //退出登录
        try {
            // Only asks the SDK to log out. Observers registered earlier are left as they are.
            NIMClient.getService(AuthService.class).logout();
        } catch (Exception e) {
            Logger.errorWithTag(TAG, "云信IM" + e.getMessage());
            StringUtil.reportError("云信IM", "imLogOut()->," + e.getMessage());
        }
    }

    /**
     * @param enable 注册或反注册消息接收监听
     */
    public void registerMsgObservers(boolean enable) {
        try {
            //普通消息接收
            NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(msgObserver, enable);
            NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(msgStatusObserver, enable);

            //系统通知
            NIMClient.getService(SystemMessageObserver.class).observeReceiveSystemMsg(systemMsgObserver, enable);
            //自定义通知
            NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(customNotifyObserver, enable);

        } catch (Exception e) {
            Logger.errorWithTag(TAG, "云信IM" + e.getMessage());
            StringUtil.reportError("云信IM", "registerMsgReceiverObservers()->" + enable + "," + e.getMessage());
        }
    }

    public void sendMessage2(String content, String custom, String pushTitle, String timestr, int msg_type, Object extra) {
        // Nothing is sent while the send switch is off or when there is no target string.
        if (!isSendEnabled()) {
            return;
        }
        if (StringUtil.isEmpty(custom)) {
            return;
        }
        SessionTypeEnum sessionType = SessionTypeEnum.P2P;
        String from = "";
        String to = "";
        // A "roomchat_" prefix means a room target and everything after it is the type and id,
        // with from set to the whole string. Example: "roomchat_yxt123" is a Team with to "123",
        // and "roomchat_lcyxr45-2" is a ChatRoom with to "45" once the dash suffix is cut off.
        if (custom.startsWith("roomchat_")) {
            // 房间聊天 和 连麦ID
            try {

                // "roomchat_".split("_") yields only one element, so index 1 throws. The catch
                // then uses the whole string as both from and to.
                String typeReal = custom.split("_")[1];
                if (typeReal.startsWith("yxt")) {
                    // 家族
                    sessionType = SessionTypeEnum.Team;
                    from = custom;
                    // replace removes every occurrence of the marker, not only the leading one.
                    to = typeReal.replace("yxt", "");
                } else if (typeReal.startsWith("yxr")) {
                    // 聊天室
                    sessionType = SessionTypeEnum.ChatRoom;
                    from = custom;
                    to = typeReal.replace("yxr", "");
                } else if (typeReal.startsWith("lcyxr")) {
                    // 连麦聊天室
                    sessionType = SessionTypeEnum.ChatRoom;
                    from = custom;
                    to = typeReal.replace("lcyxr", "");
                    //兼容多出的“-”后缀
                    try {
                        if (to.contains("-")) {
                            to = to.substring(0, to.indexOf("-"));
                        }
                    } catch (Exception e) {
                    }
                } else {
                    from = custom;
                    to = custom;
                }
            } catch (Exception e) {
                from = custom;
                to = custom;
            }
        } else {
            // Any other string is treated as the target account, and the sender is the current
            // user id.
            to = custom;
            from = UserConfig.getInstance().getUserId();
        }
        if (StringUtil.isEmpty(timestr)) {
            // An empty timestr is replaced by the current time in milliseconds, as a decimal
            // string.
            timestr = String.valueOf(System.currentTimeMillis());
        }
        if (logEnabled) {
            Logger.errorWithTag(TAG, "发送消息,account:" + to + "，from:" + from);
        }
        String pushContentW = "";
        // Chooses the default push text from msg_type. 0 leaves it empty, unlisted values get the
        // generic text, and a non-empty ext.pushContent overrides it further down.
        switch (msg_type) {
            case 0:
                break;
            case 1:
                pushContentW = "发来一张[图片]";
                break;
            case 2:
                pushContentW = "发来一条[语音]";
                break;
            case 3:
                pushContentW = "[通话]：";
                break;
            case 4:
            case 7:
            case 8:
            case 9:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 19:
            case 20:
                pushContentW = "发来一条爱聊消息";
                break;
            case 5:
                pushContentW = "送来[鲜花]";
                break;
            case 6:
                pushContentW = "发来一个[礼物]";
                break;
            case 10:
                pushContentW = "发来一段[小视频]";
                break;
            case 11:
                pushContentW = "发来一条[真心话]";
                break;
            case 17:
                pushContentW = "发来一个[红包]";
                break;
            case 18:
                pushContentW = "请求一个礼物";
                break;
            default:
                pushContentW = "一条消息";
                break;
        }
        boolean enablePush = true;
        if (extra == null) {
            // A null extra gets default ext values. A non-null extra must be a RensaVioMessageExt,
            // or the cast below throws ClassCastException.
            extra = new RensaVioMessageExt();
        }
        if (sessionType == SessionTypeEnum.Team) {
            //家族多人聊天
            ((RensaVioMessageExt) extra).pushContent = "你收到一条家族消息";
        }
        RensaVioMessageExt ext = (RensaVioMessageExt) extra;
        ObdaRioSipMessage obdaRioSipMessage = new ObdaRioSipMessage(content);
        obdaRioSipMessage.setTo(to);
        obdaRioSipMessage.setTimestr(timestr);
        obdaRioSipMessage.setFrom(from);
        // extra has been filled in above, so sipType, enablePush and pushContent are taken from
        // the ext object.
        if (ext != null) {
            obdaRioSipMessage.setMsgType(ext.sipType);
            enablePush = ext.enablePush;
            if (StringUtil.isNotEmpty(ext.pushContent)) {
                pushContentW = ext.pushContent;
            }
        }
        // Compares against the resolved target, so for room routes this is the room or team id. A
        // message aimed at the logged-in user's own id is dropped after being logged.
        if (UserConfig.getInstance().getUserId().equals(to)) {
            Logger.errorWithTag(TAG, "account=登录id,自己给自己发送" + to);
            return;
        }
        if (logEnabled) {
            logBody("发送消息", obdaRioSipMessage.toJson(true), obdaRioSipMessage.getBody());
        }
        // Chat-room messages get no push settings. Their send result is handled by
        // RoomSendCallback, built with this instance.
        if (SessionTypeEnum.ChatRoom == sessionType) {
            ChatRoomMessage chatRoomCustomMessage = ChatRoomMessageBuilder.createChatRoomCustomMessage(to, obdaRioSipMessage);
            //发送聊天室消息
            try {
                NIMClient.getService(ChatRoomService.class).sendMessage(chatRoomCustomMessage, false)
                        .setCallback(new RoomSendCallback(this));
            } catch (Exception e) {
                Logger.errorWithTag(TAG, "云信IM" + e.getMessage());
                StringUtil.reportError("云信IM", "sendMessage()->SessionTypeEnum.ChatRoom->" + e.getMessage());
            }
        } else {
            // P2P and team messages are sent as custom messages with the fixed text shown, the
            // push text chosen above, and push on or off as the ext says.
            IMMessage obdaRioOnIM = MessageBuilder.createCustomMessage(to, sessionType, "爱聊消息", obdaRioSipMessage);
            CustomMessageConfig config = new CustomMessageConfig();
            config.enablePush = enablePush;
            obdaRioOnIM.setConfig(config);
            if (logEnabled) {
                logDebug("推送", "是否开启:" + config.enablePush);
            }
            obdaRioOnIM.setPushContent(pushContentW);
            // When push is on, the payload carries pushTitle and a nested JSON object whose
            // classification is set to 1.
            if (config.enablePush) {
                //非聊天室
                Map<String, Object> payload = new HashMap<>();
                payload.put("pushTitle", pushTitle);
                JSONObject vivoFiled = new JSONObject();
                try {
                    vivoFiled.put("classification", 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                payload.put("vivoField", vivoFiled);
                obdaRioOnIM.setPushPayload(payload);
            }
            try {
                // The send result is handled by MessageSendCallback, built with this instance.
                NIMClient.getService(MsgService.class).sendMessage(obdaRioOnIM, false)
                        .setCallback(new MessageSendCallback(this));
            } catch (Exception e) {
                Logger.errorWithTag(TAG, "云信IM" + e.getMessage());
                StringUtil.reportError("云信IM", "sendMessage()->非SessionTypeEnum.ChatRoom->" + e.getMessage());
            }
        }
    }

    /**
     * Removes the room marker so the SDK gets a bare id. Example: "yxr77" becomes "77", and
     * "lcyxr88-1" becomes "88". Ids without either marker are used as given.
     */
    public void joinChatRoom(String roomId) {
        //进入聊天室
        if (StringUtil.isEmpty(roomId)) {
            return;
        }
        if (roomId.startsWith("yxr")) {
            roomId = roomId.replace("yxr", "");
        } else if (roomId.startsWith("lcyxr")) {
            roomId = roomId.replace("lcyxr", "");

            //兼容多出的“-”后缀
            if (roomId.contains("-")) {
                roomId = roomId.substring(0, roomId.indexOf("-"));
            }
        }

        // The observers below are registered as soon as the asynchronous enter request is issued,
        // without waiting for its result. They therefore stay registered even if entering fails,
        // and the callback only logs.
        EnterChatRoomData data = new EnterChatRoomData(roomId);
        logDebug("聊天室", "进入聊天到id:" + roomId);
        try {
// 1.异步请求进入聊天室：调用 ChatRoomService 的 enterChatRoomEx 接口：
            NIMClient.getService(ChatRoomService.class)
                    .enterChatRoomEx(data, 10)
                    .setCallback(new RequestCallback<EnterChatRoomResultData>() {
                        @Override
                        public void onSuccess(EnterChatRoomResultData result) {
                            Logger.debugWithTag(TAG, "room success");
                        }

                        @Override
                        public void onFailed(int code) {
                            Logger.debugWithTag(TAG, "room failed code:" + code);
                        }

                        @Override
                        public void onException(Throwable exception) {
                            Logger.debugWithTag(TAG, "room failed exception:" + exception.getMessage());
                        }
                    });
// 2.注册免登聊天室消息接收观察者：使用 ChatRoomServiceObserver 进行新消息到来的监听注册接口
            NIMClient.getService(ChatRoomServiceObserver.class)
                    .observeReceiveMessage(chatRoomMsgObserver, true);
            NIMClient.getService(ChatRoomServiceObserver.class)
                    .observeMsgStatus(chatRoomStatusObserver, true);
        } catch (Exception e) {
            Logger.errorWithTag(TAG, "云信IM" + e.getMessage());
            StringUtil.reportError("云信IM", "enterChatRoom()->" + e.getMessage());
        }

    }

    /**
     * Uses the same id rules as joinChatRoom so that it exits the same room id that was entered.
     */
    public void leaveChatRoom(String roomId) {
        //退出聊天室
        if (StringUtil.isEmpty(roomId)) {
            return;
        }
        if (roomId.startsWith("yxr")) {
            roomId = roomId.replace("yxr", "");
        } else if (roomId.startsWith("lcyxr")) {
            roomId = roomId.replace("lcyxr", "");

            //兼容多出的“-”后缀
            if (roomId.contains("-")) {
                roomId = roomId.substring(0, roomId.indexOf("-"));
            }
        }
        try {
            // 从免登聊天室中退出
            NIMClient.getService(ChatRoomService.class).exitChatRoom(roomId);
// 取消注册免登聊天室消息接收观察者
            NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(chatRoomMsgObserver, false);
            NIMClient.getService(ChatRoomServiceObserver.class).observeMsgStatus(chatRoomStatusObserver, false);
        } catch (Exception e) {
            Logger.errorWithTag(TAG, "云信IM" + e.getMessage());
            StringUtil.reportError("云信IM", "exitChatRoom()->" + e.getMessage());
        }
    }

    /**
     * Sets the team's notification mode to Mute. The outcome is only logged, exceptions go to an
     * empty handler, and the call is not wrapped in a try block.
     */
    public void muteTeam2(String teamId) {
        //屏蔽群
        NIMClient.getService(TeamService.class).muteTeam(teamId, TeamMessageNotifyTypeEnum.Mute).setCallback(
                new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void v) {
                        logDebug("免打扰", "设置成功");
                    }

                    @Override
                    public void onFailed(int code) {
                        logDebug("免打扰", "设置失败，code：" + code);
                    }

                    @Override
                    public void onException(Throwable exception) {

                    }
                }
        );
    }

    /**
     * Replaces the send-status listener. Setting it to null makes both status handlers return
     * early.
     */
    public void setStatusObserver(ObserverMessage<ObdaRioSipStatus> msgObserver) {
        statusObserver = msgObserver;
    }

    /**
     * Each call registers a new UserStatusObserver built with this instance. The listener is
     * stored afterwards, even if registration threw.
     */
    public void registerUserStatusObserver(ObserverMessage<ObdaRioUserStatus> statusObserver) {

        try {
            NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(new UserStatusObserver(this), true);
        } catch (Exception e) {
            Logger.errorWithTag(TAG, "云信IM" + e.getMessage());
            StringUtil.reportError("云信IM", "registerUserStatusObservers()->true," + e.getMessage());
        }
        userStatusObserver = statusObserver;
    }

    /**
     * Registers the SDK observers first and then stores the listener. Passing null leaves the
     * observers registered, but the incoming handlers return early.
     */
    public void setMessageObserver(ObserverMessage<ObdaRioSipMessage> msgObserver) {
        registerMsgObservers(true);
        messageObserver = msgObserver;
    }

    /**
     * Replaces the listener for call data from both the incoming and the send-status paths.
     */
    public void setAvcObserver(ObserverMessage<ObdarioAVCData> msgObserver) {
        avcObserver = msgObserver;
    }

    /**
     * Prefixes every tag with "RensaVio-" under the class TAG, and does nothing when logging is off.
     */
    final void logDebug(String tag, String msg) {
        if (!logEnabled) {
            return;
        }
        Logger.debugWithTag(TAG, "RensaVio-" + tag + "\n" + msg);
    }

    /**
     * Logs the attachment JSON and then tries to Base64-decode the body and log it as text. A body
     * that cannot be decoded is skipped without any message.
     */
    private void logBody(String tag, String json, String bodyOld) {
        if (!logEnabled) {
            return;
        }
        logDebug(tag, json);
        try {
            String msgBody = new String(Base64.decode(bodyOld, Base64.NO_WRAP));
            Logger.warn(TAG, tag + "RensaVio-body:\n" + msgBody);
        } catch (Exception e1) {
        }

    }
}
