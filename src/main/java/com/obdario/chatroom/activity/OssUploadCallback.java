/*
 * Handles the OSS upload result for one chat message. On success it builds an object key from the
 * file name and a file type, "image" for comm type 1 and empty otherwise. It then runs
 * UploadOssFileAsynacTask, whose result goes to an UploadResultCallback wrapping this callback. On
 * failure the message is marked failed.
 */
package com.obdario.chatroom.activity;

import com.rensavio.android.sdk.log.Logger;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.obdario.chat.asynctask.UploadOssFileAsynacTask;
import com.obdario.chat.entity.ChatMessage;

class OssUploadCallback implements AliOssHelper.UploadCallback {
	final ChatRoomChatActivity activity;
	final ChatMessage message;

	OssUploadCallback(ChatRoomChatActivity activity, ChatMessage message) {
		this.activity = activity;
		this.message = message;
	}

	@Override
	public void onSuccess(String URL, String filePath, String fileName) {
		Logger.debugWithTag("ChatRoomChatActivity", "URL===" + URL + " path==" + filePath + " filename==" + fileName);
		// Example: fileName "a.jpg" gives the key "/a.jpg".
		String objectKey = "/" + fileName;
		String fileType = "";
		if (message.getCommType() == 1) {
			fileType = "image";
		}
		UploadOssFileAsynacTask task = new UploadOssFileAsynacTask(fileType, objectKey, new UploadResultCallback(this));
		task.execute();
	}

	@Override
	public void onFailure(String filePath, String fileName) {
		// A failed upload marks the message failed (state 4, pace "0"), as UploadResultCallback does.
		Logger.debugWithTag("ChatRoomChatActivity", "onFailed_filePath===" + filePath + " fileName==" + fileName);
		message.setPace("0");
		message.setState(4);
		// The in-memory message is marked failed even when there is no DAO; only the stored state
		// depends on it.
		if (activity.chatDao != null) {
			activity.chatDao.updateState(message.getMsgID(), 4);
		}
	}

}
