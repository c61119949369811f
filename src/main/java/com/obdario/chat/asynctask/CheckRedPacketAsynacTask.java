/*
 * Fetches the claim status of one red packet on a background thread and returns it as a
 * CheckRedPacketBean. It returns null when the request fails, the status is not 200 or the body is
 * empty. The packet id comes from the constructor, not from the execute arguments.
 */
package com.obdario.chat.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.StrongAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;

import org.json.JSONException;

import app.common.sdk.util.CollectionUtils;

/**
 * 查看红包领取状态
 */
public class CheckRedPacketAsynacTask extends StrongAsyncTask{

	/**
	 * Packet to query; it is fixed at construction and is the only input the request uses.
	 */
	private String redPacketId;

	public CheckRedPacketAsynacTask(String redPacketId, TaskCallback<CheckRedPacketBean> call) {
		super(call);
		this.redPacketId = redPacketId;

	}

	@Override
	protected Object doInBackground(Object... params) throws JSONException {
		String[] p = java.util.Arrays.copyOf(params, params.length, String[].class);

        HttpNet.HttpResult httpResult = ApiClient.checkRedPacket(redPacketId);
        // A failed request or a non-200 status yields null here, which the emptiness check below
        // turns into a null result.
        String json = httpResult.success && httpResult.code == 200 ? httpResult.body : null;
        CheckRedPacketBean bean = null;
        if (!CollectionUtils.isEmpty(json)) {
			bean = (CheckRedPacketBean) gson.fromJson(json, CheckRedPacketBean.class);
        }
        return bean;
	}

	public static class CheckRedPacketBean extends BaseBean {
		/**
		 * Filled by gson from the response field of the same name; callers read it through
		 * getStatus.
		 */
		private String status;

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}
	}

}
