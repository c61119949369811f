/*
 * Coordinates one-to-one audio and video calls for the current user. It picks between the NERtc
 * engine and the Agora-based helper from audio and video mode values kept in preferences,
 * exchanges "callState" JSON signals with the peer through ImManager, and keeps the live call in
 * callData. start() must run first: it initialises the engine for the current audio mode and sets
 * the event observer that both engine listeners forward to. A caller's startCall sends state 0,
 * which the callee's handleSipMessage uses to copy the caller's modes. An invite (state 1) creates
 * callData and is answered with ringing (7); acceptCall joins the channel, and hangUp sends the
 * closing state, leaves the engine and clears callData, the static calling flag and the talk-time
 * polling.
 */
package com.rensavio.im.agora;

import android.content.Context;

import com.rensavio.android.sdk.app.SdkConfig;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.log.Logger;
import com.rensavio.android.sdk.toast.ToastUtils;
import com.rensavio.im.data.avc.AVChatExtData;
import com.rensavio.im.data.avc.CallTypeEnum;
import com.rensavio.im.data.avc.ObdarioAVCData;
import com.rensavio.im.data.avc.beauty.BeautyLevelData;
import com.rensavio.im.data.msg.ObdaRioSipMessage;
import com.rensavio.im.receiver.AvChatState2Observer;
import com.rensavio.im.receiver.AvChatStateObserver;
import com.rensavio.im.receiver.AvChatTimeCheck;
import com.rensavio.im.receiver.PhoneCallStateObserver;
import com.rensavio.im.receiver.TimeoutObserverRegistry;
import com.rensavio.im.service.ObserverMessage;
import com.rensavio.im.service.ValueCallback2;
import com.rensavio.im.service.VideoDataCallback;
import com.rensavio.obdario.commonlibrary.config.UserConfig;
import com.rensavio.obdario.commonlibrary.service.IObdarioModuleSeivice;
import com.rensavio.obdario.commonlibrary.service.callback.ServiceCallback;
import com.rensavio.obdario.commonlibrary.upload.PreferenceHelper;
import com.alibaba.android.arouter.launcher.ARouter;
import com.netease.lava.nertc.sdk.NERtc;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.NERtcParameters;
import com.netease.nimlib.sdk.Observer;

