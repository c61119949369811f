/*
 * Process-wide singleton that chooses which IM channel is active, SIP, yunxin or a mix, and drives
 * the IM service to match. The current type and four send/receive flags are stored through
 * PreferenceHelper, and applyImType writes them as one group per type. checkSipEnabled reads the
 * SIP flags back, while checkYunxinEnabled asks imService. When both sides are off but the stored
 * type names that channel, either check rewrites the type so the channel turns on again. Yunxin
 * setup runs on the main looper, and is posted there when called from another thread. Room,
 * message, observer and status calls delegate to the two services resolved through ARouter.
 */
package com.rensavio.im.agora;

import android.content.Context;
import android.os.Looper;

import com.rensavio.android.sdk.app.SdkConfig;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.log.Logger;
import com.rensavio.im.data.avc.ObdarioAVCData;
import com.rensavio.im.data.msg.RensaVioMessageExt;
import com.rensavio.im.data.msg.ObdaRioSipMessage;
import com.rensavio.im.data.msg.ObdaRioSipStatus;
import com.rensavio.im.data.msg.ObdaRioUserStatus;
import com.rensavio.im.service.IMModuleServiceImpl;
import com.rensavio.im.service.ObserverMessage;
import com.rensavio.obdario.commonlibrary.config.UserConfig;
import com.rensavio.obdario.commonlibrary.service.IObdarioModuleSeivice;
import com.rensavio.obdario.commonlibrary.service.callback.ServiceCallback;
import com.rensavio.obdario.commonlibrary.upload.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.util.ClickUtils;
import com.alibaba.android.arouter.launcher.ARouter;
import com.netease.nimlib.sdk.auth.LoginInfo;

import base.android.app.util.CollectionUtils;

/**
 * IM通信管理器
 */
public class ImManager {

    /**
     * This is volatile so that the double-checked lock in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile ImManager instance;

    /**
     * Copies SdkConfig.appContext lazily, the first time it is non-null; until then each call
     * reads it again and may return null.
     */
    public static Context getAppContext() {
        if (appContext == null) {
            appContext = SdkConfig.appContext;
        }
        return appContext;
    }

    private static Context appContext;
    private boolean yunxinEnabled = true;
    private String imType = "0";
    /**
     * Lets initIM run the yunxin setup at most once per instance; the initYunxin path in
     * applyImType neither checks nor sets it.
     */
    private boolean yunxinInitialized = false;
    public boolean sdkEnabled = true;
    /**
     * Both services are looked up by ARouter path once, when the singleton is constructed.
     */
    IMModuleServiceImpl imService = (IMModuleServiceImpl) ARouter.getInstance().build("/im/IMModuleServiceImpl").navigation();
    IObdarioModuleSeivice moduleService = (IObdarioModuleSeivice) ARouter.getInstance().build("/app/ObdarioModuleServiceImple").navigation();

    public static ImManager getInstance() {
        if (instance == null) {
            synchronized (ImManager.class) {
                if (instance == null) {
                    instance = new ImManager();
                }
            }
        }
        return instance;
    }

    /**
     * 添加Sip状态改变通知
     */
    public void addSipStatusObserver(ObserverMessage<ObdaRioSipStatus> sipStatusObserver) {
        // If ARouter returned no service, registration is skipped and nothing is reported.
        if (imService != null) {
            imService.setStatusObserver(sipStatusObserver);
        }
    }

