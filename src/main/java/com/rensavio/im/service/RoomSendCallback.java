/*
 * Logs the result of sending a message in a room: a failure is logged with its code and a success
 * with a fixed text, both at error level. Exceptions are dropped and the passed service is not
 * stored.
 */
package com.rensavio.im.service;

import com.rensavio.android.sdk.log.Logger;
import com.netease.nimlib.sdk.RequestCallback;

/**
 * 在room中发消息 的 回调
 */
class RoomSendCallback implements RequestCallback<Void> {

    RoomSendCallback(IMModuleServiceImpl moduleService) {
    }

    @Override
    public void onException(Throwable exception) {
    }

    @Override
    public void onFailed(int code) {
        Logger.errorWithTag("IMModuleServiceImpl", "room消息发送失败 code:" + code);
    }

    @Override
    public void onSuccess(Void param) {
        Logger.errorWithTag("IMModuleServiceImpl", "room消息发送成功");
    }


}
