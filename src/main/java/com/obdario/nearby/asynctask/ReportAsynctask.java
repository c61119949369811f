/*
 * Submits a report built from a ReportParams object and returns the raw reply body, or null when
 * the request fails or the status is not 200. onPostExecute places that string under "result" and
 * passes it to the listener with type 1, but only when the listener is a NewChatActivity or a
 * ReportPhotosDescAcivity. Task arguments are ignored; everything sent comes from the ReportParams
 * given to the constructor.
 */
package com.obdario.nearby.asynctask;

import lib.app.text.helper.CommonUtils;

import com.obdario.callback.DataCallback;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.obdario.view.activity.ReportPhotosDescAcivity;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONException;

public class ReportAsynctask extends AsyncTask {

	private DataCallback                 listener;
	private ReportParams reportParams;

	/**
	 * The ReportParams object is kept by reference, so whatever it holds when doInBackground runs
	 * is what gets sent.
	 */
	public ReportAsynctask(DataCallback listener, ReportParams reportParams) {
		super();
		this.listener = listener;
		this.reportParams = reportParams;
	}

	@Override
	protected Object doInBackground(Object[] arg0) throws JSONException {
		HttpNet.HttpResult httpResult = ApiClient.reportContent(reportParams);
		String result = null;
		if (httpResult.success && httpResult.code == 200) {
			if (httpResult.body != null) {
				result = httpResult.body;
			}
		}
		return result;
	}
	
	@Override
	protected void onPostExecute(Object result) {
		// The String cast accepts null, which is what a failed request leaves here.
		HashMap<String, Object> hashMap = CommonUtils.hashOf("result", (String)result);
		if(listener != null){
			// A listener of any other type gets no callback at all.
			if(listener instanceof NewChatActivity){
				listener.onResult(1, hashMap);
			}
			if(listener instanceof ReportPhotosDescAcivity){
				listener.onResult(1, hashMap);
			}
		}
	}

	/**
	 * Serializable set of report fields handed to ApiClient.reportContent. Fields left unset keep
	 * Java defaults: null for the strings and 0 for type, photo_id and blog_id.
	 */
	public static class ReportParams implements Serializable {
		/**
         * 被举报的用户id
         */
        private String userid;
		/**
         * 举报科目
         */
		private int    type;
        private String comefrom;
		/**
         * 举报内容
         */
        private String content;
		/**
         * 对图片举报
         */
        private String pic;
		private String family_id;
		private String room_id;
		/**
         * 对单张图片（img_url和photo_id任填一个）
         */
        private String img_url;
		/**
         * 对单张图片（img_url和photo_id任填一个）
         */
        private long   photo_id;
		/**
         * 对新鲜事举报时需要的字段
         */
        private long   blog_id;
        private String mid;

		public long getBlog_id() {
			return blog_id;
		}

		public String getComefrom() {
			return comefrom;
		}

		public String getContent() {
			return content;
		}

		public String getFamily_id() {
			return family_id;
		}

		public String getImg_url() {
			return img_url;
		}

		public String getMid() {
			return mid;
		}

		public long getPhoto_id() {
			return photo_id;
		}

		public String getPic() {
			return pic;
		}

		public String getRoom_id() {
			return room_id;
		}

		public int getType() {
			return type;
		}

		public String getUserid() {
			return userid;
		}

		public void setBlog_id(long blog_id) {
			this.blog_id = blog_id;
		}

		public void setComefrom(String comefrom) {
			this.comefrom = comefrom;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public void setFamily_id(String family_id) {
			this.family_id = family_id;
		}

		public void setImg_url(String img_url) {
			this.img_url = img_url;
		}

		public void setMid(String mid) {
			this.mid = mid;
		}

		public void setPhoto_id(long photo_id) {
			this.photo_id = photo_id;
		}

		public void setPic(String pic) {
			this.pic = pic;
		}

		public void setRoom_id(String room_id) {
			this.room_id = room_id;
		}

		public void setType(int type) {
			this.type = type;
		}

		public void setUserid(String userid) {
			this.userid = userid;
		}
	}

}
