/*
 * Runs one voice call in the background. On the first start it reads the call's IntentBean, and
 * when dialing out it asks the native interface to start a match or a call before AudioCallManager
 * places the call; otherwise the manager receives it. After that, call-state broadcasts drive the
 * manager, start and stop a once-per-second timer, and are forwarded over RxEventBus to the call
 * screen and, while it is shown, to the floating window. Static fields carry process-wide state
 * that onDestroy resets, and clients reach the service and its manager by binding through
 * LocalBinder.
 */
package com.obdario.common.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.obdario.broadcast.IntentActions;
import com.obdario.chat.activity.AudioChatActivity;
import com.obdario.chat.utils.TimeFormatter;
import com.obdario.chat.utils.AudioCallManager;
import com.obdario.common.event2.RxEventBus;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.control.tools.AppLogs;
import com.dorrerel.interfaces.DorrerelInterface;

import app.text.CommonUtils;

import java.util.Timer;
import java.util.TimerTask;

public class AudioChatService extends Service {
    /**
     * True from the first accepted onStartCommand until onDestroy, so repeated starts during a
     * call are ignored.
     */
    public static boolean serviceStarted;
    /**
     * Reset to "0" when the service is destroyed.
     */
    public static String currentCallId = "0";
    /**
     * Gold per started minute of the ongoing paid call; gift screens hold that much back from the
     * balance. Empty or "0" when the call is free.
     */
    public static String callPrice;

    /**
     * A Handler created without a looper uses the thread that constructs the service, so
     * handleMessage runs on the main thread.
     */
    TimeHandler timeHandler = new TimeHandler();
    TimeFormatter callStateHelper = new TimeFormatter();


