/*
 * Sends a greeting message to one user, with the user id and text fixed by the constructor. It
 * returns the reply parsed into BatchAccostSend, or null when the request fails, the status is not
 * 200 or the body is empty.
 */
package com.obdario.nearby.asynctask;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.asynctask.CallbackTask;
import com.obdario.common.util.StringUtils;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;

import java.io.Serializable;

import org.json.JSONException;

public class BatchAccostSendAsyncTaskNew extends CallbackTask {
	private String sendUserId;// 招呼用户的UID
	private String sendMsg;// 消息内容

	public BatchAccostSendAsyncTaskNew(AsyncTaskCallback mCallback, String sendUserId, String sendMsg) {
		super(mCallback);
		this.sendUserId = sendUserId;
		this.sendMsg = sendMsg;
	}

	@Override
	protected Object doInBackground(Object[] arg0) throws JSONException {
		HttpNet.HttpResult httpResult = ApiClient.batchAccostSend(sendUserId, sendMsg);
		String result = null;
		if (httpResult.success && httpResult.code == 200) {
			result = httpResult.body;
		}
		if (!StringUtils.isNullString(result)) {
			return gson.fromJson(result, BatchAccostSend.class);
		}
		return null;
	}

	@Override
	protected void onCancelled() {
		
	}

	public static class BatchAccostSend extends BaseBean implements Serializable {
		/**
		 * Public, so callers read the parsed DialogButton directly; it is null when the reply
		 * lacks this key.
		 */
		public DialogButton data;
	}

}
