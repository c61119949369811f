/*
 * Completes a call request once the server returns room data, then enters the media room for the
 * requested call type. onSuccess builds a new callData on the shared AVChatManager from the
 * returned token, room id, peer token and message room id. It saves the timeout, reports code 1
 * and clears the static calling flag before any join is tried. Video calls either post a ready
 * event to eventObserver (video mode 0) or join through the manager (video mode 1). Other calls
 * join through NERtc (audio mode 2) or the rtc helper (audio mode 1), and a failed join clears
 * callData, clears calling and reports code 11.
 */
package com.rensavio.im.agora;

import com.rensavio.android.sdk.app.SdkConfig;
import com.rensavio.android.sdk.log.Logger;
import com.rensavio.im.data.avc.AVChatExtData;
import com.rensavio.im.data.avc.CallTypeEnum;
import com.rensavio.im.data.avc.ObdarioAVCData;
import com.rensavio.im.service.ValueCallback2;
import com.rensavio.obdario.commonlibrary.config.UserConfig;
import com.netease.lava.nertc.sdk.NERtc;

import base.android.app.util.CollectionUtils;

/**
 * 音视频通话回调
 */
class AvChatJoinCallback implements ValueCallback2<AVChatExtData> {

    final AVChatManager avChatManager;
    final long peerId;
    final CallTypeEnum callType;

    AvChatJoinCallback(AVChatManager avChatManager, long peerId, CallTypeEnum callType) {
        this.avChatManager = avChatManager;
        this.peerId = peerId;
        this.callType = callType;
    }

    @Override
    public void onSuccess(AVChatExtData avChatData) {
        // A null reply ends the attempt without touching callData and without reporting any code.
        if (avChatData == null) {
            AVChatManager.calling = false;
            return;
        }
        String token = avChatData.getToken();//自己的token
        String roomId = avChatData.getRoomId();//房间Id
        avChatManager.callData = new ObdarioAVCData();
        avChatManager.callData.setFromId(UserConfig.getInstance().getUserId());
        avChatManager.callData.setToId(String.valueOf(peerId));
        avChatManager.callData.setRoomId(roomId);
        avChatManager.callData.setRoomToken(token);
        avChatManager.callData.setToRoomToken(avChatData.getToToken());
        avChatManager.callData.setCallTypeEnum(callType);
        avChatManager.callData.setMsgRoomId(avChatData.getMsgRoomId());
        // The timeout and the ready code are recorded before any join is attempted, so observers
        // see code 1 even when the join later fails and code 11 follows.
        avChatManager.saveTimeout(avChatData.getTimeOut());
        avChatManager.callData.setCode(1);  //准备就绪
        avChatManager.notifyCode(1);
        AVChatManager.calling = false;
        avChatManager.log("音视频通话", "准备进入房间,roomId:" + roomId);
        if (callType == CallTypeEnum.VIDEO || callType == CallTypeEnum.VIDEO_MATCH) {
            // Mode 0 also needs eventObserver; if it is null, no event is posted and nothing more
            // happens for this call.
            if (avChatManager.getVideoMode() == 0 && avChatManager.eventObserver != null) {
                avChatManager.log("视频", "七牛");
                // The posted event is a separate ObdarioAVCData that carries only the call type
                // and code 1, not the callData stored above.
                ObdarioAVCData demoAvChatData = new ObdarioAVCData();
                demoAvChatData.setCallTypeEnum(callType);
                demoAvChatData.setCode(1);  //准备就绪
                avChatManager.eventObserver.onEvent(demoAvChatData);
            } else if (avChatManager.getVideoMode() == 1) {
                avChatManager.log("视频", "声网");
                avChatManager.joinRoom(true,token, roomId);
            }
        } else {
            // Audio modes other than 2 and 1 join nothing, after the ready code has already been
            // reported.
            if (avChatManager.getAudioMode() == 2) {
                if (!avChatManager.nertcInited) {
                    avChatManager.initNertc(SdkConfig.appContext);
                }
                // The local uid is the current user id parsed as a long, so a non-numeric id
                // throws NumberFormatException here.
                int ret = NERtc.getInstance().joinChannel(token, roomId, Long.parseLong(UserConfig.getInstance().getUserId()));
                // A non-zero return gets exactly one retry: the engine is released and initialized
                // again before a second join, and only that second result decides the outcome.
                if (ret != 0) {
                    StringBuilder buffer = new StringBuilder();
                    buffer.append("进入房间状态异常:").append(ret);
                    CollectionUtils.log("云信IM", buffer.toString());
                    Logger.errorWithTag("RensaVioAVChatManager","进入房间状态异常");
                    NERtc.getInstance().release();
                    avChatManager.initNertc(SdkConfig.appContext);
                    ret = NERtc.getInstance().joinChannel(token, roomId, Long.parseLong(UserConfig.getInstance().getUserId()));
                }
                if (ret == 0) {
                    avChatManager.log("云信G2", "进入房间正常");
                } else {
                    Logger.errorWithTag("RensaVioAVChatManager","进入房间第二次依旧状态异常");
                    avChatManager.callData.setRoomId("");
                    avChatManager.callData.reset();
                    AVChatManager.calling = false;
                    avChatManager.notifyCode(11);
                }
            } else if (avChatManager.getAudioMode() == 1) {
                if (!avChatManager.rtcInited) {
                    avChatManager.initRtc(SdkConfig.appContext);
                }
                // Unlike the NERtc path, a non-zero return here is not retried and goes straight
                // to the failure branch.
                if (avChatManager.getRtcHelper().joinChannel(false,token, roomId) == 0) {
                    avChatManager.log("声网", "进入房间正常");
                } else {
                    avChatManager.callData.setRoomId("");
                    avChatManager.callData.reset();
                    AVChatManager.calling = false;
                    avChatManager.notifyCode(11);
                }
            }
        }
    }
}
