/*
 * Handles call-state events for the call held in manager.callData. For code 1, the local user is
 * the caller when fromId is the local account. The caller stores the channel id, notifies
 * listeners and sends state 1 to toId. The callee sends state 9 to fromId, marks the call as code
 * 9 and starts the talk-time check for audio-only calls. For video calls in video mode 1, code 9
 * adds the remote view and code 10 clears the remote views. Code 11 reports 11 to the other party,
 * clears the static calling flag and resets callData.
 */
package com.rensavio.im.agora;

import com.rensavio.android.sdk.log.Logger;
import com.rensavio.im.data.avc.CallTypeEnum;
import com.rensavio.im.data.avc.ObdarioAVCData;
import com.rensavio.im.service.ObserverMessage;

class AVCMessageObserver implements ObserverMessage<ObdarioAVCData> {
    final AVChatManager manager;

    AVCMessageObserver(AVChatManager manager) {
        this.manager = manager;
    }

    @Override
    public void onEvent(ObdarioAVCData observer) {
        // With no active call, every event is dropped. This check also guards the callData
        // dereferences below.
        if (manager.callData == null) {
            return;
        }

        if (observer.getCode() == 1 && manager.isLocalAccount(manager.callData.getFromId())) {
            Logger.errorWithTag("RensaVioAVChatManager", "发起呼叫成功，房间创建成功，等待对方响应，(主叫api回调方法，并发给被叫信令)");
            manager.callData.setChannelId(observer.getChannelId());
            manager.notifyCode(1);
            String msg = manager.buildMessage(manager.callData.getCallTypeEnum().getValue(), manager.callData.getRoomId(), 1, "0", false);
            manager.reportState(msg, manager.callData.getToId());
            return;
        }
        if (observer.getCode() == 1 && !manager.isLocalAccount(manager.callData.getFromId())){
            Logger.errorWithTag("RensaVioAVChatManager", "被叫方进入房间成功，通话中(被叫收到主叫呼叫信令并进入房间，发送信令通知主叫已经进入房间)");

            // Built without the trailing boolean argument used in the caller branch, and sent back
            // to the caller's fromId.
            String msg = manager.buildMessage(manager.callData.getCallTypeEnum().getValue(), manager.callData.getRoomId(), 9, "1");
            manager.reportState(msg, manager.callData.getFromId());

            manager.callData.setCode(9);
            manager.notifyCode(9);
            if (manager.isAudioOnly()) {
                manager.startCheckTalkTime();
            }
            return;
        }
        // This check runs for any code other than 1, so a code 9 or 10 event in video mode 1 can
        // also reach the code 11 check below.
        if ((observer.getCallTypeEnum() == CallTypeEnum.VIDEO || observer.getCallTypeEnum() == CallTypeEnum.VIDEO_MATCH) && manager.getVideoMode() == 1) {
            if (observer.getCode() == 9) {
                manager.getRtcHelper().setupRemoteVideo2(observer.getUid());
            } else if (observer.getCode() == 10) {
                manager.getRtcHelper().clearRemoteViews();
            }
        }


        if (observer.getCode() == 11) {
            String msg = manager.buildMessage(manager.callData.getCallTypeEnum().getValue(), manager.callData.getRoomId(), 11, "1");
            // The state goes to whichever party is not the local account.
            manager.reportState(msg, manager.isLocalAccount(manager.callData.getFromId()) ? manager.callData.getToId() : manager.callData.getFromId());
            manager.notifyCode(11);
            AVChatManager.calling = false;
            // callData is reset only after listeners are notified, so they still see the call's
            // data while handling code 11.
            manager.callData.reset();
        }
    }
}
