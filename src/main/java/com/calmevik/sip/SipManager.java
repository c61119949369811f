/*
 * Wraps one Pjsua SIP engine, held in Constants, for the whole app. It initializes the engine with
 * the callback object below, picks a server from a list, logs in, places and answers calls, sends
 * messages, and turns engine events into broadcasts or main-thread intents. Server choice walks
 * sipServerInfos by SERVER_SelectIndex. A failed registration moves to the next entry, and when
 * the list is used up a main-looper handler refetches it, switching between a network fetch and a
 * default list. Call state lives in static fields that the callback and the call methods both
 * update: isCalling, currentCallId, and a one-second Timer counting M_OUTTIME down. initSip must
 * run before loginSip, and setUserInfo must have stored userid, token and PhoneNum, or loginSip
 * returns without trying.
 */
package com.calmevik.sip;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import base.app.android.util.CommonUtil;
import base.builder.text.helper.StringHelper;

import com.rensavio.android.sdk.app.SdkConfig;
import com.rensavio.android.sdk.log.Logger;
import com.rensavio.im.agora.AVChatManager;
import com.rensavio.im.agora.ImManager;
import com.rensavio.im.data.avc.CallTypeEnum;
import com.rensavio.im.data.msg.RensaVioMessageExt;
import com.rensavio.im.data.msg.ObdaRioMessageType;
import com.rensavio.obdario.commonlibrary.bean.gson.GsonParser;
import com.rensavio.obdario.commonlibrary.upload.PreferenceHelper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obdario.chat.activity.RTCStreamingActivity;
import com.obdario.common.manager.ActivityManager2;
import com.obdario.control.init.AppState;
import com.obdario.control.init.ApplicationBase;
import com.obdario.broadcast.IntentActions;
import com.obdario.helper.AppHelper;
import com.obdario.http.HttpClient;
import com.obdario.live.entity.UserExt;
import com.obdario.message.codec.ChatMessageJson;
import com.obdario.chat.message.ChatModuleManager;
import com.dorrerel.contants.Constants;
import com.dorrerel.entity.AudioConfigInfo;
import com.dorrerel.entity.SipServerInfo;
import com.dorrerel.http.NetState;
import com.dorrerel.interfaces.RecevierMessageInterface;
import com.dorrerel.interfaces.DorrerelInterface;
import com.dorrerel.tools.AppLogs;
import com.dorrerel.tools.AppTool;
import com.dorrerel.tools.Base64;
import com.dorrerel.tools.SharePreferenceHelp;
import com.dorrerel.tools.StringUtil;
import com.calmevik.dorrerel.sua.MyAudioMng;
import com.calmevik.dorrerel.sua.Pjsua;
import com.calmevik.dorrerel.sua.pjsuaCallBack;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lazily created singleton; most of its state is static, so it is shared with static helpers such
 * as CancelTimer and with any code that reads these fields directly.
 */
public class SipManager {
    /**
     * Log tag, also passed as the category to Logger business reports.
     */
    public static final String TAG = "SipManager";
    // sip服务配置列表
    public static List<SipServerInfo> sipServerInfos = new ArrayList<SipServerInfo>();
    // 当前服务信息
    public static SipServerInfo serverInfo;

    /**
     * Set on the first getInstance call and then reused; the constructor is private.
     */
    private static SipManager INSTANCE = null;
    // 设置服务器的标志 当前索引
    public static int SERVER_SelectIndex = -1;
    // 是否成功登陆
    public static int isLogin = -1;
    /**
     * Set to true once loginSip passes its enable check, even if it then returns early for lack of
     * a server or credentials; set to false again by every registration result in
     * onRegisterStateNotify.
     */
    public static boolean isLoginSipNow = false;
    // 是否正在通话
    public static boolean isCalling = false;
    // 通话计时器
    public static Timer timer;
    // 呼叫超时倒计时（秒）
    public static int M_OUTTIME;

    /**
     * Wall-clock time in milliseconds at which the latest outgoing-call timeout countdown began.
     */
    public static long m_call_startTime;

    /**
     * Call id of the last incoming call that was let through to ringing; it stays empty until then
     * and nothing in this class clears it.
     */
    public static String currentCallId = "";

    public int[] waitNum = {10, 20};

    /**
     * Preference store holding userid, token and PhoneNum; loginSip rebuilds it if it is null and
     * the application instance exists.
     */
    SharePreferenceHelp help = SharePreferenceHelp.getInstance(ApplicationBase.instance);

    // 接收消息监听
    RecevierMessageInterface messageInterface;

    /**
     * Non-null while the delayed 401 broadcast thread is pending, so repeated 401 results within
     * those 5 seconds start only one thread.
     */
    Thread mThread;

    private final int CHATCODE;

    private Gson mGson;

    /**
     * Text log of sent items, guarded by synchronizing on the buffer itself in clearLog, addLog
     * and getLog.
     */
    public StringBuffer sb;


    /**
     * 函数功能，单例获取函数
     */
    public static SipManager getInstance() {
        if (INSTANCE == null) {
            // No locking here; the first caller creates the instance.
            INSTANCE = new SipManager();
        }
        return INSTANCE;
    }

    /**
     * 函数功能说明，私有构造函数，为单例模式所用
     */
    private SipManager() {
        CHATCODE = 8001;
        // Gson with default settings.
        mGson = new GsonBuilder().create();
        sb = new StringBuffer();
    }

