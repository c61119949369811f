/*
 * Finishes sending a chat media message once the uploaded file has been registered. On errno 0 it
 * replaces the message body with the returned mid, sets state 1 with pace "100", sends the message
 * through DorrerelInterface with a command chosen by message type, and saves the new body. Any
 * other errno sets state 4 with pace "0". Changes are saved through the activity's chatDao only
 * when it is not null.
 */
package com.obdario.chat.activity;

import android.text.TextUtils;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.obdario.chat.asynctask.UploadOssFileAsynacTask;
import com.obdario.common.util.StringUtils;
import com.obdario.message.codec.ChatMessageJson;
import com.dorrerel.interfaces.DorrerelInterface;

import base.android.common.util.CollectionUtils;

class UploadResultCallback implements TaskCallback {
    final OssUploadListener listener;

    UploadResultCallback(OssUploadListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(Object object) {
        UploadOssFileAsynacTask.UploadFileBean uploadFileBean = (UploadOssFileAsynacTask.UploadFileBean) object;
        if (uploadFileBean.getErrno() == 0) {
            //返回成功，并修改发送状态
            if (listener.message.getCommType() == 1 && !TextUtils.isEmpty(listener.message.getBody()) && listener.message.getBody().startsWith("http://")) {
                listener.message.setLocalFileName(listener.message.getBody());
                listener.activity.onChatMessage(listener.message);
                if (listener.activity.chatDao != null && !TextUtils.isEmpty(listener.message.getLocalFileName()))
                    listener.activity.chatDao.updateLocalFile(listener.message.getMsgID(), listener.message.getLocalFileName());
            }

            // A null mid becomes an empty string, and an empty body is not written to the dao at
            // the end.
            String mid = StringUtils.emptyIfNull(uploadFileBean.getMid());
            listener.message.setBody(mid);
            listener.message.setPace("100");
            listener.message.setState(1);
            String commandType = "";
            // 发送文件
            if (listener.message.getCommType() == 1) {
                commandType = "Image";
            } else if (listener.message.getCommType() == 9) {
                commandType = "PrivateImage";
            } else if (listener.message.getCommType() == 10) {
                commandType = "Video";
            }

            String msgToUserId = listener.message.getToUserid();
            // When the message has no recipient, NewChatActivity.targetUserId is used.
            if (CollectionUtils.isEmpty(msgToUserId)) {
                msgToUserId = NewChatActivity.targetUserId;
            }
            DorrerelInterface.sendMessageByType(commandType, ChatMessageJson.buildClientMessage(listener.message, commandType, listener.activity.chatType), msgToUserId);

            if (listener.activity.chatDao != null && !TextUtils.isEmpty(listener.message.getBody())) {
                listener.activity.chatDao.updateBody(listener.message.getMsgID(), listener.message.getBody());
            }
        }
        else {
            // Rejected result: pace "0" and state 4 mark the message as failed, and the dao keeps
            // only the state.
            listener.message.setPace("0");
            listener.message.setState(4);
            if (listener.activity.chatDao != null)
                listener.activity.chatDao.updateState(listener.message.getMsgID(), 4);

        }

    }

    /**
     * Errors arriving here mark the message state 4 with pace "0", as a failed register result does.
     */
    @Override
    public void onError2(NetResult netResult) {
        listener.message.setPace("0");
        listener.message.setState(4);
        if (listener.activity.chatDao != null)
            listener.activity.chatDao.updateState(listener.message.getMsgID(), 4);
    }
}
