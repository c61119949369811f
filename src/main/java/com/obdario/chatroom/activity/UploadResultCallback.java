/*
 * Handles the result of the upload task for the message held by OssUploadCallback. When errno is
 * 0, the message body becomes the formatted mid, pace becomes "100" and state becomes 1. The
 * message is then sent on the activity's chat channel. Any other errno, or a network error, marks
 * the message failed with pace "0" and state 4, and also updates the DAO when one exists.
 */
package com.obdario.chatroom.activity;

import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.android.sdk.net.NetResult;
import com.obdario.chat.asynctask.UploadOssFileAsynacTask;
import com.obdario.common.util.StringUtils;
import com.obdario.message.codec.ChatMessageJson;
import com.dorrerel.interfaces.DorrerelInterface;

class UploadResultCallback implements TaskCallback {
	final OssUploadCallback callback;

	UploadResultCallback(OssUploadCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onSuccess(Object result) {
		// The cast assumes the task always delivers an UploadFileBean.
		UploadOssFileAsynacTask.UploadFileBean bean = (UploadOssFileAsynacTask.UploadFileBean) result;
		if (bean.getErrno() == 0) {
			String body = "";
			String mid = StringUtils.formatMid(bean.getMid());
			
			// The message body holds the mid, while the separate body string passed to the send
			// call is "Image" for comm type 1 and empty otherwise.
			callback.message.setBody(mid);
			callback.message.setPace("100");
			callback.message.setState(1);
			if (callback.message.getCommType() == 1) {
				body = "Image";
			}
			// The client message is built with the role from the activity's sendBean.
			DorrerelInterface.sendMessageByType(body, ChatMessageJson.buildClientMessage(callback.message, body, callback.activity.sendBean.init.role, null), callback.activity.chatChannel);
		}else{
			callback.message.setPace("0");
			callback.message.setState(4);
			if (callback.activity.chatDao != null) {
				callback.activity.chatDao.updateState(callback.message.getMsgID(), 4);
			}
		}

	}

	/**
	 * A network error marks the message failed (state 4, pace "0").
	 */
	@Override
	public void onError2(NetResult error) {
		callback.message.setPace("0");
		callback.message.setState(4);
		if (callback.activity.chatDao != null) {
			callback.activity.chatDao.updateState(callback.message.getMsgID(), 4);
		}
	}

}
