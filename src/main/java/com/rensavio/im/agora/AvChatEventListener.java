/*
 * Receives call events from the IM service and routes them to the AVChatManager that built this
 * listener. An event with extension data answers a pending call request: state 0 passes the data
 * to the manager's callTask. Any other state reports that state as a code, clears the static
 * calling flag, tears down the rtc video path when video mode is 1, and resets callData. An event
 * that carries only a SIP message goes to handleSipMessage, and an event with neither is ignored.
 */
package com.rensavio.im.agora;

import com.rensavio.android.sdk.log.Logger;
import com.rensavio.im.data.avc.CallTypeEnum;
import com.rensavio.im.data.avc.ObdarioAVCData;
import com.rensavio.im.service.ObserverMessage;

/**
 * 音视频通话事件监听器
 */
class AvChatEventListener implements ObserverMessage<ObdarioAVCData> {

    private final AVChatManager avChatManager;

    AvChatEventListener(AVChatManager avChatManager) {
        this.avChatManager = avChatManager;
    }

    @Override public void onEvent(ObdarioAVCData avChatExtData) {
        if (avChatExtData.getAvChatExtData() != null) {
            // With no pending callTask there is nothing to answer, so only the calling flag is
            // cleared.
            if (avChatManager.callTask == null) {
                AVChatManager.calling = false;
                return;
            }
            if (avChatExtData.getAvChatExtData().getState() == 0) {
                avChatManager.callTask.onSuccess(avChatExtData.getAvChatExtData());
            } else {
                // 呼叫准备失败：通知错误码并释放声网视频资源
                AvChatJoinCallback callback = (AvChatJoinCallback) avChatManager.callTask;
                int state = avChatExtData.getAvChatExtData().getState();
                callback.avChatManager.log("准备呼叫", "返回code:" + state);
                AVChatManager.calling = false;
                callback.avChatManager.notifyCode(state);
                CallTypeEnum callType = callback.callType;
                // Video teardown only happens for video call types when video mode is 1; audio
                // calls and other video modes skip straight to the callData reset.
                if ((callType == CallTypeEnum.VIDEO || callType == CallTypeEnum.VIDEO_MATCH)
                        && callback.avChatManager.getVideoMode() == 1) {
                    // The order is dispose, leave the channel, then release the helper. Clearing
                    // rtcInited and the helper reference makes the next audio-mode-1 join in
                    // AvChatJoinCallback run initRtc again.
                    callback.avChatManager.disposeRtc();
                    callback.avChatManager.getRtcHelper().leaveChannel();
                    callback.avChatManager.getRtcHelper().release();
                    callback.avChatManager.rtcInited = false;
                    callback.avChatManager.rtcHelper = null;
                }
                if (callback.avChatManager.callData != null) {
                    callback.avChatManager.callData.reset();
                }
            }
        } else if (avChatExtData.getObdaRioSipMessage() != null){
            Logger.debugWithTag("RensaVioAVChatManager","收到对方的信令来更新通话状态");
            avChatManager.handleSipMessage(avChatExtData.getObdaRioSipMessage());
        }
    }
}
