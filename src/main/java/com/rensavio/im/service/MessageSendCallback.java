/*
 * Receives the result of sending a message, logging the failure code or the success under the
 * IMModuleServiceImpl tag; exceptions are dropped and the passed service is not kept.
 */
package com.rensavio.im.service;

import com.rensavio.android.sdk.log.Logger;
import com.netease.nimlib.sdk.RequestCallback;

class MessageSendCallback implements RequestCallback<Void> {
    MessageSendCallback(IMModuleServiceImpl moduleService) {
    }

    @Override
    public void onException(Throwable exception) {
    }

    @Override
    public void onFailed(int code) {
        Logger.errorWithTag("IMModuleServiceImpl", "消息发送失败 code:" + code);
    }

    @Override
    public void onSuccess(Void param) {
        Logger.errorWithTag("IMModuleServiceImpl", "消息发送成功");
    }
}