    /**
     * * 函数功能，pjsip回调
     */
    pjsuaCallBack back = new pjsuaCallBack() {

        // Handles registration results. 200 marks the user logged in. 401 marks the user logged
        // out and, after 5 seconds, broadcasts a login-failed action. Any other code, when the
        // network is up, marks the user logged out and rotates to the next server. The raw code is
        // always broadcast first.
        public boolean onRegisterStateNotify(int code) {
            // Cleared on every result, so it is true only between a login attempt and its answer.
            isLoginSipNow = false;
            AppLogs.printLog("SipManager", "回调onRegisterStateNotify():" + code);
            Intent intent = new Intent(IntentActions.loginSipState);
            intent.putExtra("state", code);
            ApplicationBase.instance.sendBroadcast(intent);
            switch (code) {
                case 401:
                    isLogin = -1;
                    // The null check keeps to one pending thread; the thread resets the field when
                    // it finishes.
                    if (mThread == null) {
                        mThread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(5000);
                                } catch (InterruptedException e) {
                                }
                                Intent i = new Intent(IntentActions.startBackgroundOnOffLoginSipFailedAction);
                                ApplicationBase.instance.sendBroadcast(i);
                                // Cleared after the broadcast, so a later 401 can schedule a new
                                // delayed broadcast.
                                mThread = null;
                            }
                        });
                        mThread.start();
                    }
                    break;
                case 200:
                    isLogin = 1;
                    break;
                default:
                    // Without connectivity, isLogin keeps its old value and no server switch
                    // happens, so rotation is left to later events such as netChange.
                    if (NetState.checkNetConnection()) {
                        isLogin = -1;
                        selectServerIp();
                    }
                    break;
            }
            return false;
        }

        // Delivery report for a sent message. The response body is decoded, given to the
        // registered listener, and forwarded as an intent handled on the main thread.
        public boolean onMessageStatus(String call_id, String to, String body, int status, int scode, String resbody) {
            if (SdkConfig.debugEnabled) {
                Logger.debugBusinessReport(TAG, "SipIM消息", new StringBuilder("onMessageStatus:call_id：").append(call_id).append("，to:").append(to).append(",body:").append(body).append(",status:").append(status)
                        .append(",scode:").append(scode).append(",resbody:").append(resbody).toString(), false);
            }
            // When SIP receiving is turned off in ImManager, the report is dropped before any
            // decoding or forwarding.
            if (!ImManager.getInstance().isSipReceiveEnabled()) {
                return false;
            }
            String text = "";
            // Only a non-empty body is decoded; an empty or null one is passed on unchanged.
            if(!StringUtil.stringEmpty(resbody)) {
                text = Base64.decodeStr(resbody, 2);
            } else {
                text = resbody;
            }
            // Copied to a local so that a listener cleared between the null check and the call
            // cannot cause a NullPointerException.
            RecevierMessageInterface mMessageInterface = messageInterface;
            if (mMessageInterface != null) {
                mMessageInterface.getMessgeContact(call_id, to, body, status, scode, text);
            }
            try {
                Intent intent = new Intent(IntentActions.sendSipMessageStateAction);
                intent.putExtra("body", body);
                intent.putExtra("resbody", text);
                intent.putExtra("status", status);
                // switchThread handles the intent directly or posts it to the main looper; if that
                // throws, the catch broadcasts the same action with call_id, to and scode added.
                switchThread(intent);
            } catch (Exception e) {
                Intent intent = new Intent(IntentActions.sendSipMessageStateAction);
                intent.putExtra("call_id", call_id);
                intent.putExtra("to", to);
                intent.putExtra("body", body);
                intent.putExtra("status", status);
                intent.putExtra("scode", scode);
                intent.putExtra("resbody", text);
                ApplicationBase.instance.sendBroadcast(intent);
                CommonUtil.reportError("线程切换异常？switchThread");
            }

            return false;
        }

        // Incoming SIP message. It is ignored when SIP receiving is off; otherwise it is wrapped
        // in a sipMessageAction intent and handled on the main thread.
        public boolean onMessageRecieved(String from, String to, String body, String timestr) {
            if (SdkConfig.debugEnabled) {
                AppLogs.printLog(TAG, new StringBuilder("onMessageRecieved:from:").append(from).append(",to:").append(to).append(",messageBody:").append(body).append(",timestr:").append(timestr).toString());
            }
            if (!ImManager.getInstance().isSipReceiveEnabled()) {
                return false;
            }

            Logger.debugBusinessReport(TAG, "SIP登录", "onMessageRecieved", false);
            try {
                Intent intent = new Intent(IntentActions.sipMessageAction);
                intent.putExtra("sipMessage", body);
                intent.putExtra("from", from);
                intent.putExtra("to", to);
                intent.putExtra("time", timestr);
                switchThread(intent);
            } catch (Exception e) {
                // Fallback path when the thread switch throws: the message goes out as a broadcast
                // through AppHelper instead.
                AppHelper.sendSipMessageBroadcast(body, from, to, timestr);
                CommonUtil.reportError("线程切换异常？switchThread");
            }
            return false;
        }

        // Delegates to onCallNotifyState, which updates isCalling and the timeout timer.
        public boolean onCallStateNotify(int code, String note) {
            AppLogs.printLog("SipManager", "PJ回调onCallStateNotify():" + code);
            return SipManager.this.onCallNotifyState(code, note);
        }

        @Override
        public boolean onCallBpsNotify(float v) {
            return false;
        }

        public boolean onTalkingID(String id) {
            return false;
        }

        public boolean onLog(int which, String logStr) {
            return false;
        }

        // Only the received byte count is forwarded; sndLen is not passed on.
        public boolean onCallNetworkDataSendAndReceive(int sndLen, int rcvLen) {
            Intent i = new Intent(IntentActions.receiveBytesViaWwanAction);
            i.putExtra("bytes", rcvLen);
            ApplicationBase.instance.sendBroadcast(i);
            return false;
        }

        public boolean onNetStateReportDuringCall(int netState) {
            AppLogs.printLog("SipManager", "PJ回调onNetStateReportDuringCall():" + netState);
            Intent i = new Intent(IntentActions.callNetStateAction);
            i.putExtra("netState", netState);
            ApplicationBase.instance.sendBroadcast(i);
            return false;
        }

        public boolean onMakecallReturn(int code) {
            return false;
        }

        // Delegates to onIncomingCallNotifyState, which either rejects the call as busy or
        // broadcasts it.
        public boolean onIncomingCallNotify(String stringSenderNumber, String stringLocalNumber, String callId, String msgHeaderData, String msgTextData) {
            AppLogs.printLog("SipManager", "PJ回调onIncomingCallNotify(),incomingCallId:" + callId);
            return SipManager.this.onIncomingCallNotifyState(stringSenderNumber, stringLocalNumber, callId, msgHeaderData, msgTextData);
        }
    };

    /**
     * Runs on the main looper. Message 1 logs in. Message 2 refetches the server list from the
     * network. Message 3 loads the default list and then logs in. selectServerIp posts these
     * messages.
     */
    @SuppressLint("HandlerLeak")
    private Handler sendHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    loginSip();
                    break;
                case 2:
                    getServerIp(1);
                    break;
                case 3:
                    // The default list and login run on a new thread, so the main looper is not
                    // held while they run; loading before login makes serverInfo point at the
                    // fresh list.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            getDefaultServerIp();
                            loginSip();
                        }
                    }).start();

                    break;
            }
        }

        ;
    };

    /**
     * 函数功能，登录SIP服务器
     */
    public void loginSip() {
        // Login goes ahead only if SIP is enabled in ImManager or the AV chat module is ready.
        if (!ImManager.getInstance().checkSipEnabled() && !AVChatManager.getInstance().isReady()) {
            return;
        }
        isLoginSipNow = true;
        // A server must already be chosen by getServerIpList, getDefaultServerIp or
        // selectServerIp; otherwise nothing happens.
        if (serverInfo == null) {
            return;
        }
        if (help == null) {
            if (ApplicationBase.instance == null) {
                return;
            }
            help = SharePreferenceHelp.getInstance(ApplicationBase.instance);
        }
        // Any missing credential or server field makes the method return silently; no register
        // callback follows, so isLoginSipNow stays true.
        if (StringUtil.stringEmpty(help.getStringValue("userid")) ||
                StringUtil.stringEmpty(help.getStringValue("token")) ||
                StringUtil.stringEmpty(serverInfo.getSipIp()) ||
                StringUtil.stringEmpty(serverInfo.getSipPort())) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("userid::").append(help.getStringValue("userid"))
                .append("  token::").append(help.getStringValue("token"))
                .append("  SipIp::").append(serverInfo.getSipIp())
                .append("  SipPort::").append(serverInfo.getSipPort())
                .append("  phoneNum::").append(help.getStringValue("PhoneNum"));
        // Removes any account still in the engine before registering again.
        deleteUser();

        // The server goes to the engine as "ip:port"; for example, IP field h and port 5060 give
        // "h:5060".
        int returnCode = getPjSipHelper().userLogin(help.getStringValue("userid"), help.getStringValue("token"),
                serverInfo.getSipIp() + ":" + serverInfo.getSipPort(), help.getStringValue("PhoneNum"));
        // The return code is only logged. isLogin is not set here; it changes only when the engine
        // reports the registration result to onRegisterStateNotify.
        switch (returnCode) {
            case 0:
                AppLogs.printLog("pjsua", "登陆成功:\r\n");
                Logger.debugBusinessReport(TAG, "SIP登录", "登陆成功", false);
                break;
            case -2:
                AppLogs.printLog("pjsua", "参数错误：\r\n");
                Logger.debugBusinessReport(TAG, "SIP登录", "参数非法", false);
                break;
            case -3:
                AppLogs.printLog("pjsua", "PJSUA对象尚未初始化:\r\n");
                Logger.debugBusinessReport(TAG, "SIP登录", "PJSUA对象尚未初始化", false);
                break;
            case -10:
                AppLogs.printLog("pjsua", "重复调用userLogin：\r\n");
                Logger.debugBusinessReport(TAG, "SIP登录", "重复调用userLogin", false);
                break;
        }

    }

    /**
     * * 函数功能，注销用户登陆信息
     */
    public void logoutSip() {
        // A 0 result resets isLogin. A -3 result logs the same text but leaves isLogin as it is.
        // -11, -13 and any other code are ignored.
        int returnCode = getPjSipHelper().userLogout();
        switch (returnCode) {
            case 0:
                isLogin = -1;
                AppLogs.printLog("pjsua", "注销成功：\r\n");
                break;
            case -3:
                AppLogs.printLog("pjsua", "注销成功：\r\n");
                break;
            case -11:
            case -13:
                break;
        }
    }

    /**
     * * 函数功能，删除用户登陆信息
     */
    public void deleteUser() {
        // The engine call is skipped when no Pjsua is held; the log lines around it are written
        // either way.
        AppLogs.printLog("pjsua", "deleteUser()删除用户信息:\r\n");
        Logger.debugBusinessReport(TAG, "SIP登录", "deleteUser()删除用户信息", false);
        int returnCode = -13;
        if (getPjSipHelper() != null) {
            getPjSipHelper().userDelQuietly();
        }
        AppLogs.printLog("pjsua", "deleteUser()删除用户信息:" + returnCode + "\r\n");
        Logger.debugBusinessReport(TAG, "SIP登录", "deleteUser()删除用户信息 删除用户信息失败", false);
    }

    /**
     * Fetches the list on a new thread and replaces sipServerInfos. SERVER_SelectIndex is not
     * reset here, so selectServerIp continues from its current value, which is -1 after
     * clearServerList.
     */
    public void getServerIp(int tryCount) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The field is reassigned rather than refilled, so a thread still reading the old
                // list keeps the old one.
                sipServerInfos = new GetVoipBiz().getVoipList();
                Logger.debugWithTag(TAG, "getServerIp()重新请求服务器:\r\n");
                // An empty or null result selects nothing, so no login follows from this call.
                if (sipServerInfos != null && sipServerInfos.size() > 0) {
                    selectServerIp();
                }
            }
        }).start();
    }

    /**
     * Rebuilds the server list and selects the next entry. If the app is ready and a fixed IP and
     * port are stored, that single TCP entry is used and a logout and login run at once.
     * Otherwise, or when the app is not ready, the list is parsed by GetVoipBiz.
     */
    public void getServerIpList(int voipCount) {
        // Clears the list and resets the index to -1, so the selection below starts at index 0.
        clearServerList();
        Logger.debugBusinessReport(TAG, "SIP登录", "获取服务器列表getServerIpList", false);
        if (AppState.appReady) {
            AppLogs.printLog("登录固定IP：");
            SharePreferenceHelp help = SharePreferenceHelp.getInstance(ApplicationBase.instance);
            String ip = help.getStringValue("setIp");
            String port = help.getStringValue("setIpPort");
            if (!StringUtil.stringEmpty(ip) && !StringUtil.stringEmpty(port)) {
                SipServerInfo sipServerInfo = new SipServerInfo(ip, port, "tcp", false);
                sipServerInfos.add(sipServerInfo);
                logoutSip();
                loginSip();
                AppLogs.printLog("登录固定IP成功：");
            } else {
                sipServerInfos = new GetVoipBiz().parseVoipList(voipCount);
                AppLogs.printLog("登录正式IP：");
            }
        } else {
            AppLogs.printLog("登录正式IP：");
            sipServerInfos = new GetVoipBiz().parseVoipList(voipCount);
        }
        // After the reset, nowIndex is 0: with three entries, serverInfo becomes entry 0 and
        // SERVER_SelectIndex becomes 0. With an empty list, serverInfo keeps its previous value.
        int nowIndex = SERVER_SelectIndex + 1;
        if (sipServerInfos != null && sipServerInfos.size() > nowIndex && sipServerInfos.get(nowIndex) != null) {
            serverInfo = sipServerInfos.get(nowIndex);
            SERVER_SelectIndex++;
        }
    }

    /**
     * Same selection step as getServerIpList, over the default list; the index is not reset first.
     */
    private void getDefaultServerIp() {
        sipServerInfos = new GetVoipBiz().getDefaultServerIp(1);
        int nowIndex = SERVER_SelectIndex + 1;
        if (sipServerInfos != null && sipServerInfos.size() > nowIndex && sipServerInfos.get(nowIndex) != null) {
            serverInfo = sipServerInfos.get(nowIndex);
            SERVER_SelectIndex++;
        }
    }

    /**
     * Function description，初始化Sip以及call状态变化返回到界面
     *
     * @param pjsua
     */
    public void initSip(Pjsua pjsua) {
        // Same enable gate as loginSip; when both checks fail, the engine is never initialized.
        if (!ImManager.getInstance().checkSipEnabled() && !AVChatManager.getInstance().isReady()) {
            return;
        }
        AppLogs.printLog("pjsua", "初始化Sip：");
        Logger.debugBusinessReport(TAG, "SIP登录", "initSip 初始化Sip：", false);
        // The user-agent style string has the form "<account>-Android/<versionName>/<model>"; the
        // log level and file-debug flag come from Constants.
        boolean initReturn = pjsua.Init(ApplicationBase.instance, back, Constants.account + "-Android/" + AppTool.getVersionName() + "/" + Build.MODEL, AppTool.getDevice(),
                Constants.PjlogLevel, Constants.openPjFileDebug);
        // Audio settings are applied whatever Init returns.
        setNewVoiceAdaper();

        if (initReturn) {
            AppLogs.printLog("pjsua", "Pjsua object init OK!");
            Logger.debugBusinessReport(TAG, "SIP登录", "initSip 初始化Sip成功", false);
            // The network type is passed to the engine only after a successful Init.
            setNetWork();
        } else {
            Logger.debugBusinessReport(TAG, "SIP登录", "initSip 初始化Sip失败", false);
        }

        // The stored time defaults to 0, so the first run always takes the network branch. The
        // limit is 3*24*60*60*1000 = 259,200,000 ms, which is 3 days.
        long lastTime = PreferenceHelper.getInstance().getLongWithDefault("login_KEY_SIP_EXPIRATION_TIME", 0L);
        if ((System.currentTimeMillis() - lastTime) > 3 * 24 * 60 * 60 * 1000L) {
            PreferenceHelper.getInstance().putLong("login_KEY_SIP_EXPIRATION_TIME", System.currentTimeMillis());
            // Login is not called directly here; it follows through selectServerIp, which posts
            // message 1 only when not already logged in.
            getServerIp(1);
        } else {
            // Within the 3-day window, the locally parsed list is used and login runs on a worker
            // thread right after selection.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    getServerIpList(1);
                    loginSip();
                }
            }).start();
        }
    }

    /**
     * Function description，重置安卓适配参数
     */
    public void setNewVoiceAdaper() {
        // A saved "voice_adapter_new" JSON takes priority. When it is empty or "{}", the bundled
        // "voiceadaper" asset is matched against the system info string. Either path ends by
        // telling the engine to reload its sound parameters.
        String audioStr = help.getStringValue("voice_adapter_new");
        if (StringUtil.stringEmpty(audioStr) || audioStr.equals("{}")) {
            InputStream InputStream = null;
            try {

                String mInfo = AppTool.GetSystemInfo();
                InputStream = ApplicationBase.instance.getAssets()
                        .open("voiceadaper", 2);
                if (InputStream != null) {
                    String str = AppTool.getFileDataString(InputStream);
                    JSONObject jsonObject = new JSONObject(str);
                    Iterator<String> keys = jsonObject.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        // Each key is used as a case-insensitive regex searched anywhere in mInfo,
                        // and every matching key is applied in iteration order, so a later match
                        // overwrites an earlier one. Regex metacharacters in a key are taken as
                        // regex.
                        if (mInfo.matches("(?i).*" + key + ".*")) {
                            JSONObject audio = jsonObject.getJSONObject(key);
                            SetAudioConfigByJsonObject(audio);
                        }
                    }
                    // On success the stream is closed here. On any exception, such as a missing
                    // asset or bad JSON, the catch closes it and the audio config keeps its
                    // current values.
                    InputStream.close();
                }
            } catch (Exception localException) {
                if (InputStream != null) {
                    try {
                        InputStream.close();
                    } catch (IOException e) {
                    }
                }
            }

        } else {

            AppLogs.printLog("pjsua", "PJ获取适配方法:" + audioStr);
            try {
                Gson gson = new Gson();
                // Fields p1 to p20 map in fixed order onto the setters below; a parse failure is
                // caught before any setter runs.
                AudioConfigInfo audio = gson.fromJson(audioStr, AudioConfigInfo.class);
                MyAudioMng.audioConfig.setAudioRecordSampleRate(audio.getP1());
                MyAudioMng.audioConfig.setAudioPlaySampleRate(audio.getP2());
                MyAudioMng.audioConfig.setSpeakAudioModeConfType(audio.getP3());
                MyAudioMng.audioConfig.setSpeakAudioRoute(audio.getP4());
                MyAudioMng.audioConfig.setSpeakEnabledAEC(audio.getP5());
                MyAudioMng.audioConfig.setSpeakAECTailLen(audio.getP6());
                MyAudioMng.audioConfig.setSpeakEnablePlayAgc(audio.getP7());
                MyAudioMng.audioConfig.setSpeakEnableRecordAgc(audio.getP8());
                MyAudioMng.audioConfig.setSpeakPlayExtraAmp(audio.getP9());
                MyAudioMng.audioConfig.setSpeakRecordExtraAmp(audio.getP10());
                MyAudioMng.audioConfig.setInsideAudioModeConfType(audio.getP11());
                MyAudioMng.audioConfig.setInsideAudioRoute(audio.getP12());
                MyAudioMng.audioConfig.setInsideEnabledAEC(audio.getP13());
                MyAudioMng.audioConfig.setInsideAECTailLen(audio.getP14());
                MyAudioMng.audioConfig.setInsideEnablePlayAgc(audio.getP15());
                MyAudioMng.audioConfig.setInsideEnableRecordAgc(audio.getP16());
                MyAudioMng.audioConfig.setInsidePlayExtraAmp(audio.getP17());
                MyAudioMng.audioConfig.setInsideRecordExtraAmp(audio.getP18());
                MyAudioMng.audioConfig.setSpeakAudioPlayStreamType(audio.getP19());
                MyAudioMng.audioConfig.setInsideAudioPlayStreamType(audio.getP20());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs after either branch, so the engine takes up whatever values the config now holds.
        Constants.m_pjSipHelper.ReSetSoundParam();
    }

    /**
     * * 函数功能，设置本地音频设置类
     */
    void SetAudioConfigByJsonObject(JSONObject audio) {
        // Applies the 18 main keys in order. A missing or non-numeric key throws and stops this
        // block at that key, leaving the earlier setters applied.
        try {
            MyAudioMng.audioConfig.setAudioRecordSampleRate(audio.getInt("audioRecordSampleRate"));
            MyAudioMng.audioConfig.setAudioPlaySampleRate(audio.getInt("audioPlaySampleRate"));
            MyAudioMng.audioConfig.setSpeakAudioModeConfType(audio.getInt("speakAudioModeConfType"));
            MyAudioMng.audioConfig.setSpeakAudioRoute(audio.getInt("speakAudioRoute"));
            MyAudioMng.audioConfig.setSpeakEnabledAEC(audio.getInt("speakEnabledAEC"));
            MyAudioMng.audioConfig.setSpeakAECTailLen(audio.getInt("speakAECTailLen"));
            MyAudioMng.audioConfig.setSpeakEnablePlayAgc(audio.getInt("speakEnablePlayAgc"));
            MyAudioMng.audioConfig.setSpeakEnableRecordAgc(audio.getInt("speakEnableRecordAgc"));
            MyAudioMng.audioConfig.setSpeakPlayExtraAmp((float) audio.getDouble("speakPlayExtraAmp"));
            MyAudioMng.audioConfig.setSpeakRecordExtraAmp((float) audio.getDouble("speakRecordExtraAmp"));
            MyAudioMng.audioConfig.setInsideAudioModeConfType(audio.getInt("insideAudioModeConfType"));
            MyAudioMng.audioConfig.setInsideAudioRoute(audio.getInt("insideAudioRoute"));
            MyAudioMng.audioConfig.setInsideEnabledAEC(audio.getInt("insideEnabledAEC"));
            MyAudioMng.audioConfig.setInsideAECTailLen(audio.getInt("insideAECTailLen"));
            MyAudioMng.audioConfig.setInsideEnablePlayAgc(audio.getInt("insideEnablePlayAgc"));
            MyAudioMng.audioConfig.setInsideEnableRecordAgc(audio.getInt("insideEnableRecordAgc"));
            MyAudioMng.audioConfig.setInsidePlayExtraAmp((float) audio.getDouble("insidePlayExtraAmp"));
            MyAudioMng.audioConfig.setInsideRecordExtraAmp((float) audio.getDouble("insideRecordExtraAmp"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The two stream types are in their own try block, so their absence does not undo the main
        // settings, and a failure above does not skip them.
        try {
            MyAudioMng.audioConfig.setSpeakAudioPlayStreamType(audio.getInt("speakAudioPlayStreamType"));
            MyAudioMng.audioConfig.setInsideAudioPlayStreamType(audio.getInt("insideAudioPlayStreamType"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds {"scode": value}, or "{}" when the value is empty; sendMessage passes the stored
     * userid here.
     */
    private String get_js_msg_data(String sendState) {

        JSONObject mJSONObject1 = new JSONObject();
        if (!StringUtil.stringEmpty(sendState)) {
            try {
                mJSONObject1.put("scode", sendState);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return mJSONObject1.toString();
    }

    /**
     * * 函数功能，设置SIP的消息头类型
     */
    private String get_js_msg_data1(String callType) {
        // Produces {"hdr_list":[{"Key":"Call-Type","Value":callType}]} for the call header data;
        // it returns null if building the JSON throws.
        String result = null;
        try {
            JSONObject mJSONObject1 = new JSONObject();
            JSONArray jsonArray = new JSONArray();

            JSONObject hdr_list = new JSONObject();
            hdr_list.put("Key", "Call-Type");
            hdr_list.put("Value", callType);
            jsonArray.put(hdr_list);
            mJSONObject1.put("hdr_list", jsonArray);
            result = mJSONObject1.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * * 函数功能，设置SIP的消息头类型
     */
    private String get_js_msg_text_data(String messageType) {
        // Same shape as get_js_msg_data1, with the key "Message-Type", used as header data by
        // sendMessageByType.
        String result = null;
        try {
            JSONObject mJSONObject1 = new JSONObject();
            JSONArray jsonArray = new JSONArray();

            JSONObject hdr_list = new JSONObject();
            hdr_list.put("Key", "Message-Type");
            hdr_list.put("Value", messageType);
            jsonArray.put(hdr_list);
            mJSONObject1.put("hdr_list", jsonArray);
            result = mJSONObject1.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 函数功能，加入家族聊天室
     */
    private void sendJoinFamilyRoom() {
        // Runs only when the user, the family and a non-empty message room id are all present. The
        // last argument has the form "roomchat_<roomid>_<userid>".
        if (ApplicationBase.getUserInfo() != null && ApplicationBase.getUserInfo().getFamily() != null
                && StringUtil.stringNotEmpty(ApplicationBase.getUserInfo().getFamily().getMessageroomid())) {
            DorrerelInterface.sendMessageByType("join_room",
                    ChatMessageJson.buildJoinRoom(ChatMessageJson.createMessage(ApplicationBase.getUserInfo().getUserid(),
                            ApplicationBase.getUserInfo().getFamily().getMessageroomid(), ApplicationBase.getUserInfo().getNickname(), "", "", 13,
                            "", 0L, 0, "send"), "", "", "", "", "", null),
                    new StringBuilder("roomchat_").append(ApplicationBase.getUserInfo().getFamily().getMessageroomid()).append("_")
                            .append(ApplicationBase.getUserInfo().getUserid()).toString());
        }
    }

    /**
     * 函数功能，拨打电话
     */
    public int makeCall(String stringSensitiveNumber) {
        AppLogs.printLog("pjsua", "makeCall " + stringSensitiveNumber);
        // A plain call with media type 0 and no extra header data.
        int returnCode = getPjSipHelper().makeCall(stringSensitiveNumber, 0);
        AppLogs.printLog("pjsua", "makeCall()拨打电话:" + returnCode + "\r\n");
        // A non-zero engine result plays the no_connect notice. A zero result broadcasts call
        // state 1 and starts the 30-second timeout countdown.
        if (returnCode != 0) {
            getPjSipHelper().playCallNoticeSound("no_connect", false);
        } else {
            AppHelper.sendCallStateBroadcast(1);
            setImTimeOut();
        }
        return returnCode;
    }

    /**
     * * 函数功能，拨打电话，设置call的消息头内容
     */
    public int makeCall2(String number, String callType) {
        AppLogs.printLog("pjsua", "makeCall " + number);
        // An empty call type defaults to "R" before it is packed into the Call-Type header.
        if (StringUtil.stringEmpty(callType)) {
            callType = "R";
        }
        String callType_data_header = get_js_msg_data1(callType);
        int returnCode = getPjSipHelper().makeCall2(number, callType_data_header, 0);
        AppLogs.printLog("pjsua", "makeCall2()拨打电话:" + returnCode + "\r\n");
        if (returnCode != 0) {
            getPjSipHelper().playCallNoticeSound("no_connect", false);
        } else {
            AppHelper.sendCallStateBroadcast(1);
            setImTimeOut();
        }
        return returnCode;
    }

    /**
     * * 函数功能，拨打视频电话
     */
    public int makeCallVideo(String number, String callType, int type) {
        AppLogs.printLog("pjsua", "makeCall " + number);
        String callType_data_header = get_js_msg_data1(StringUtil.stringEmpty(callType) ? "R" : callType);

        // When the video module can be used, the call bypasses SIP and returns 0 at once, with no
        // state broadcast and no timeout. number must parse as a long, or NumberFormatException
        // propagates.
        if (AVChatManager.getInstance().canUseVideo()) {
            AVChatManager.getInstance().startCall(CallTypeEnum.getCallTypeEnum(callType), Long.parseLong(number));
            return 0;
        }
        // type is passed through to the engine as the media type; the result is handled the same
        // way as in makeCall.
        int returnCode = getPjSipHelper().makeCall2(number, callType_data_header, type);
        AppLogs.printLog("pjsua", "makeCall()拨打视频电话:" + returnCode + "\r\n");
        if (returnCode != 0) {
            getPjSipHelper().playCallNoticeSound("no_connect", false);
        } else {
            AppHelper.sendCallStateBroadcast(1);
            setImTimeOut();
        }
        return returnCode;
    }

    /**
     * 函数功能，结束电话
     */
    public int endCall() {
        int returnCode = getPjSipHelper().endCall();
        AppLogs.printLog("pjsua", "endCall()结束通话:" + returnCode + "\r\n");
        return returnCode;
    }

    /**
     * * 函数功能，设置呼叫超时计时
     */
    public void setImTimeOut() {
        // The countdown starts at 30 and ticks every second after a 1-second delay. After tick n
        // it holds 30-n, so it first drops below 0 on tick 31, about 31 seconds in, when the
        // timeout broadcast fires.
        M_OUTTIME = 30;
        m_call_startTime = System.currentTimeMillis();
        // Cancels any earlier countdown, so only one timer ever drives M_OUTTIME.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                M_OUTTIME--;
                if (M_OUTTIME < 0) {
                    Intent intent = new Intent(IntentActions.callTimeoutAction);
                    ApplicationBase.instance.sendBroadcast(intent);
                    // Stops the timer from inside its own task, so the timeout broadcast is sent
                    // once.
                    CancelTimer();
                }
            }
        };
        timer.schedule(task, 1000, 1000);
    }

    /**
     * 静态方法，关闭计时器
     */
    public static void CancelTimer() {
        // Static, so call-state code can stop the countdown without the instance; any exception
        // from cancel is swallowed.
        try {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * 函数功能，进入前台调用receptionSystem()
     *
     * @param netType
     */
    public void receptionSystem(int netType) {
        AppLogs.printLog("pjsua", "进入前台调用receptionSystem()：\r\n");
        // Tells the engine the app is in the foreground, with the current network type.
        getPjSipHelper().appDidEnterForegroudNotify(netType);
    }

    /**
     * * 函数功能，进入后台调用
     */
    public void backstageSystem() {
        AppLogs.printLog("pjsua", "进入后台调用的backstageSystem()：\r\n");
        getPjSipHelper().appDidEnterBackgroudNotify();
    }

    /**
     * * 函数功能，进入前后台 发心跳
     */
    public void checkNetworkConnections(int netType) {
        AppLogs.printLog("pjsua", "进入前台后 发心跳:\r\n");
        // Asks the engine to check its connections for the given network type.
        getPjSipHelper().checkNetworkConnections(netType);
    }

    /**
     * 函数功能，接听电话
     */
    public int answerCall(int callId) {
        AppLogs.printLog("pjsua", "answerCall()结束通话:" + callId + "\r\n");
        return getPjSipHelper().answerCall(callId);
    }

    /**
     * * 函数功能，sip视频通话
     */
    public int videoAnswerCall(int callId, int type) {
        AppLogs.printLog("pjsua", "answerCall()结束通话:" + callId + "\r\n");
        // Same as answerCall, with a media type passed through to the engine.
        return getPjSipHelper().answerCall(callId, type);
    }

    /**
     * * 函数功能，停止铃声
     */
    public void stopRingVoice() {
        // A call in the video module is cancelled as well, then every SIP notice sound is stopped.
        if (AVChatManager.getInstance().canUseVideo()) {
            AVChatManager.getInstance().cancelModuleCall();
        }
        getPjSipHelper().stopAllCallNoticeSound();
    }

    /**
     * * 函数功能，通话静音
     */
    public void setMicMute(boolean isSet) {
        AppLogs.printLog("pjsua", "setMicMute()是否打开静音:\r\n");
        // Static engine setting, so it applies whether or not an instance was used.
        Pjsua.setMicMute(isSet);
    }

    /**
     * 函数功能，设置免提
     */
    public void setSpeakerOn(boolean isSet) {
        AppLogs.printLog("pjsua", "setSpeakerOn()是否打开免提:\r\n");
        Pjsua.setSpeakerOn(isSet);
    }

    /**
     * 函数功能，播放未接通提示音
     */
    public void playCallSound() {
        AppLogs.printLog("pjsua", "playCallSound()30秒超时的时候调用:\r\n");
        getPjSipHelper().playCallNoticeSound("no_connect", false);
    }

    /**
     * * 函数功能，播放拨打电话的声音
     */
    public void playRingBackVoice(int ringBackVoiceID) {
        // true is passed here, where playCallSound passes false for no_connect.
        getPjSipHelper().playCallNoticeSound(ringBackVoiceID, true);
    }

    /**
     * * 函数功能，设置网络
     */
    public void setNetWork() {
        AppLogs.printLog("pjsua", "setNetWork()设置网络:\r\n");
        // Sends the network type reported by NetState.netWorkChange to the engine.
        Pjsua.setNetworkType(NetState.netWorkChange());
    }

    /**
     * * 函数功能，网络变化处理
     */
    public void netChange(boolean isIpChange) {
        AppLogs.printLog("pjsua", "netChange()是否网络改变:" + isIpChange + "\r\n");
        Logger.debugBusinessReport(TAG, "SIP登录", "netChange 网络改变，isIpChange：" + isIpChange, false);
        // On an IP change, the engine is told the new type. For type 2, unless the stored
        // "needInitDorrerel" flag (default true) is still true or no application instance exists,
        // the engine is shut down and initialized again. With no IP change, only a connection
        // check runs.
        if (isIpChange) {
            int netType = NetState.checkPhoneCallNetType();
            Logger.debugBusinessReport(TAG, "SIP登录", "netChange NetState.checkPhoneCallNetType()：" + netType, false);
            if (getPjSipHelper() != null) {
                getPjSipHelper().onIPChanged(netType);
            }
            if (netType == 2) {
                // Because the default is true, re-initialization happens only after the flag has
                // been stored as false.
                if (com.google.android.gms.common.internal.AppPrefs.getBoolean("needInitDorrerel", true) || ApplicationBase.instance == null) {
                    return;
                }
                unInit();
                // A new Pjsua is created only if none is held, so initSip always receives a usable
                // engine.
                if (Constants.m_pjSipHelper == null) {
                    Constants.m_pjSipHelper = new Pjsua();
                }
                initSip(Constants.m_pjSipHelper);
            }
        } else if (getPjSipHelper() != null) {
            getPjSipHelper().checkNetworkConnections(NetState.checkPhoneCallNetType());
        }
    }

    /**
     * * 函数功能，判断是否在线
     */
    public boolean checkIsOnLine() {
        return getPjSipHelper().isUserRegistered();
    }

    /**
     * * 函数功能，结束系统来电
     */
    public void systemEndCall() {
        // Resumes the SIP call that systemCall paused.
        getPjSipHelper().resumeCall();
    }

    /**
     * * 函数功能，系统来电时暂停sip通话
     */
    public void systemCall() {
        getPjSipHelper().pauseCall();
    }

    /**
     * * 函数功能，发送广播
     */
    public void pjSendBoardcast(boolean isSet) {
        Intent intent = new Intent(IntentActions.callingVoiceAction);
        intent.putExtra("enabled", isSet);
        ApplicationBase.instance.sendBroadcast(intent);
    }

    /**
     * * 函数功能，来电状态
     */
    public boolean onIncomingCallNotifyState(String callNumber, String Msisdn, String linphoneCallId, String msgHeaderInfo, String msgCallType) {
        // When the user is busy elsewhere or streaming is running, the call is answered with SIP
        // code 486 (Busy Here), and isCalling and currentCallId stay unchanged.
        if (ApplicationBase.isBusy || ApplicationBase.isBusyElsewhere || RTCStreamingActivity.isRunning) {
            // 忙线，拒接来电
            DorrerelInterface.answerCall(486);
        } else {
            AppLogs.printLog("pjsua", "PJ回调onIncomingCallNotify():" + callNumber + "===" + Msisdn);
            // Marks a call in progress and stores its id before the callComingAction broadcast
            // carries the caller, local number, call id and call type.
            isCalling = true;
            currentCallId = linphoneCallId;

            AppLogs.printLog("pjsua", "PJ回调inComingCall()");
            Intent intent = new Intent(IntentActions.callComingAction);
            intent.putExtra("callerID", callNumber);
            intent.putExtra("userNumber", Msisdn);
            intent.putExtra("incomingCallId", linphoneCallId);
            intent.putExtra("callType", msgCallType);
            ApplicationBase.instance.sendBroadcast(intent);
        }
        return false;
    }

    /**
     * * 函数功能，电话状态
     */
    public boolean onCallNotifyState(int code, String note) {
        // Every code except 9 clears isCalling.
        if (code != 9) {
            isCalling = false;
        }
        switch (code) {
            // Code 61 extends the outgoing timeout by 15 seconds; for example, with 10 seconds
            // left it becomes 25. Every other code, including 9, stops the countdown.
            case 61:
                M_OUTTIME += 15;
                break;
            default:
                CancelTimer();
                break;
        }

        // The code is always broadcast, whatever the timer does.
        AppHelper.sendCallStateBroadcast(code);

        return false;

    }

    /**
     * * 函数功能，选择下一个服务器
     */
    public void selectServerIp() {
        // At the last entry, the list is cleared and a refetch is scheduled, switching between the
        // two sources. The first time, a network fetch runs after 2000*5 = 10,000 ms. The next
        // time, the default list loads at once and login follows. Otherwise the next entry is
        // selected.
        if (sipServerInfos != null && sipServerInfos.size() > 0) {
            if (SERVER_SelectIndex == sipServerInfos.size() - 1) {
                Logger.debugWithTag("pjsua", "selectServerIp()重新获取服务器列表:\r\n");
                clearServerList();
                if (!isGetIpFromNet) {
                    isGetIpFromNet = true;
                    sendHandler.sendEmptyMessageDelayed(2, 2000 * 5);
                } else {
                    isGetIpFromNet = false;
                    sendHandler.sendEmptyMessage(3);
                }
            } else {
                int nowIndex = SERVER_SelectIndex + 1;
                if (sipServerInfos.size() > nowIndex && sipServerInfos.get(nowIndex) != null) {
                    serverInfo = sipServerInfos.get(nowIndex);
                    SERVER_SelectIndex++;
                    // When already logged in, only serverInfo changes and no new login is posted.
                    if (!isLogin()) {
                        AppLogs.printLog("pjsua", "selectServerIp()选择下一个服务器重新登录:\r\n");
                        sendHandler.sendEmptyMessage(1);
                    }
                }
            }
        }
    }

    /**
     * Chooses between the two refetch paths in selectServerIp; it flips on each exhaustion of the
     * list.
     */
    private boolean isGetIpFromNet = false;

    public void clearServerList() {
        // Clears the current list in place and resets the index, so the next selection takes entry
        // 0.
        sipServerInfos.clear();
        SERVER_SelectIndex = -1;
    }

    public Pjsua getPjSipHelper() {
        // Every engine call in this class goes through here, so it sees whatever Pjsua Constants
        // holds at that moment.
        return Constants.getM_pjSipHelper();
    }

    public boolean isLogin() {
        // Only the value 1, set by a 200 registration result, counts as logged in.
        if (isLogin == 1) {
            return true;
        } else {
            return false;
        }
    }

    public void setMessageCallBack(RecevierMessageInterface recevierMessage) {
        // The single listener that receives delivery reports from onMessageStatus; a new call
        // replaces the old one.
        this.messageInterface = recevierMessage;
    }

    /**
     * * 函数功能，清空日志
     */
    public void clearLog() {
        synchronized (sb) {
            sb.delete(0, sb.length());
        }
    }

    /**
     * 函数功能，添加发送日志
     */
    public void addLog(String mText) {
        synchronized (sb) {
            // Each entry is stored as "send-><text>" followed by CRLF.
            sb.append("send->").append(mText).append("\r\n");
        }
    }

    /**
     * 函数功能，获取日志
     */
    public String getLog() {
        synchronized (sb) {
            return sb.toString();
        }
    }

    /**
     * 函数功能，发送消息
     *
     * @param mText
     * @param number
     */
    public int sendMessage(String mText, String number) {
        // The text is encoded from getBytes() with the platform default charset. The header data
        // carries the stored userid as scode.
        String encodeStr = Base64.encodeToString(mText.getBytes(), 2);
        int mInt = getPjSipHelper().sendMessageEx(encodeStr, number, get_js_msg_data(help.getStringValue("userid")));
        return mInt;
    }

    /**
     * Can send through both channels. When the IM service is online, the message goes there with
     * an extension built from the JSON. When SIP sending is enabled, it also goes over SIP, and
     * the SIP result is returned. If SIP sending is off, 1 is returned whatever the IM send did.
     */
    public int sendMessageByType(String type, String text, String number) {
        if (ImManager.getInstance().isYunxinOnline()) {
            Logger.debugBusinessReport(TAG, "IM类型", "云信发送", false);
            RensaVioMessageExt ext = new RensaVioMessageExt();
            String sipType = "0";
            int messageType = -1;
            boolean pushStatus = true;
            try {
                // Non-JSON text throws here and is caught, leaving the defaults: sipType "0",
                // messageType -1, push on, and no push content.
                JSONObject json = new JSONObject(text);
                String msgType = json.optString("MsgType", "");
                if (CommonUtil.isNotEmpty(msgType)) {
                    messageType = ObdaRioMessageType.getCommonType(msgType);
                }
                String cmd = json.optString("cmd");
                String msgStr = json.optString("Message");
                // A callState command disables push and sets sipType from data.callType: audio or
                // audio-match gives "1", video or video-match gives "2", and anything else stays
                // "0".
                if ("callState".equals(cmd)) {
                    if (json.has("data")) {
                        JSONObject jsonObject = json.getJSONObject("data");
                        String callType = jsonObject.getString("callType");
                        if (CallTypeEnum.AUDIO.getValue().equals(callType)
                                || CallTypeEnum.AUDIO_MATCH.getValue().equals(callType)) {
                            sipType = "1";
                        } else if (CallTypeEnum.VIDEO.getValue().equals(callType)
                                || CallTypeEnum.VIDEO_MATCH.getValue().equals(callType)) {
                            sipType = "2";
                        }
                    }
                    pushStatus = false;
                } else if ("entering".equals(msgType)) {
                    pushStatus = false;
                }

                UserExt userExt = null;
                // User extension data is parsed only for message type 1 when the key is present.
                if (messageType == 1 && json.has("userExt")) {
                    userExt = new GsonParser().parseObject(json.getString("userExt"), UserExt.class);
                }

                if (pushStatus) {
                    // Push content is built only when push is still on, so callState and entering
                    // messages carry none.
                    ext.pushContent = ChatModuleManager.getInstance().buildPushContent(messageType, msgStr, userExt);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            ext.sipType = sipType;
            ext.enablePush = pushStatus;
            String encodeStr = Base64.encodeToString(text.getBytes(), 2);
            ImManager.getInstance().sendMessageWithExt(encodeStr, number, "", messageType, ext);
        }
        if (ImManager.getInstance().isSipSendEnabled()) {
            Logger.debugBusinessReport(TAG, "IM类型", "sip发送", false);
            String encodeStr = Base64.encodeToString(text.getBytes(), 2);
            // The Message-Type header carries the caller's type string.
            int mInt = getPjSipHelper().sendMessageEx(encodeStr, number, get_js_msg_text_data(type));
            return mInt;
        }
        return 1;
    }

    /**
     * * 函数功能，设置用户信息
     */
    public void setUserInfo(String phoneNum, String token, String userId) {
        StringHelper.logLevelMessage("---setUserInfo--", userId, 5, "Alex");
        // These are the same keys loginSip reads; the HTTP common parameters are then reset and
        // rebuilt, presumably so later requests use the new user.
        help.setStringValue("userid", userId);
        help.setStringValue("PhoneNum", phoneNum);
        help.setStringValue("token", token);
        HttpClient.resetCommonParams(null);
        HttpClient.initCommonParams();
    }

    /**
     * * 函数功能，反初始化
     */
    public void unInit() {
        AppLogs.printLog("pjsua", "PJ反初始化:");
        Logger.debugBusinessReport(TAG, "SIP登录", "unInit 反初始化方法调用", false);
        // Shuts the engine down; netChange calls initSip right afterwards.
        getPjSipHelper().Uninit();
    }

    /**
     * Hands the intent to ActivityManager2 on the main thread. From another thread it is posted to
     * the main looper and runs later; on the main thread it runs at once.
     */
    private void switchThread(final Intent intent) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {

                @Override
                public void run() {
                    ActivityManager2.getInstance().handleIntent(ApplicationBase.instance, intent);
                }
            });
        } else {
            Logger.debugBusinessReport(TAG, "SIP登录", "主线程，不需要线程切换", false);
            ActivityManager2.getInstance().handleIntent(ApplicationBase.instance, intent);
            CommonUtil.logInfo("IM", "主线程，不需要线程切换");
        }
    }
}
