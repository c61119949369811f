/*
 * Turns Agora RTC engine callbacks into one abstract notifyChannelState(status, channel, userId)
 * call that subclasses implement. A successful channel join reports status 1 with the channel
 * name. The first decoded remote video frame reports 9 with the remote uid. A remote user going
 * offline reports 10 with that uid. Each notification is posted to the main looper, so subclasses
 * always receive it on the UI thread.
 */
package com.rensavio.im.receiver;

import android.os.Handler;
import android.os.Looper;

import com.rensavio.android.sdk.log.Logger;

import app.text.CommonUtils;
import io.agora.rtc.IRtcEngineEventHandler;

public abstract class AvChatState2Observer extends IRtcEngineEventHandler {

    @Override
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
        super.onFirstRemoteVideoDecoded(uid, width, height, elapsed);
        // The "i:"-prefixed account string is used only for the business report log, not in the
        // notification.
        String account = CommonUtils.concatIntB("i:", uid);
        Logger.debugBusinessReport("AiLiaoAVChatState2Observer", "声网-" + "onFirstRemoteVideoDecoded", account, false);
        // A new main-looper Handler is made for each callback, so events post in arrival order but
        // run later on the UI thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                //开始音视频通话，标识视频流上屏成功
                notifyChannelState(9,"",uid);
            }
        });
    }

    @Override
    public void onJoinChannelSuccess(String channel, final int uid, int elapsed) {
        super.onJoinChannelSuccess(channel, uid, elapsed);

        Logger.debugWithTag("AiLiaoAVChatState2Observer","声网,onJoinChannelSuccess,分配的Channel ID:"+channel+",加入房间总耗时(毫秒)elapsed:"+elapsed);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                //开始音视频通话，
                notifyChannelState(1,channel,0);
            }
        });

    }

    @Override
    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
        super.onRemoteVideoStateChanged(uid, state, reason, elapsed);
        //视频状态改变
    }

    @Override
    public void onUserJoined(int uid, int elapsed) {
        super.onUserJoined(uid, elapsed);
    }

    @Override
    public void onUserOffline(final int uid, int reason) {
        //对方离开房间回调
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The offline reason is not forwarded, so subclasses see the same status 10
                // whatever the cause.
                notifyChannelState(10,"",uid);
            }
        });
    }

    /**
     * Status codes sent from this class: 1 joined, 9 remote video shown, 10 remote user offline;
     * channel is empty except for status 1.
     */
    public abstract void notifyChannelState(int status,String channel,long userId);
}
