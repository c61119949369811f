/*
 * Tracks the phone's own call state and passes each change to the registered observers. observe
 * adds or removes observers: the first registration attaches a system call-state listener and
 * removing the last observer detaches it. The system callback goes through onPhoneState, which
 * maps the raw TelephonyManager value to PhoneCallStateEnum, drops repeats and calls every
 * observer with a snapshot of the list.
 */
package com.rensavio.im.receiver;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.rensavio.android.sdk.app.SdkConfig;
import com.netease.nimlib.sdk.Observer;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's own call state, so that an app call can give way to a real phone call. While at
 * least one observer is registered it listens to the TelephonyManager and tells each observer the
 * new state (the ordinal of PhoneCallStateEnum) when it changes.
 */
public class PhoneCallStateObserver {

    public enum PhoneCallStateEnum {
        IDLE,
        INCOMING_CALL,
        DIALING_OUT,
        DIALING_IN
    }

    /**
     * One shared instance per process, so the state and listener below are shared by all callers.
     */
    private static final PhoneCallStateObserver INSTANCE = new PhoneCallStateObserver();

    private final List<Observer<Integer>> observers = new ArrayList<>();
    /**
     * state is the last value reported to observers, while lastCallState keeps the raw
     * TelephonyManager value, which is needed to tell an answered incoming call from an outgoing
     * one.
     */
    private PhoneCallStateEnum state = PhoneCallStateEnum.IDLE;
    private int lastCallState = TelephonyManager.CALL_STATE_IDLE;
    private PhoneStateListener listener;

    public static PhoneCallStateObserver getInstance() {
        return INSTANCE;
    }

    public PhoneCallStateEnum getState() {
        return state;
    }

    /**
     * The lock guards the observer list. A null observer is ignored, and registering the same
     * observer twice adds it once. Calling listen(true) again is harmless because listen creates a
     * listener only when none exists.
     */
    public synchronized void observe(Observer<Integer> observer, boolean register) {
        if (observer == null) {
            return;
        }
        if (register) {
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
            listen(true);
        } else {
            observers.remove(observer);
            // The system listener is only detached once no observer is left.
            if (observers.isEmpty()) {
                listen(false);
            }
        }
    }

    private void listen(boolean on) {
        Context context = SdkConfig.appContext;
        // Without an app context or a TelephonyManager nothing is attached, and a later
        // registration tries again because listener is still null.
        if (context == null) {
            return;
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return;
        }
        if (on && listener == null) {
            listener = new PhoneStateListener() {
                @Override
                public void onCallStateChanged(int callState, String phoneNumber) {
                    onPhoneState(callState);
                }
            };
            tm.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
        } else if (!on && listener != null) {
            tm.listen(listener, PhoneStateListener.LISTEN_NONE);
            // Clearing the field lets the next registration create and attach a new listener.
            listener = null;
        }
    }

    /** Moves the state on for a TelephonyManager call state and tells the observers. */
    void onPhoneState(int callState) {
        PhoneCallStateEnum next;
        if (callState == TelephonyManager.CALL_STATE_RINGING) {
            next = PhoneCallStateEnum.INCOMING_CALL;
        } else if (callState == TelephonyManager.CALL_STATE_OFFHOOK) {
            // RINGING then OFFHOOK means an incoming call was answered, giving DIALING_IN; IDLE
            // then OFFHOOK gives DIALING_OUT.
            next = lastCallState == TelephonyManager.CALL_STATE_RINGING
                    ? PhoneCallStateEnum.DIALING_IN : PhoneCallStateEnum.DIALING_OUT;
        } else {
            next = PhoneCallStateEnum.IDLE;
        }
        // The raw value is stored before the repeat check, so it stays current even when the
        // mapped state does not change.
        lastCallState = callState;
        // Repeats are not reported, e.g. IDLE followed by IDLE.
        if (next == state) {
            return;
        }
        state = next;
        List<Observer<Integer>> copy;
        // Observers are called on a copy and outside the lock, so one can unregister from inside
        // onEvent.
        synchronized (this) {
            copy = new ArrayList<>(observers);
        }
        for (Observer<Integer> observer : copy) {
            // Observers get the ordinal (IDLE 0, INCOMING_CALL 1, DIALING_OUT 2, DIALING_IN 3), so
            // reordering the enum changes what they receive.
            observer.onEvent(next.ordinal());
        }
    }
}
