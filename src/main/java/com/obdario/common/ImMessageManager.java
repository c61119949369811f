/*
 * Bridges the IM SDK to the app. registerObservers attaches three observers to ImManager: one for
 * send status, one for incoming messages and one for the connection and user status. Status and
 * message events are repackaged as Intents and dispatched through ActivityManager2 on the main
 * thread. A status event first has its response body Base64-decoded and is also passed to the
 * single optional RecevierMessageInterface listener. Connection codes 2 and 6 are posted to the
 * event bus. The static flag ApplicationBase.imObserversRegistered stops repeat calls from adding
 * the observers again.
 */
package com.obdario.common;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.rensavio.android.sdk.log.Logger;
import com.rensavio.im.agora.ImManager;
import com.rensavio.im.data.msg.ObdaRioSipMessage;
import com.rensavio.im.data.msg.ObdaRioSipStatus;
import com.rensavio.im.data.msg.ObdaRioUserStatus;
import com.rensavio.im.service.ObserverMessage;
import com.rensavio.obdario.commonlibrary.config.UserConfig;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.obdario.broadcast.IntentActions;
import com.obdario.common.manager.ActivityManager2;
import com.obdario.control.init.ApplicationBase;
import com.dorrerel.interfaces.RecevierMessageInterface;
import com.dorrerel.tools.Base64;
import com.dorrerel.tools.StringUtil;
import app.text.CommonUtils;

public final class ImMessageManager {

    private volatile static ImMessageManager instance;

    /**
     * Double-checked lazy creation: volatile makes a fully built instance visible to other
     * threads, and the lock runs only until the first instance exists.
     */
    public static ImMessageManager getInstance() {
        if (instance == null) {
            synchronized (ImMessageManager.class) {
                if (instance == null) {
                    instance = new ImMessageManager();
                }
            }
        }
        return instance;
    }

    public void init(Context application) {
    }
    /**
     * Replaces any earlier listener, so only one receives status callbacks; passing null turns
     * them off.
     */
    public void setMessageListener(RecevierMessageInterface listener) {
        messageListener = listener;
    }

    public void registerObservers() {
        // Without this guard, a repeat call in the same process would add the observers again, and
        // each event would then be dispatched twice.
        if (ApplicationBase.imObserversRegistered) {
            return;
        }
        ImManager.getInstance().addSipStatusObserver(new ObserverMessage<ObdaRioSipStatus>() {
            @Override
            public void onEvent(ObdaRioSipStatus status) {
                if (status == null) {
                    Logger.errorWithTag("MSAppCommon", "收到消息状态,null");
                    return;
                }
                dispatchStatus(status);
            }
        });

        ImManager.getInstance().addSipMessageObserver(new ObserverMessage<ObdaRioSipMessage>() {
            @Override
            public void onEvent(ObdaRioSipMessage message) {
                Logger.errorWithTag("MSAppCommon", "收到消息");
                if (message == null) {
                    return;
                }
                // The recipient is overwritten with the logged-in user's id, so the "to" extra is
                // always the local user, whatever the SDK reported.
                message.setTo(UserConfig.getInstance().getUserId());
                // Receivers read the extras "sipMessage", "from", "to" and "time"; renaming a key
                // breaks them.
                Intent intent = new Intent(IntentActions.sipMessageAction);
                intent.putExtra("sipMessage", message.getBody());
                intent.putExtra("from", message.getFrom());
                intent.putExtra("to", message.getTo());
                intent.putExtra("time", message.getTimestr());
                Logger.errorWithTag("MSAppCommon", "收到消息内容:" + message.toJson(false));
                sendBroadcastOnMain(intent);
            }
        });
        ImManager.getInstance().addUserStatusObserver(new ObserverMessage<ObdaRioUserStatus>() {
            @Override
            public void onEvent(ObdaRioUserStatus status) {
                if (status == null) {
                    return;
                }
                // Codes 2 and 6 are sent under the same event code, with the status as payload, so
                // subscribers tell them apart by the payload. Code 11 is only logged, and other
                // codes are ignored.
                if (status.getStatus() == 2) {
                    Logger.errorWithTag("MSAppCommon", "IM 网络连接断开");
                    EventMessage<Object> eventMessage = new EventMessage<>(
                            "im_EVENT_CODE_CHAT_001",
                            2
                    );
                    EventBusHelper.getInstance().sendEvent(eventMessage);
                } else if (status.getStatus() == 6) {
                    Logger.errorWithTag("MSAppCommon", "IM 登录成功");
                    EventMessage<Integer> eventMessage = new EventMessage<>(
                            "im_EVENT_CODE_CHAT_001",
                            6
                    );
                    EventBusHelper.getInstance().sendEvent(eventMessage);
                } else if (status.getStatus() == 11) {
                    Logger.errorWithTag("MSAppCommon", "IM 密度错误，token失效，需要重新登录获取token");
                }
            }
        });
        // The flag is set only after all three observers have been added.
        ApplicationBase.imObserversRegistered = true;
    }

    /**
     * 消息状态回调
     */
    private RecevierMessageInterface messageListener;

    private void dispatchStatus(ObdaRioSipStatus status) {
        // The body is decoded in place before the listener and the broadcast use it, so both see
        // the decoded text; an empty body is passed on unchanged.
        if(!StringUtil.stringEmpty(status.getResbody())) {
            status.setResbody(Base64.decodeStr(status.getResbody(), 2));
        }
        if (messageListener != null) {
            // The listener runs on whatever thread the SDK delivers the event on; only the
            // broadcast below is moved to the main thread.
            messageListener.getMessgeContact(
                    status.getCall_id(),
                    status.getTo(),
                    status.getBody(),
                    status.getStatus(),
                    status.getScode(),
                    status.getResbody());
        }
        Logger.errorWithTag("MSAppCommon", CommonUtils.newBuilderOne("收到消息状态：")
                .append(status.toJsonStr())
                .toString());
        Intent intent = new Intent(IntentActions.sendSipMessageStateAction);
        intent.putExtra("call_id", status.getCall_id());
        intent.putExtra("to", status.getTo());
        intent.putExtra("body", status.getBody());
        intent.putExtra("status", status.getStatus());
        intent.putExtra("scode", status.getScode());
        intent.putExtra("resbody", status.getResbody());
        sendBroadcastOnMain(intent);
    }

    private void sendBroadcastOnMain(final Intent intent) {
        // Comparing the current thread's Looper with the main Looper tells whether this runs on
        // the UI thread; a thread without a Looper counts as not main.
        boolean isMainThread = Looper.myLooper() == Looper.getMainLooper();
        if (!isMainThread) {
            // From another thread, the dispatch is posted and runs later on the main thread. On
            // the main thread it runs at once, before this method returns.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ActivityManager2.getInstance().dispatchIntent(
                            ApplicationBase.instance, intent);
                }
            });
        } else {
            Logger.debugBusinessReport("MSAppCommon", "云信IM", "主线程，不需要线程切换", false);
            ActivityManager2.getInstance().dispatchIntent(
                    ApplicationBase.instance, intent);
        }
    }
}