    private AudioChatActivity.IntentBean intentBean;
    private AudioCallManager callController;
    private Timer pingTimer;
    private TimerTask pingTask = null;
    /**
     * Makes onDestroy unregister only a receiver that onStartCommand actually registered, since
     * unregistering one that was never registered throws IllegalArgumentException.
     */
    private boolean receiverRegistered = false;


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        AppLogs.log(5, "Dana", "service_onBind");
        // Returns a new binder on each bind, and every binder hands back this same service
        // instance.
        return new LocalBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppLogs.log(5, "Dana", "service_onCreate");
        // Created here so the manager exists before onStartCommand configures it and before any
        // bound client asks for it.
        callController = new AudioCallManager();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiverRegistered) {
            unregisterReceiver(callStateReceiver);
            receiverRegistered = false;
        }
        cancelPing();
        serviceStarted = false;
        currentCallId = "0";
        AppLogs.log(5, "Dana", "service_onDestroy");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppLogs.log(5, "Dana", "service_onStartCommand");
        // A null intent, or any start after the first, does nothing beyond the default return.
        if (!serviceStarted && intent != null) {
            serviceStarted = true;
            AppLogs.log(5, "Dana", "service_onStartCommand==" + serviceStarted);
            // The extra must be present: without it, intentBean is null and the next calls throw a
            // NullPointerException.
            intentBean = (AudioChatActivity.IntentBean) intent.getSerializableExtra("intentBean");
            callController.setIntentBean(intentBean);
            // Dialing out takes one of three paths: a direct VoIP call starts a match with "V" and
            // marks the bean, a call not from a match starts a call, and a call from a match skips
            // both. placeCall runs on all three paths.
            if (intentBean.isCallOut()) {
                if (intentBean.isDirectCallVoip()) {
                    DorrerelInterface.startMatch(intentBean.getUserid(), "V");
                    intentBean.setCallingVoip(true);
                } else if (!intentBean.isFromMatch()) {
                    DorrerelInterface.startCall(intentBean.getUserid());
                }
                callController.placeCall();
            } else {
                callController.receiveCall();
            }

            // The receiver is registered only after the manager is set up, so no state change
            // reaches it earlier.
            IntentFilter filter = new IntentFilter();
            filter.addAction(IntentActions.callingStateAction);
            registerReceiver(callStateReceiver, filter);
            receiverRegistered = true;
        }
        return super.onStartCommand(intent, flags, startId);
    }


    public class LocalBinder extends Binder {
        public AudioChatService getService() {
            return AudioChatService.this;
        }
    }

    /**
     * For a message with what 1 whose obj is a time string, it stores the string on the bean and
     * posts it as event 10001 to the call screen, and also to the floating window while that is
     * shown. An empty string is stored but not posted.
     */
    class TimeHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                intentBean.setTimeStr((String) msg.obj);
                if (!TextUtils.isEmpty(intentBean.getTimeStr())) {
                    RxEventBus.getInstance().post(AudioChatActivity.class.getName(), new EventMsg(10001, intentBean.getTimeStr()));
                    if (FloatingAudioChatService.floatingShowing) {
                        RxEventBus.getInstance().post(FloatingAudioChatService.class.getName(), new EventMsg(10001, intentBean.getTimeStr()));
                    }
                }
            }
        }
    }

    private BroadcastReceiver callStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null == intent) return;
            if (intent.getAction().equals(IntentActions.callingStateAction)) {
                // A missing extra reads as 0, which, like 1 and 101, leaves the manager alone but
                // is still forwarded below.
                int callState = intent.getIntExtra("calling_state", 0);
                CommonUtils.logWithLevel("收到语音通话状态：", callState, 5, "AudioChatService");
                switch (callState) {
                    case 0:
                    case 1:
                    case 101:
                        break;
                    // Several codes share a manager call: 619 and 11 end the call, 4 and 5 answer
                    // it, and 607 and 6 report no answer.
                    case 619:
                        callController.endCall();
                        break;
                    case 3:
                        callController.callDeclined();
                        break;
                    case 11:
                        callController.endCall();
                        break;
                    case 4:
                        callController.callAnswered();
                        break;
                    case 5:
                        callController.callAnswered();
                        break;
                    case 607:
                        callController.callNoAnswer();
                        break;
                    case 6:
                        callController.callNoAnswer();
                        break;
                    case 622:
                        callController.callBusy();
                        break;
                    case 8:
                        callController.callMissed();
                        break;
                    case 9:
                        callController.callCancelled();
                        // Marking the bean as calling is what makes a later state 10 report
                        // elapsed time instead of a missed call.
                        intentBean.setCalling(true);
                        // 每秒执行一次的计时任务
                        cancelPing();
                        pingTimer = new Timer("call_ping");
                        pingTask = new CallTimerTask(AudioChatService.this);
                        pingTimer.schedule(pingTask, 0, 1 * 1000);
                        break;
                    case 10:
                        cancelPing();
                        // A call that reached state 9 ends with its last elapsed time, or "00:00"
                        // if none was stored. An outgoing call that never reached it counts as
                        // missed, and an incoming one makes no manager call.
                        if (intentBean.isCalling()) {
                            callController.callEndedWithText(TextUtils.isEmpty(intentBean.getTimeStr()) ? "00:00" : intentBean.getTimeStr());
                        } else if (intentBean.isCallOut()) {
                            callController.callMissed();
                        }
                        break;
                }
                // Every state, handled or not, is forwarded with its raw code, and it goes to the
                // floating window only while that is shown.
                CommonUtils.postEvent(callState, null,
                        RxEventBus.getInstance(),
                        AudioChatActivity.class.getName());
                if (FloatingAudioChatService.floatingShowing) {
                    CommonUtils.postEvent(callState, null,
                            RxEventBus.getInstance(),
                            FloatingAudioChatService.class.getName());
                }
            }
        }
    };

    /**
     * 取消计时任务
     */
    private void cancelPing() {
        if (null != pingTimer) {
            pingTimer.cancel();
        }

        if (null != pingTask) {
            pingTask.cancel();
        }
    }

    public AudioCallManager getCallController() {
        return callController;
    }
}