import base.android.app.util.CollectionUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AVChatManager{

    /**
     * Set by startCall and cleared by hangUp and by a failed joinRoom; while it is true, startCall
     * returns early and any incoming invite is answered with busy (state 5).
     */
    public static boolean calling;

    /**
     * The current call, or null. It counts as an active room only when its room id is non-empty.
     * On the callee side it is created from an incoming invite, and hangUp sets it back to null.
     */
    ObdarioAVCData callData;
    /**
     * Assigned in start(); until then both engine listeners drop every channel event.
     */
    ObserverMessage<ObdarioAVCData> eventObserver;
    private boolean enabled, ready = false;

    //1声网 2网易云信
    private int audioMode = 1;
    /**
     * Both mode fields are only caches: getAudioMode and getVideoMode reload them from preferences
     * on every call, so these initial values are overwritten the first time either getter runs.
     */
    private int videoMode = 0;

    /**
     * Created lazily by getRtcHelper or initRtc, and set back to null by hangUp after a video call
     * in video mode 1, so the next use builds a new helper.
     */
    AgoraAVChatManager rtcHelper;//声网

    public boolean started = false;
    public boolean paused = false;
    /**
     * Holds the join callback built by the most recent startCall; each new call replaces it.
     */
    ValueCallback2<AVChatExtData> callTask;


    /**
     * Holder idiom: the singleton is built on first getInstance, and class initialisation
     * guarantees it is built only once.
     */
    private static class SingletonHolder {
        public static final AVChatManager instance = new AVChatManager(null);
    }

    public static AVChatManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Passed to NERtc.init, which initNertc only calls for audio mode 2, so each channel event it
     * forwards is tagged as an AUDIO call.
     */
    AvChatStateObserver nertcListener = new AvChatStateObserver() {

        @Override
        public void notifyChannelState(int reason, String channelName, long elapsed) {
            if (eventObserver != null) {
                ObdarioAVCData avChatData = new ObdarioAVCData();
                avChatData.setCode(reason);
                avChatData.setChannelId(String.valueOf(channelName));
                avChatData.setCallTypeEnum(CallTypeEnum.AUDIO);
                eventObserver.onEvent(avChatData);
            }
        }

        @Override
        public void onAudioDeviceChanged(int active) {
            // The label is used only for the debug log below; any index outside 0 to 3 falls to
            // the default label.
            String name;
            switch (active) {
                case 0:
                    name = "扬声器";
                    break;
                case 1:
                    name = "有线耳机";
                    break;
                case 2:
                    name = "听筒";
                    break;
                case 3:
                    name = "蓝牙耳机";
                    break;
                default:
                    name = "EARPIECE";
                    break;
            }
            log("audioDevice", name);
        }

        @Override
        public void onAudioDeviceStateChange(int device, int deviceState) {
            // device: 1 麦克风, 2 音频播放设备
            if (deviceState == 1) {
                log("onAudioDeviceStateChange", device == 1 ? "麦克风打开成功" : "音频播放设备打开成功");
            } else if (deviceState == 2) {
                log("onAudioDeviceStateChange", device == 1 ? "麦克风已关闭" : "音频播放设备已关闭");
            } else if (deviceState == 3
                    || deviceState == 4
                    || deviceState == 5) {
                if (device == 1) {
                    ToastUtils.showBottom("麦克风发生异常错误，SDK无法恢复！");
                } else if (device == 2) {
                    ToastUtils.showBottom("音频播放设备发生异常错误，SDK无法恢复！");
                }
            }
        }

        @Override
        public void onError(int reason) {
            // Only these two reason codes reach the user as a toast; every other error is dropped.
            if (reason == 50000) {
                ToastUtils.showBottom("麦克风打开失败，请检查权限");
            } else if (reason == 50001) {
                ToastUtils.showBottom("相机打开失败，请检查权限");
            }
        }
    };
    /**
     * Handed to the Agora helper. Unlike nertcListener, it copies the call type from callData when
     * there is one, and it stores the long argument as the uid, narrowed to int.
     */
    AvChatState2Observer callbackListener = new AvChatState2Observer() {
        @Override
        public void notifyChannelState(int i, String s, long l) {
            if (eventObserver != null) {
                ObdarioAVCData avChatData = new ObdarioAVCData();
                avChatData.setCode(i);
                avChatData.setChannelId(String.valueOf(s));
                if(callData != null) {
                    avChatData.setCallTypeEnum(callData.getCallTypeEnum());
                }
                avChatData.setUid((int) l);
                eventObserver.onEvent(avChatData);
            }
        }
    };

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    IObdarioModuleSeivice moduleService;

    AVChatManager(AVCMessageObserver avcMessageObserver){
        // The constructor argument is not used. The module service resolved here through the
        // ARouter path is what most methods below use for UI state, cache and configuration.
        moduleService = (IObdarioModuleSeivice) ARouter.getInstance().build("/app/ObdarioModuleServiceImple").navigation();
    }

    public long getTimeout() {

        // Written by saveTimeout from an incoming invite's expiredTime, and sent as expiredTime in
        // outgoing invites built by buildMessage; 6000 is used until a value is saved.
        return PreferenceHelper.getInstance().getLongWithDefault("im_KEY_IM_AV_TIME_OUT", 6000L);
    }

    public void setSpeakerOn(boolean on) {
        // In NERtc mode a request to turn the speaker on is skipped when it is already on. Modes
        // other than 1 and 2 do nothing.
        if (getAudioMode() == 2) {
            if(NERtcEx.getInstance().isSpeakerphoneOn() && on){
                return;
            }
            NERtcEx.getInstance().setSpeakerphoneOn(on);
        } else if (getAudioMode() == 1) {
            getRtcHelper().setSpeakerphone(on);
        }
    }

    public ObdarioAVCData getCallData() {
        return callData;
    }

    public int getAudioMode() {
        // The preference default of 0 matches neither the NERtc branch (2) nor the Agora branch
        // (1), so start, setSpeakerOn and acceptCall set up no audio engine until a mode is
        // stored.
        audioMode = PreferenceHelper.getInstance().getIntWithDefault("im_KEY_AUDIO_CAHA_MODEL", 0);
        return audioMode;
    }

    public void setAudioMode(int audioMode) {
        this.audioMode = audioMode;
        PreferenceHelper.getInstance().putInt("im_KEY_AUDIO_CAHA_MODEL", audioMode);
    }

    public int getVideoMode() {
        // In acceptCall, video mode 1 joins an Agora room; any other value makes no RTC join for
        // video and reports state 9 straight away.
        videoMode = PreferenceHelper.getInstance().getIntWithDefault("im_KEY_VIDEO_CAHA_MODEL", 0);
        return videoMode;
    }

    public void setVideoMode(int videoMode) {
        this.videoMode = videoMode;
        PreferenceHelper.getInstance().putInt("im_KEY_VIDEO_CAHA_MODEL", videoMode);
    }

    private int beautyMode = 2;

    public int getBeautyMode() {
        // The preference default is 3, not the field's initial 2; setBeautyAndStart passes this
        // value to initVideoSource.
        beautyMode = PreferenceHelper.getInstance().getIntWithDefault("im_KEY_BEAUTY_MODEL", 3);
        return beautyMode;
    }

    public void setBeautyMode(int beautyMode) {
        this.beautyMode = beautyMode;
        PreferenceHelper.getInstance().putInt("im_KEY_BEAUTY_MODEL", beautyMode);
    }

    public boolean canUseVideo() {
        // Example: audio mode 0 and video mode 1 sets enabled to true, and the result is then
        // still false if ImManager's check fails.
        if (getAudioMode() == 1 || getAudioMode() == 2 || getVideoMode() == 1) {
            enabled = true;
        } else {
            enabled = false;
        }
        enabled = enabled && ImManager.getInstance().checkYunxinEnabled();
        return enabled;
    }

    public void disposeRtc() {
        // Returns early so that disposing does not create a helper through getRtcHelper only to
        // tear it down.
        if (rtcHelper == null) {
            return;
        }
        getRtcHelper().releaseRenderer();
        getRtcHelper().stopCamera();
        getRtcHelper().removeLocalViews();
    }

    public void cancelModuleCall() {
        moduleService.clearCache();
    }

    public AgoraAVChatManager getRtcHelper() {
        // Callers that go through this method never see null; the helper always gets
        // callbackListener as its event sink.
        if (rtcHelper == null) {
            rtcHelper = new AgoraAVChatManager(callbackListener);
        }

        return rtcHelper;
    }

    public void start(Context context) {
        // Only the audio mode decides which engine is set up here; the Agora engine for video is
        // set up later by setBeautyAndStart or on demand.
        if (getAudioMode() == 2) {
            initNertc(context);
        } else if (getAudioMode() == 1) {
            initRtc(context);
        }

        PhoneCallStateObserver.getInstance().observe(localPhoneObserver, true);
        // The event observer must be set before any engine event can be forwarded, which is why
        // start has to run before calls begin.
        eventObserver = new AVCMessageObserver(this);
        ImManager.getInstance().addAvChatObserver(new AvChatEventListener(this));
    }

    void initNertc(Context context) {
        // This engine is started with local audio on and local video off, since it is only used
        // for audio calls in this class.
        NERtcParameters parameters = new NERtcParameters();
        NERtc.getInstance().setParameters(parameters);
        try {
            NERtc.getInstance().init(context, "YOUR_NERTC_APP_KEY", nertcListener, null);
            NERtc.getInstance().enableLocalAudio(true);
            NERtc.getInstance().enableLocalVideo(false);
        }catch (Exception e){

        }
        nertcInited = true;
    }

    boolean nertcInited = false;
    boolean rtcInited = false;

    void initRtc(Context context) {
        // An existing helper is reused, but initEngine runs again each time initRtc is called.
        if (rtcHelper == null) {
            rtcHelper = new AgoraAVChatManager(callbackListener);
        }
        rtcHelper.initEngine(context);
        rtcInited = true;
    }

    public void startCall(CallTypeEnum callType, long fromContactId) {
        // A call still being set up is only logged; an active room (callData with a room id) is
        // refused with a toast.
        if(calling){

            log("呼叫", "正在准备呼叫中...");
            return;
        }else if (isRoomActive()){
            ToastUtils.showBottom("正在通话中");
            return;
        }

        // Set before the message is sent, so an invite that arrives meanwhile is answered busy by
        // handleSipMessage.
        calling = true;
        String account = String.valueOf(fromContactId);
        AvChatJoinCallback callbackTask = new AvChatJoinCallback(this, fromContactId, callType);

        //上报状态
        reportState(buildMessage(callType.getValue(), "", 0, "0"), account);

        callTask = callbackTask;
    }

    public void acceptCall(CallTypeEnum callTypeEnum) {
        // Nothing to accept without a pending call; the argument is then replaced by the type
        // stored in callData, so the caller's value is never used.
        if (callData == null) {
            return;
        }

        final String account = UserConfig.getInstance().getUserId();
        final String roomId = callData.getRoomId();
        String roomToken = callData.getToRoomToken();
        // The user id is later passed to Long.parseLong, so it must be numeric text, or the audio
        // NERtc path throws NumberFormatException.
        Logger.errorWithTag("RensaVioAVChatManager", "接听,roomId:" + roomId + ",account:" + account + ",");

        callTypeEnum = callData.getCallTypeEnum();

        if (callTypeEnum == CallTypeEnum.VIDEO || callTypeEnum == CallTypeEnum.VIDEO_MATCH) {
            if (getVideoMode() == 1) {
                joinRoom(true, roomToken, roomId);
            } else {
                // Video without mode 1 joins no room: the call is marked as entered (9) and state
                // 9 goes to the caller, whose handler stops the timeout and may start talk-time
                // polling.
                callData.setCode(9);
                moduleService.setTabIndex(9);

                //上报状态
                reportState(buildMessage(callTypeEnum.getValue(), callData.getRoomId(), 9, "1"), callData.getFromId());
            }
        } else {
            if (getAudioMode() == 2) {
                if (!nertcInited) {
                    initNertc(SdkConfig.appContext);
                }

                int result = NERtc.getInstance().joinChannel(roomToken,roomId,Long.parseLong(account));
                // On a failed first join the NERtc engine is released and re-initialised before
                // one retry; after a second failure it is released and the flag is cleared so the
                // next use re-initialises it, and the caller is told state 11.
                if (result != 0) {
                    NERtc.getInstance().release();
                    initNertc(SdkConfig.appContext);
                    result = NERtc.getInstance().joinChannel(roomToken,roomId,Long.parseLong(account));
                }
                if (result != 0) {
                    NERtc.getInstance().release();
                    nertcInited = false;
                    moduleService.setTabIndex(11);
                    //上报状态
                    reportState(buildMessage(callTypeEnum.getValue(), callData.getRoomId(), 11, "1"), callData.getFromId());
                } else {
                    Logger.errorWithTag("RensaVioAVChatManager", "语音通话正在建立连接");
                    moduleService.setTabIndex(101);
                }
            } else if (getAudioMode() == 1) {
                if (!rtcInited) {
                    initRtc(SdkConfig.appContext);
                }
                int result = getRtcHelper().joinChannel(false, roomToken, roomId);
                // The Agora path retries the join once without re-initialising the engine.
                if (result != 0) {
                    result = getRtcHelper().joinChannel(false, roomToken, roomId);
                }

                if (result != 0) {
                    moduleService.setTabIndex(11);
                    //上报状态
                    reportState(buildMessage(callTypeEnum.getValue(), callData.getRoomId(), 11, "1"), callData.getFromId());
                } else {
                    Logger.errorWithTag("RensaVioAVChatManager", "语音通话正在建立连接");
                    moduleService.setTabIndex(101);
                }
            }
        }
    }

    /**
     * Handles incoming signalling. The body is first passed through the module service's cache
     * lookup, then parsed, and only cmd "callState" is handled. Checks run in a fixed order: mode
     * sync (0), busy while calling, messages for another room, then dispatch on state. Only
     * JSONException is caught, so other parse errors such as a non-numeric expiredTime propagate
     * to the caller.
     */
    void handleSipMessage(ObdaRioSipMessage obdaRioSipMessage) {
        String sipMsgBody = obdaRioSipMessage.getBody();
        String fromID = obdaRioSipMessage.getFrom();
        String toID = obdaRioSipMessage.getTo();
        try {
            sipMsgBody = moduleService.getCachedValue(sipMsgBody);

            JSONObject msgJson = new JSONObject(sipMsgBody);
            String cmd = msgJson.getString("cmd");
            if (!"callState".equals(cmd)) {
                return;
            }
            JSONObject sipInfo = msgJson.getJSONObject("data");
            int code = sipInfo.getInt("state");
            String callType = sipInfo.optString("callType");
            String roomId = sipInfo.optString("roomId");
            CallTypeEnum callTypeEnum = CallTypeEnum.getCallTypeEnum(callType);
            // State 0 only copies the caller's engine modes; a value that cannot be parsed is
            // ignored and the previous mode stays.
            if(code == 0){
                //同步主叫方的音视频模式
                if (CallTypeEnum.AUDIO.getValue().equals(callType) || CallTypeEnum.AUDIO_MATCH.getValue().equals(callType)) {
                    try {
                        audioMode = Integer.parseInt(sipInfo.optString("audioModel"));
                        setAudioMode(audioMode);
                    }catch (Exception e){
                    }
                } else if (CallTypeEnum.VIDEO.getValue().equals(callType) || CallTypeEnum.VIDEO_MATCH.getValue().equals(callType)) {
                    try {
                        videoMode = Integer.parseInt(sipInfo.optString("videoModel"));
                        setVideoMode(videoMode);
                    }catch (Exception e){
                    }
                }
                return;
            }

            // An invite that arrives while this side is still setting up its own outgoing call
            // gets busy (5) sent back to its sender.
            if (calling && 1 == code) {
                Logger.debugWithTag("RensaVioAVChatManager", "被叫收到主叫的呼叫，但是被叫正在准备语音通话中，返回正忙");
                //上报状态
                reportState(buildMessage(callTypeEnum.getValue(), (roomId), 5, "1"), fromID);
                return;
            }
            // Once a room is active, any message for a different room id is dropped, and an invite
            // among them is answered busy. An empty incoming room id also differs from a non-empty
            // current one, so it is dropped too.
            if (callData != null && CollectionUtils.isNotEmpty(callData.getRoomId())&&!callData.getRoomId().equals(roomId)) {
                Logger.debugWithTag("RensaVioAVChatManager", "拦截第三方呼入的各种信令");
                if (1 == code) {
                    Logger.debugWithTag("RensaVioAVChatManager", "被叫收到主叫的呼叫，但是被叫正在语音通话中，返回正忙");
                    //上报状态
                    reportState(buildMessage(callTypeEnum.getValue(), (roomId), 5, "1"), fromID);
                }
                return;
            }
            if (1 == code) {
                // An ongoing phone call (state not IDLE) makes the invite answered busy.
                if (PhoneCallStateObserver.getInstance().getState() != PhoneCallStateObserver.PhoneCallStateEnum.IDLE) {
                    Logger.debugWithTag("RensaVioAVChatManager", "被叫收到主叫的呼叫，但是被叫正在系统通话中，返回正忙");
                    //上报状态
                    reportState(buildMessage(callTypeEnum.getValue(), roomId, 5, "1"), fromID);
                    return;
                }

                // Reaching this check with an active room means the invite names the same room as
                // the current call, so it is also answered busy.
                if (callData != null && CollectionUtils.isNotEmpty(callData.getRoomId())) {
                    Logger.debugWithTag("RensaVioAVChatManager", "被叫收到主叫的呼叫，但是被叫正在语音通话中，返回正忙");
                    //上报状态
                    reportState(buildMessage(callTypeEnum.getValue(), (roomId), 5, "1"), fromID);
                    return;
                }

                // The caller's expiry is stored and then reused by getTimeout; "60000" is used
                // when the invite has none.
                long timeout = Long.parseLong(sipInfo.optString("expiredTime", "60000"));
                saveTimeout(timeout);

                String roomToken = sipInfo.optString("roomToken");
                String msgRoomId = sipInfo.optString("msgRoomId");


                Logger.debugWithTag("RensaVioAVChatManager", "被叫收到主叫的呼叫，跳转到呼叫页面");
                // The callee's record of the call: from is the caller, to is this user, and code 1
                // marks an invite that has not been answered.
                callData = new ObdarioAVCData();
                callData.setFromId(fromID);
                callData.setToId(toID);
                callData.setRoomId(roomId);
                callData.setToRoomToken(roomToken);
                callData.setCode(1);
                callData.setCallTypeEnum(callTypeEnum);

                AVChatExtData avChatExtData = new AVChatExtData();
                avChatExtData.setMsgRoomId(msgRoomId);
                callData.setAvChatExtData(avChatExtData);
                callData.setMsgRoomId(msgRoomId);

                moduleService.saveConfig(fromID, roomId, callTypeEnum.getValue());


                Logger.debugWithTag("RensaVioAVChatManager", "被叫收到主叫的呼叫，跳转到呼叫页面之后，发信令通知对方响铃状态");
                // callData was just assigned, but hangUp sets it to null; the check keeps the
                // ringing reply from being sent if the call was already hung up while saveConfig
                // ran.
                if (callData == null) {
                    Logger.debugWithTag("RensaVioAVChatManager", "说明:iObdarioModuleSeivice.receiverCalled()回调已经挂断电话，avChatData已经置空");
                    return;
                }
                // Ringing (7) is sent back to the caller with callee flag "1", which marks a
                // message sent from the callee's side.
                reportState(buildMessage(callTypeEnum.getValue(), callData.getRoomId(), 7, "1"), callData.getFromId());
                moduleService.setTabIndex(7);
                return;
            } else if (9 == code) {//主叫收到被叫进入聊天页面，开始计时
                Logger.debugWithTag("RensaVioAVChatManager", "主叫收到被叫进入聊天页面，开始计时");

                if(callData != null) {
                    callData.setCode(9);
                }
                moduleService.setTabIndex(9);

                // Entering the call stops the ring timeout. Talk-time polling starts only when
                // isAudioOnly holds, which is false only for a video call in video mode 0.
                TimeoutObserverRegistry.getInstance().observe(timeoutObserver, false, false);
                if(callData != null && isAudioOnly()) {
                    startCheckTalkTime();
                }
                return;
            } else if (6 == code) {//被叫方拒绝接收电话
                Logger.debugWithTag("RensaVioAVChatManager", "被叫方拒绝接听电话");
                if(callData != null) {
                    callData.setCode(6);
                }

                // With code set to 6, hangUp takes its rejected branch; isAuto true means no
                // hang-up message is sent back.
                hangUp(true, false);
                return;
            } else if (10 == code) {//主叫方(主动)挂断电话
                Logger.debugWithTag("RensaVioAVChatManager", "主叫方主动挂断电话");
                if(callData != null) {
                    callData.setCode(10);
                }

                // Code 10 falls into hangUp's ongoing-call branch, and isAuto true keeps this side
                // from echoing a hang-up to the peer.
                hangUp(true, false);
                return;
            } else if (5 == code) {
                Logger.debugWithTag("RensaVioAVChatManager", "对方正忙");

                // The busy state is first shown with its own code 5, but callData is marked 6 so
                // hangUp takes the rejected branch, which then sets the tab to 6.
                moduleService.setTabIndex(code);
                if(callData != null) {
                    callData.setCode(6);
                }
                hangUp(false, false);
                return;
            } else if (7 == code) {
                Logger.debugWithTag("RensaVioAVChatManager", "开始响铃状态");

                if(callData != null) {
                    callData.setCode(7);
                    moduleService.setTabIndex(code);
                }

                if (callData == null) {
                    return;
                }

                // Only video calls start the ring timeout here; when it expires, timeoutObserver
                // hangs up.
                if (CallTypeEnum.VIDEO_MATCH == callData.getCallTypeEnum() || CallTypeEnum.VIDEO == callData.getCallTypeEnum()) {
                    TimeoutObserverRegistry.getInstance().observe(timeoutObserver, true, false);
                }

                return;
            } else if (11 == code) {
                Logger.debugWithTag("RensaVioAVChatManager", "AUDIO_ERROR");
                if(callData != null) {
                    callData.setCode(11);
                }
                moduleService.setTabIndex(code);
                // Example: callData code 11 matches none of hangUp's first three branches, and
                // isAuto is false, so hangUp sends state 10 to the peer before leaving the
                // channel.
                hangUp(false, false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * msgBody can be null when buildMessage failed to build the JSON; it is passed on as is.
     */
    final void reportState(final String msgBody , String fromAccount) {
        ImManager.getInstance().sendYunxinMessage("callState", msgBody,fromAccount);
    }

    /**
     * 封装状态消息体
     */
    final String buildMessage(String callType, String roomId, int code, String type) {
        // Shorthand for a message without the time-out flag.
        return buildMessage(callType,roomId,code,type,false);
    }
    /**
     * 封装状态消息体
     */
    final String buildMessage(String callType, String roomId, int code, String type, boolean timeOut) {
        JSONObject jsonObject;
        String msgId;
        String cId = "";
        String mid = "";
        String roomToken = "";
        // Invites read token, channel and message room from callData, so callData must be non-null
        // when code is 1.
        if (code == 1) {
            roomToken = callData.getToRoomToken();
            cId = callData.getChannelId();
            mid = callData.getMsgRoomId();
        }
        // The message id is the user id followed by the current time in milliseconds, so two
        // messages built in the same millisecond share an id.
        msgId = UserConfig.getInstance().getUserId() + System.currentTimeMillis();
        String msgBody;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("cmd", "callState");
            jsonObject.put("MsgID", msgId);

            JSONObject data = new JSONObject();
            data.put("callType", callType);
            data.put("state", code);
            data.put("roomId", roomId);
            data.put("callee", type);
            if (code == 1) {
                data.put("roomToken", roomToken);
                data.put("expiredTime", String.valueOf(getTimeout()));
                data.put("cId", cId);
                data.put("msgRoomId", mid);
            }
            // The time-out flag is sent only with hang-up (10), as "1" or "0".
            if (code == 10) {
                data.put("timeOut", timeOut ? "1" : "0");
            }
            // Every message carries the sender's current modes, which is what lets the receiver
            // sync them on state 0.
            data.put("audioModel", String.valueOf(getAudioMode()));
            data.put("videoModel", String.valueOf(getVideoMode()));
            jsonObject.put("data", data);
            msgBody = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            msgBody = null;
        }
        log("生成消息体: ", msgBody);
        return msgBody;
    }


    /**
     * Registered while a video call is ringing. On expiry it sets tab 8 and hangs up with
     * isExpired true, so an unanswered callee sends 10 instead of 6 and an ongoing call sends
     * timeOut "1".
     */
    Observer<Integer> timeoutObserver = new Observer<Integer>() {
        @Override
        public void onEvent(Integer timeoutCode) {
            log("超时", "" + timeoutCode);
            if(callData == null){
                return;
            }
            moduleService.setTabIndex(8);
            hangUp(false, true);
        }
    };
    /**
     * Called on each tick of AvChatTimeCheck between startCheckTalkTime and hangUp. Each tick
     * queries the module service with the current room id: status "1" raises a notice, "2" hangs
     * up, and any other status or error is ignored.
     */
    Observer<Integer> talkTimeObserver = new Observer<Integer>() {
        @Override
        public void onEvent(Integer integer) {
            log("talkTimeCheckObserver", "回调一次");
            if(callData == null){
                return;
            }

            log("talkTimeCheckObserver", "api 准备调用");
            moduleService.fetchFriendList(callData.getRoomId(), new ServiceCallback() {
                        @Override
                        public void onSuccess(Object data) {
                            if (data instanceof ObdarioAVCData) {
                                ObdarioAVCData avChatFetchImEntity = (ObdarioAVCData) data;
                                if ("1".equals(avChatFetchImEntity.getTalkStatus())) {
                                    log("im_api_getTalkTime接口回调", "tip 提醒余额剩余1分钟");
                                    moduleService.setNotifyEnabled(moduleService.getUnreadCount(1), false);
                                } else if ("2".equals(avChatFetchImEntity.getTalkStatus())) {
                                    log("im_api_getTalkTime接口回调", "余额不足，直接挂断");
                                    hangUp(false, false);
                                }
                            }
                        }

                        @Override
                        public void onError(NetResult netError) {

                        }
                    });
        }
    };
    /**
     * Registered in start; on each event it only writes a debug log.
     */
    Observer<Integer> localPhoneObserver = new Observer<Integer>() {
        @Override
        public void onEvent(Integer integer) {
            log("本地来电", "autoHangUpForLocalPhoneObserver，本地来电，自动挂断");
        }
    };

    private void stopCheckTalkTime2() {
        log("通话检测", "stopCheckTalkTime()停止检测 通话时间");
        // Unregisters talkTimeObserver; hangUp calls this in its finally block so polling stops
        // even if hangUp throws.
        AvChatTimeCheck.getInstance().observeTimeCheck(talkTimeObserver, false);
    }


    private boolean isRoomActive(){
        if(callData == null){
            return false;
        }
        // An empty room id counts as inactive, which joinRoom uses on failure to free the manager
        // for a new call.
        return !CollectionUtils.isEmpty(callData.getRoomId());
    }

    public boolean isChannelActive() {
        return isRoomActive();
    }

    /**
     * Leaves the engine's channel of the current call, without signalling the other side.
     */
    public void closeChannel() {
        // Any audio mode other than 2 goes to the Agora helper here, while hangUp leaves the Agora
        // channel only in mode 1.
        if (getAudioMode() == 2) {
            NERtc.getInstance().leaveChannel();
        } else {
            getRtcHelper().leaveChannel();
        }
    }

    final boolean isAudioOnly(){
       // Example: a VIDEO call in video mode 0 gives false; the same call in video mode 1 gives
       // true, as does any audio call or no call at all.
       return (callData == null
               || (callData.getCallTypeEnum() != CallTypeEnum.VIDEO && callData.getCallTypeEnum() != CallTypeEnum.VIDEO_MATCH)
               || getVideoMode() != 0);
    }

    /**
     * isAuto means the peer ended the call, so no hang-up is sent; isExpired marks a ring timeout.
     * The branch taken depends on callData's code and on whether this user is the caller (fromId).
     */
    public void hangUp(boolean isAuto, boolean isExpired) {
        moduleService.clearCache();
        // With no call, only the calling flag needs clearing; this also covers a startCall whose
        // call never got a room.
        if(callData == null){
            calling = false;
            return;
        }
        try {
            // Callee ends an unanswered invite: the caller is told rejected (6), or hang-up (10)
            // when it expired.
            if (callData.getCode() == 1 && !isLocalAccount(callData.getFromId())) {
                Logger.debugWithTag("RensaVioAVChatManager", "被叫收到主叫呼叫 ，但是未接通，被叫直接挂断，并发信令给主叫");
                int MatchingCancelId = 6;
                if (isExpired) {
                    MatchingCancelId = 10;
                }
                //上报状态
                reportState(buildMessage(callData.getCallTypeEnum().getValue(), (callData.getRoomId()), MatchingCancelId, "1"), callData.getFromId());
                moduleService.setTabIndex(6);
                callData.setCode(6);
            } else if (callData.getCode()== 1 && isLocalAccount(callData.getFromId())) {
                Logger.debugWithTag("RensaVioAVChatManager", "被叫收到主叫呼叫 ，但是未接通，主叫直接挂断");
                moduleService.setTabIndex(10);
                //上报状态
                reportState(buildMessage(callData.getCallTypeEnum().getValue(), callData.getRoomId(), 10, "0"),callData.getToId());
                callData.setCode(10);
            } else if (callData.getCode()==6) {
                Logger.debugWithTag("RensaVioAVChatManager",  "主叫收到 被叫直接拒绝接听的信令");
                moduleService.setTabIndex(6);
            } else {
                Logger.debugWithTag("RensaVioAVChatManager", "挂断正在进行的通话");

                //上报状态
                if (!isAuto) {
                    Logger.debugWithTag("RensaVioAVChatManager", "挂断正在进行的通话,自己主动挂");
                    String friendId = callData.getFromId();
                    callData.setCode(10);
                    if(isLocalAccount(callData.getFromId())){
                        friendId = callData.getToId();
                    }

                    String type = "1";
                    if(isLocalAccount(callData.getFromId())){
                        type = "0";
                    }
                    reportState(buildMessage(callData.getCallTypeEnum().getValue(), callData.getRoomId(), 10, type, isExpired),friendId);
                } else {
                    Logger.debugWithTag("RensaVioAVChatManager", "挂断正在进行的通话,对方主动挂");

                }

                moduleService.setTabIndex(10);
            }
            // Stopping the ring timeout here also covers the case where hangUp was reached from
            // it.
            TimeoutObserverRegistry.getInstance().observe(timeoutObserver, false, false);

            Logger.debugWithTag("RensaVioAVChatManager", "真正挂断通话" );
            //真正调用接口挂断电话
            if (isRoomActive()&&(callData.getCallTypeEnum() == CallTypeEnum.AUDIO || callData.getCallTypeEnum() == CallTypeEnum.AUDIO_MATCH)) {
                if (getAudioMode() == 2) {
                    NERtc.getInstance().leaveChannel();
                } else if (getAudioMode() == 1) {
                    getRtcHelper().leaveChannel2();
                }
            } else if (isRoomActive()&&(callData.getCallTypeEnum() == CallTypeEnum.VIDEO || callData.getCallTypeEnum() == CallTypeEnum.VIDEO_MATCH)) {
                if (getVideoMode() == 0) {
                } else if (getVideoMode() == 1) {
                    disposeRtc();
                    getRtcHelper().leaveChannel();
                    getRtcHelper().release();
                    rtcHelper = null;
                    rtcInited = false;
                }
            }
        } catch (Exception e) {
            log("挂断", "挂断异常:" + e.getMessage());
        } finally {
            stopCheckTalkTime2();
        }
        log("挂断", "重置所有数据");
        calling = false;
        //重置
        callData.setFromId("");
        callData.setToId("");
        callData.reset();
        callData = null;
    }

    void log(String method, String msg) {
        // Nothing is logged unless debug is enabled; when it is, the message goes out at error
        // level under the manager's tag.
        if (!SdkConfig.debugEnabled) {
            return;
        }
        Logger.errorWithTag("RensaVioAVChatManager", "RensaVio-" + method + "\n" + msg);
    }

    public void notifyCode(int code) {
        // The speaker is switched off before the module service is told to show the notice for
        // this code.
        setSpeakerOn(false);
        moduleService.setNotifyEnabled(code, true);
    }

    /**
     * **************************************** 判断当前账号 ******************************************
     */

    boolean isLocalAccount(String account) {
        // Compares against the logged-in user id; a null account gives false.
        return UserConfig.getInstance().getUserId().equals(account);
    }

    void saveTimeout(long timeout) {
        // Persists the value that getTimeout reads and that outgoing invites send as expiredTime.
        PreferenceHelper.getInstance().putLong("im_KEY_IM_AV_TIME_OUT", timeout);
    }


    final void startCheckTalkTime() {
            // Started when the peer enters an audio-only call; hangUp stops it through
            // stopCheckTalkTime2.
            AvChatTimeCheck.getInstance().observeTimeCheck(talkTimeObserver, true);
    }

    final boolean joinRoom(boolean isVideoCall, String roomToken, String roomId) {
        int result = getRtcHelper().joinChannel(isVideoCall, roomToken, (roomId));
        if (result == 0) {
            log("声网", "进入房间正常");
            return true;
        } else {
            log("声网", "进入房间失败,result:" + result);
            // On failure callData stays non-null, but its empty room id makes isRoomActive false,
            // and calling is cleared so a new call can start; the UI tab is set to 11.
            callData.setRoomId("");
            callData.reset();
            calling = false;
            moduleService.setTabIndex(11);
            return false;
        }
    }

    public void setBeautyAndStart(VideoDataCallback videoDataCallback, BeautyLevelData enabledConfig){
        // initRtc guarantees a helper exists, and hangUp clears the helper and the flag together,
        // so the field is non-null when used below.
        if(!rtcInited) {
            initRtc(SdkConfig.appContext);
        }

        rtcHelper.initVideoSource(SdkConfig.appContext, enabledConfig, getBeautyMode());
        getRtcHelper().startCall(videoDataCallback);
    }

}
