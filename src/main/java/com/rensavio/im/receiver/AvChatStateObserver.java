/*
 * Turns NERtc engine callbacks into one abstract notifyChannelState(status, channel, userId) call
 * that subclasses implement. Only three events notify: joining a channel (1 on success, 11 on
 * failure), leaving it yourself (10) and a remote user leaving (10). Every other callback either
 * only logs or is an empty override that meets the interface. Unlike the Agora observer, nothing
 * is posted to the main looper: the hook runs on whatever thread calls these methods.
 */
package com.rensavio.im.receiver;

import com.rensavio.android.sdk.log.Logger;
import com.netease.lava.nertc.sdk.NERtcCallbackEx;
import com.netease.lava.nertc.sdk.stats.NERtcAudioVolumeInfo;

import app.text.CommonUtils;

public abstract class AvChatStateObserver implements NERtcCallbackEx {

    @Override
    public void onJoinChannel(int result, long channelId, long elapsed) {
        Logger.debugWithTag("RensaVioAVChatStateObserver","onJoinChannel,result为0成功，其他失败,result="+result+",分配的Channel ID:"+channelId+",加入房间总耗时(毫秒)elapsed:"+elapsed);
        // result 0 is success; for example result=0 with channelId=123 gives notifyChannelState(1,
        // "123", 0).
        if (result == 0) {
            notifyChannelState(1, String.valueOf(channelId), 0);
        } else {
            // Any nonzero result gives status 11, and the channel id is still passed as a string.
            notifyChannelState(11, String.valueOf(channelId), 0);
        }
    }

    @Override
    public void onReJoinChannel(int result, long channelId) {

    }

    @Override
    public void onLeaveChannel(int i) {
        /**
         * 在用户调用leaveChannel成功离开之后会收到此消息
         */

        CommonUtils.logInfoInt("onLeaveChannel，自己退出房间回调:", i, "RensaVioAVChatStateObserver");
        // Status 10 here matches the remote-leave case, so subclasses cannot tell a self-leave
        // from a peer leaving by status alone.
        notifyChannelState(10, "", 0);
    }


    /**
     * A disconnect is only logged and sends no notification, so subclasses learn nothing from this
     * callback.
     */
    @Override
    public void onDisconnect(int reason) {
        /**
         * 当用户没有调用leaveChannel主动退出的时候，有可能是网络等其他原因掉线的。
         */
        CommonUtils.logInfoInt("onDisconnect,sdk与服务器断线回调,断线原因:", reason, "RensaVioAVChatStateObserver");
    }

    @Override
    public void onUserVideoStart(long uid, int maxProfile) {
        /**
         * 远端用户开启视频
         */
        Logger.debugWithTag("RensaVioAVChatStateObserver","onUserVideoStart");
    }

    @Override
    public void onUserVideoStop(long uid) {
        /**
         * 通知当前房间其他成员某一个用户的视频关闭了
         */
        Logger.debugWithTag("RensaVioAVChatStateObserver","onUserVideoStop");
    }


    /**
     * This and the later empty overrides exist only to meet the NERtcCallbackEx interface; these
     * events are ignored.
     */
    @Override
    public void onFirstVideoDataReceived(long uid) {

    }

    @Override
    public void onFirstAudioDataReceived(long uid) {

    }

    @Override
    public void onFirstVideoFrameDecoded(long uid, int width, int height) {

    }

    @Override
    public void onFirstAudioFrameDecoded(long uid) {

    }

    @Override
    public void onUserJoined(long uid) {
        /**
         * 用户加入
         */
        Logger.debugWithTag("RensaVioAVChatStateObserver","onUserJoined，用户加入房间,uid:"+uid);
    }

    @Override
    public void onUserLeave(long uid, int reason) {
        /**
         * 用户离开当前房间
         */
        Logger.debugWithTag("RensaVioAVChatStateObserver","onUserLeave，用户离开房间:uid:"+uid+",原因reason:"+reason);
        // userId is 0 instead of the leaving uid, and reason is logged but not passed on.
        notifyChannelState(10, "", 0);
    }

    @Override
    public void onUserAudioStart(long uid) {
        //远端用户开启音频
        Logger.debugWithTag("RensaVioAVChatStateObserver","onUserAudioStart,远端用户开启音频功能。远端用户uid:"+uid);

    }

    @Override
    public void onUserAudioStop(long uid) {
        //远端用户关闭音频
        Logger.debugWithTag("RensaVioAVChatStateObserver","onUserAudioStop,远端用户关闭音频功能,远端用户ID." + uid);

    }

    @Override
    public void onUserVideoMute(long uid, boolean muted) {

    }

    @Override
    public void onUserAudioMute(long uid, boolean muted) {

    }

    @Override
    public void onWarning(int i) {

    }

    @Override
    public void onVideoDeviceStageChange(int i) {

    }

    @Override
    public void onAudioEffectFinished(int i) {

    }

    @Override
    public void onAudioMixingStateChanged(int i) {

    }

    @Override
    public void onLiveStreamState(String s, String s1, int i) {

    }

    @Override
    public void onConnectionTypeChanged(int i) {

    }

    @Override
    public void onLocalAudioVolumeIndication(int i) {

    }

    @Override
    public void onRemoteAudioVolumeIndication(NERtcAudioVolumeInfo[] nerTcAudioVolumeInfos, int i) {

    }

    @Override
    public void onUserVideoProfileUpdate(long l, int i) {

    }

    @Override
    public void onAudioMixingTimestampUpdate(long l) {

    }


    /**
     * Called straight from the callbacks above, with no thread switch, so implementations that
     * touch UI must post to the main thread themselves.
     */
    public abstract void notifyChannelState(int status, String channel, long userId);
}
