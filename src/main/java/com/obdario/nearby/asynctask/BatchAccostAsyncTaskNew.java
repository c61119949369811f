/*
 * Posts a batch greeting for one target user id with a message text, both given to the
 * constructor, and parses a successful reply into BatchAccostBean, which becomes the task result.
 * The task arguments are not read. A failed request, a non-200 status or an empty body gives the
 * callback null instead.
 */
package com.obdario.nearby.asynctask;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.common.asynctask.CallbackTask;
import com.obdario.common.util.StringUtils;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;

public class BatchAccostAsyncTaskNew extends CallbackTask {

	private String accostUserId;// 搭讪对象的UID

	private String accostMsg;// 消息内容

	public BatchAccostAsyncTaskNew(AsyncTaskCallback mCallback, String accostUserId, String accostMsg) {
		super(mCallback);
		this.accostUserId = accostUserId;
		this.accostMsg = accostMsg;
	}

	@Override
	protected Object doInBackground(Object[] arg0) throws JSONException {
		HttpNet.HttpResult httpResult = ApiClient.batchAccost(accostUserId, accostMsg);
		String result = null;
		if (httpResult.success && httpResult.code == 200) {
			result = httpResult.body;
		}
		if (!StringUtils.isNullString(result)) {
			return gson.fromJson(result, BatchAccostBean.class);
		}
		return null;
	}

	@Override
	protected void onCancelled() {
		
	}
	
	/**
	 * Reply model filled by Gson from the response body. On top of what BaseBean holds, it keeps
	 * the values below as the server sends them, with time as an int and the rest as strings.
	 * Under Gson's default naming, renaming a field here stops it from being filled.
	 */
	public static class BatchAccostBean extends BaseBean implements Serializable {

		private int time;
		/**
		 * Parsed as a list of AccostNumBean entries; stays null if the reply has no such key.
		 */
		private List<AccostNumBean> accost_num;
		private String md5;
		private String hide_time;
		private String title;
		private String img_url;
		private String tips;
		private String button;
		private String custom_msg;

		public List<AccostNumBean> getAccost_num() {
			return accost_num;
		}

		public String getButton() {
			return button;
		}

		public String getCustom_msg() {
			return custom_msg;
		}

		public String getHide_time() {
			return hide_time;
		}

		public String getImg_url() {
			return img_url;
		}

		public String getMd5() {
			return md5;
		}

		public int getTime() {
			return time;
		}

		public String getTips() {
			return tips;
		}

		public String getTitle() {
			return title;
		}

		public void setAccost_num(List<AccostNumBean> accost_num) {
			this.accost_num = accost_num;
		}

		public void setButton(String button) {
			this.button = button;
		}

		public void setCustom_msg(String custom_msg) {
			this.custom_msg = custom_msg;
		}

		public void setHide_time(String hide_time) {
			this.hide_time = hide_time;
		}

		public void setImg_url(String img_url) {
			this.img_url = img_url;
		}

		public void setMd5(String md5) {
			this.md5 = md5;
		}

		public void setTime(int time) {
			this.time = time;
		}

		public void setTips(String tips) {
			this.tips = tips;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		/**
		 * One list entry, holding num and selected as strings exactly as received; nothing here
		 * converts them to numbers.
		 */
		public static class AccostNumBean implements Serializable {

			private String num;
			private String selected;

			public String getNum() {
				return num;
			}

			public String getSelected() {
				return selected;
			}

			public void setNum(String num) {
				this.num = num;
			}

			public void setSelected(String selected) {
				this.selected = selected;
			}
		}
	}
}