    /**
     * 根据配置初始化sip和云信
     */
    public void initIM() {
        // The SIP and yunxin checks are independent, so both can pass, and either check may
        // rewrite the stored type.
        if (checkSipEnabled()) {
            enableModule();
        }
        if (checkYunxinEnabled()) {
            logIm("云信初始化", "准备初始化云信==============================>");
            if (!yunxinInitialized) {
                // Off the main thread the work is posted as an ImInitTask. The flag below is set
                // as soon as the task is posted, not when it actually runs.
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    logIm("云信初始化", "子线程");
                    new android.os.Handler(Looper.getMainLooper()).post(new ImInitTask(this));
                } else {
                    logIm("云信初始化", "主线程");
                    imService.initIM();
                    moduleService.logout();
                }
                logIm("云信初始化", "初始化云信完成==============================>");
                yunxinInitialized = true;
            }
        }
    }

    public void enableModule() {
        moduleService.setAutoLogin(true);
    }

    /** Turns SIP receiving back on. */
    public void enableModuleReceive() {
        // Only the SIP receive flag is written; the stored type and the other three flags stay as
        // they are.
        PreferenceHelper.getInstance().putBoolean("im_KEY_IM_SIP_RECEIVE_ENABLE", true);
    }

    /**
     * Im是否登录
     */
    public boolean isLoggedIn() {
        UserConfig.getInstance().getUserId();
        return imService.isLoggedIn();
    }

    /**
     * 更新云信是否在线状态
     */
    public boolean refreshYunxinEnabled() {
        // Runs checkYunxinEnabled again, which may itself rewrite the stored type, and caches the
        // answer.
        yunxinEnabled = checkYunxinEnabled();
        return yunxinEnabled;
    }

    public void logOutIM2() {
        logIm("logOutIM()->", "退出IM");
        // Message observers are unregistered first, so no message callbacks are left registered
        // when logout2 runs.
        imService.registerMsgObservers(false);
        imService.logout2();
    }

    public void loginIM() {
        if (checkYunxinEnabled()) {
            String account = UserConfig.getInstance().getUserId();
            String password = UserConfig.getInstance().getUserToken();
            // Login is skipped without any callback when the user id or the token is empty.
            if (!CollectionUtils.isEmpty(account) && !CollectionUtils.isEmpty(password)) {
                imService.imLogin2(account, password, new ServiceCallback() {
                    @Override
                    public void onError(NetResult throwable) {
                        // A failure is only logged; there is no retry and no state change.
                        Logger.errorWithTag("RensaVioIMManager", "IM 登录失败:" + throwable.getCode() + ",msg:" + throwable.getMessage());
                    }

                    @Override
                    public void onSuccess(Object data) {
                        if (data instanceof LoginInfo) {
                            LoginInfo success = (LoginInfo) data;
                            String account = success.getAccount(); // 账号
                            String token = success.getToken(); // 返回的 token, 可以根据需要保存
                        }
                        logIm("loginIM->", "IM 登录成功");
                    }
                });
            }
        }
    }

    public void enableDebugMode() {
        moduleService.setDebugMode(true);
    }

    /**
     * 检查Sip的收发功能是否开启 实现自动智能切换类型功能
     */
    public boolean checkSipEnabled() {
        // Example: if receive and send are both false and the stored type is "0", applyImType("0")
        // turns both SIP flags on again and true is returned. With stored type "1" the result is
        // false. Either flag being true on its own gives true, and unset flags read as true.
        if (!isSipReceiveEnabled()) {
            if (!isSipSendEnabled()) {
                if ("0".equals(getImType())) {
                    logIm("", "避免异常情况，服务器下发sip,但是sip无法正常收发消息");
                    applyImType("0");
                    return true;
                }
            } else {
                return true;
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * 检查云信的收发功能是否开启 实现自动智能切换类型功能
     */
    public boolean checkYunxinEnabled() {
        // Same decision as checkSipEnabled, but the flags come from imService and the recovery
        // type is "1", which also triggers initYunxin.
        if (!imService.isReceiveEnabled()) {
            if (!imService.isSendEnabled()) {
                if ("1".equals(getImType())) {
                    logIm("", "避免异常情况服务器下发云信，云信无法正常收发消息");
                    applyImType("1");
                    return true;
                }
            } else {
                return true;
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * 增加Sip消息监听器
     */
    public void addSipMessageObserver(ObserverMessage<ObdaRioSipMessage> sipMessageObserver) {
        if (imService != null) {
            imService.setMessageObserver(sipMessageObserver);
        }
    }

    public void addAvChatObserver(ObserverMessage<ObdarioAVCData> avChatBaseObserver) {
        imService.setAvcObserver(avChatBaseObserver);
    }

    public void addUserStatusObserver(ObserverMessage<ObdaRioUserStatus> userStatusObserver) {
        if (imService != null) {
            imService.registerUserStatusObserver(userStatusObserver);
        }
    }

    /**
     * 是否是云信在线状态
     */
    public boolean isYunxinOnline() {
        // Here online means only that yunxin sending is enabled; the receive side is not checked.
        return imService.isSendEnabled();
    }

    /**
     * 获取im_ketype
     */
    public String getImType() {
        // Reads the stored type again on every call, defaulting to "0" when none is stored, and
        // overwrites the cached field.
        imType = PreferenceHelper.getInstance().getStringWithDefault("im_KEY_IM_TYPE_CURRENT", "0");
        return imType;
    }

    /**
     * Joins the chat room roomId through imService, only when checkYunxinEnabled passes (which may
     * rewrite the stored type); otherwise it does nothing.
     */
    public void sendTextMessage(String roomId) {
        if (checkYunxinEnabled()) {
            imService.joinChatRoom(roomId);
        }
    }

    /**
     * Leaves the chat room roomId under the same yunxin check.
     */
    public void sendCustomMessage(String roomId) {
        if (checkYunxinEnabled()) {
            imService.leaveChatRoom(roomId);
        }
    }

    /** Joins a chat room (when yunxin is enabled), as sendTextMessage does. */
    public void enterRoom(String roomId) {
        sendTextMessage(roomId);
    }

    /**
     * Same path as enterRoom.
     */
    public void joinRoom(String roomId) {
        sendTextMessage(roomId);
    }

    /** Leaves a chat room (when yunxin is enabled), as sendCustomMessage does. */
    public void exitRoom(String roomId) {
        sendCustomMessage(roomId);
    }

    /**
     * Same path as exitRoom.
     */
    public void leaveRoom(String roomId) {
        sendCustomMessage(roomId);
    }

    /** Whether the IM is logged in. */
    public boolean isConnected() {
        return isLoggedIn();
    }

    /** Whether yunxin IM is in use (sending or receiving), see checkYunxinEnabled. */
    public boolean isImEnabled() {
        return checkYunxinEnabled();
    }

    /**
     * Switches to the IM type a server response named; a type that is already current, or one
     * applyImType does not know (such as "-1" for none), changes nothing.
     */
    public void switchImType(String imType) {
        setImType(imType);
    }

    /**
     * 设置im类型
     */
    public void setImType(String imType) {
        logIm("IM类型", imType);
        // Comparing against the stored type, not the cached field, means a repeated push of the
        // current type does not rewrite the flags or run initYunxin again.
        if (getImType().equals(imType)) {
            //重复
        } else {
            //不相同则变化
            logIm("IM类型", "有变化:" + imType);
            applyImType(imType);
        }
    }

    /**
     * synchronized, so two applyImType calls cannot interleave their writes; each known case
     * writes the type and all four flags. Example: "2" turns SIP send and receive on, yunxin send
     * on and yunxin receive off, enables the module, turns debug mode on and runs initYunxin.
     */
    public synchronized void applyImType(String imType) {
        switch (imType) {
            case "0": //sip sip
                PreferenceHelper.getInstance().putString("im_KEY_IM_TYPE_CURRENT", imType);
                PreferenceHelper.getInstance().putBoolean("im_KEY_IM_SIP_SEND_ENABLE", true);
                PreferenceHelper.getInstance().putBoolean("im_KEY_IM_SIP_RECEIVE_ENABLE", true);
                PreferenceHelper.getInstance().putBoolean("im_KEY_IM_YX_SEND_ENABLE", false);
                PreferenceHelper.getInstance().putBoolean("im_KEY_IM_YX_RECEIVE_ENABLE", false);
                enableModule();
                break;
            case "1"://yunxin  云信
                PreferenceHelper.getInstance().putString("im_KEY_IM_TYPE_CURRENT", imType);
                PreferenceHelper.getInstance().putBoolean("im_KEY_IM_YX_SEND_ENABLE", true);
                PreferenceHelper.getInstance().putBoolean("im_KEY_IM_YX_RECEIVE_ENABLE", true);
                PreferenceHelper.getInstance().putBoolean("im_KEY_IM_SIP_SEND_ENABLE", false);
                PreferenceHelper.getInstance().putBoolean("im_KEY_IM_SIP_RECEIVE_ENABLE", false);
                // Only type "1" turns debug mode off and skips enableModule; types 2, 3 and 4 turn
                // it on, and type 0 leaves it as it is.
                moduleService.setDebugMode(false);
                initYunxin();
                break;
            case "2": //sip yunxin
                PreferenceHelper.getInstance().putString("im_KEY_IM_TYPE_CURRENT", imType);
                PreferenceHelper.getInstance().putBoolean("im_KEY_IM_SIP_SEND_ENABLE", true);
                PreferenceHelper.getInstance().putBoolean("im_KEY_IM_SIP_RECEIVE_ENABLE", true);
                PreferenceHelper.getInstance().putBoolean("im_KEY_IM_YX_SEND_ENABLE", true);
                PreferenceHelper.getInstance().putBoolean("im_KEY_IM_YX_RECEIVE_ENABLE", false);
                enableModule();
                moduleService.setDebugMode(true);
                initYunxin();
                break;
            case "3": //yunxin sip
                PreferenceHelper.getInstance().putString("im_KEY_IM_TYPE_CURRENT", imType);
                PreferenceHelper.getInstance().putBoolean("im_KEY_IM_SIP_SEND_ENABLE", false);
                PreferenceHelper.getInstance().putBoolean("im_KEY_IM_SIP_RECEIVE_ENABLE", true);
                PreferenceHelper.getInstance().putBoolean("im_KEY_IM_YX_SEND_ENABLE", true);
                PreferenceHelper.getInstance().putBoolean("im_KEY_IM_YX_RECEIVE_ENABLE", true);
                enableModule();
                moduleService.setDebugMode(true);
                initYunxin();
                break;
            case "4": //sip all
                PreferenceHelper.getInstance().putString("im_KEY_IM_TYPE_CURRENT", imType);
                PreferenceHelper.getInstance().putBoolean("im_KEY_IM_SIP_SEND_ENABLE", true);
                PreferenceHelper.getInstance().putBoolean("im_KEY_IM_SIP_RECEIVE_ENABLE", true);
                PreferenceHelper.getInstance().putBoolean("im_KEY_IM_YX_SEND_ENABLE", false);
                PreferenceHelper.getInstance().putBoolean("im_KEY_IM_YX_RECEIVE_ENABLE", true);
                enableModule();
                moduleService.setDebugMode(true);
                initYunxin();
                break;
        }
    }

    private void initYunxin() {
        // Uses the same main-looper rule as initIM, but this path also logs in and ignores
        // yunxinInitialized.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            logIm("云信初始化", "子线程");
            new android.os.Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    logIm("云信初始化", "主线程:" + ClickUtils.isMainThread());
                    imService.initIM();
                    moduleService.logout();
                    loginIM();
                }
            });
        } else {
            imService.initIM();
            moduleService.logout();
            loginIM();
        }
    }

    final void logIm(String func, String msg) {
        // Logging does nothing unless SdkConfig.debugEnabled is set; messages go out at error
        // level under a single tag.
        if (!SdkConfig.debugEnabled) {
            return;
        }
        Logger.errorWithTag("RensaVioIMManager", "RensaVio-" + func + "\n" + msg);
    }

    /**
     * Sip发送是否开启
     */
    public boolean isSipSendEnabled() {
        // Defaults to true when the flag was never stored, so SIP sending counts as on until a
        // type is applied.
        return PreferenceHelper.getInstance().getBoolean("im_KEY_IM_SIP_SEND_ENABLE", true);
    }

    public void sendYunxinMessage(String destUid, String type, String content) {
        // Passes the three arguments straight to moduleService.saveUserPreference, with no yunxin
        // check.
        moduleService.saveUserPreference(destUid, type, content);
    }


    /**
     * 发送IM消息 包含扩展点
     */
    public void sendMessageWithExt(String serviceId, String method, String dest, int msgType, RensaVioMessageExt msgExt) {
        // The sender nickname is fetched from moduleService on every send and passed to
        // sendMessage2 along with the other arguments unchanged.
        String nickname = moduleService.getUserInfo().getNickname();
        imService.sendMessage2(serviceId, method, nickname, dest, msgType, msgExt);
    }

    /**
     * Sip接收是否开启
     */
    public boolean isSipReceiveEnabled() {
        // Like the send flag, an unset receive flag reads as true.
        return PreferenceHelper.getInstance().getBoolean("im_KEY_IM_SIP_RECEIVE_ENABLE", true);
    }
}
