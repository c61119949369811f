/*
 * Base fragment that delays loading until its view exists and it is visible to the user. Both
 * onActivityCreated and setUserVisibleHint call lazyLoad. Once the view is created, lazyLoad
 * dispatches to onLazyLoadVisible or onLazyLoadInvisible depending on the visible hint. It also
 * gives subclasses audio routing helpers that pick earpiece, speaker or communication mode through
 * a lazily fetched AudioManager. A headset broadcast receiver switches the speaker and the
 * proximity wake lock as a wired headset is plugged or unplugged.
 */
package com.obdario.nearby.view.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.rensavio.obdario.commonlibrary.ui.BaseCommonFragment;
import com.obdario.common.event.ProximityWakeLockManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.ChatStateManager;
import com.dorrerel.interfaces.DorrerelInterface;
import com.dorrerel.tools.SharePreferenceHelp;
import com.calmevik.dorrerel.sua.MyAudioMng;

/**
 * 懒加载
 */
public abstract class BaseLazyFragment extends BaseCommonFragment {
    /**
     * Set to true after a visible dispatch and never reset in this class.
     */
    protected boolean isLazyLoaded; //isLoaded 已经加载过了
    public View rootView;
    private boolean isViewCreated; // 视图是否已经初初始化
    /**
     * Fetched from the application context on first use by whichever route method runs first.
     */
    private AudioManager audioManager = null;

    private HeadsetPlugReceiver headsetReceiver;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isViewCreated = true;
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        lazyLoad();
    }

    @UiThread
    public abstract void onLazyLoadVisible();

    @UiThread
    public abstract void onLazyLoadInvisible();

    private void lazyLoad() {
        //这里进行双重标记判断,是因为setUserVisibleHint会多次回调,并且会在onActivityCreated之前调用,因此需要确保真正发起加载的时机.
        if (isViewCreated) {
            if (getUserVisibleHint()) {
                onLazyLoadVisible();
                isLazyLoaded = true;
            } else {
                onLazyLoadInvisible();
            }
        }
    }

    /**
     * A busy chat forces earpiece output whatever the flag says. Otherwise true turns the speaker
     * on, and false keeps the speaker off and switches to communication mode.
     */
    public void switchAudioRoute(boolean should_use_speaker_if_wired_headset_unplugged) {
        if (ChatStateManager.getInstance().isBusy()) {
            DorrerelInterface.setSpeakerOn(false);
            MyAudioMng.setSpeakerOn(false);
            routeToEarpiece();
        } else if (should_use_speaker_if_wired_headset_unplugged) {
            DorrerelInterface.setSpeakerOn(true);
            MyAudioMng.setSpeakerOn(true);
            routeToSpeaker();
        } else {
            routeToCommunicationMode();
        }
    }

    public void routeToEarpiece() {
        if (this.audioManager == null) {
            this.audioManager = (AudioManager) (ApplicationBase.instance.getSystemService("audio"));
        }
        this.audioManager.setSpeakerphoneOn(false);
    }

    public void routeToCommunicationMode() {
        if (this.audioManager == null) {
            this.audioManager = (AudioManager) (ApplicationBase.instance.getSystemService("audio"));
        }
        this.audioManager.setSpeakerphoneOn(false);
        this.audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
    }

    public void routeToSpeaker() {
        if (this.audioManager == null) {
            this.audioManager = (AudioManager) ApplicationBase.instance.getSystemService(Context.AUDIO_SERVICE);
        }
        // Mode 0 is AudioManager.MODE_NORMAL, so leaving communication mode comes before turning
        // the speakerphone on.
        this.audioManager.setMode(0);
        this.audioManager.setSpeakerphoneOn(true);
    }

    /**
     * Returns true only on the first call ever. The preference flag is written after the toast
     * thread starts, so every later call returns false without showing anything.
     */
    protected boolean showFirstPlayTip() {
        if (SharePreferenceHelp.getInstance(getActivity().getApplicationContext()).getBooleanValue("FirstPlay")) {
            return false;
        }
        Toast toast = Toast.makeText(getActivity().getApplicationContext(), "手机贴近耳朵，声音会自动内放", Toast.LENGTH_LONG);

        toast.setGravity(Gravity.CENTER, 0, 0);
        new Thread(new ToastRepeater(this, 5, toast)).start();


        SharePreferenceHelp.getInstance(getActivity().getApplicationContext()).setBooleanValue("FirstPlay", true);
        return true;
    }

    /**
     * Must be called while attached to an activity. Pair it with unregisterHeadsetReceiver, whose
     * null check makes a repeated unregister do nothing.
     */
    public void registerHeadsetReceiver() {
        headsetReceiver = new HeadsetPlugReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.HEADSET_PLUG");
        getActivity().registerReceiver(headsetReceiver, intentFilter);
    }

    public void unregisterHeadsetReceiver() {
        if (headsetReceiver != null) {
            getActivity().unregisterReceiver(headsetReceiver);
            headsetReceiver = null;
        }
    }

    public class HeadsetPlugReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without a state extra are ignored, and so are state values other than 0
            // and 1.
            if (intent.hasExtra("state")) {
                if (intent.getIntExtra("state", 0) == 0) {//无耳机
                    DorrerelInterface.setSpeakerOn(true);
                    // With no headset the proximity wake lock is taken, and it is released when a
                    // headset is plugged in.
                    ProximityWakeLockManager.getInstance().acquire();
                } else if (intent.getIntExtra("state", 0) == 1) {//有耳机
                    DorrerelInterface.setSpeakerOn(false);
                    ProximityWakeLockManager.getInstance().release();
                }
            }
        }
    }
}
