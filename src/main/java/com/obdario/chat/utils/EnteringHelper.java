/*
 * Sends "typing" status notices to a chat peer, throttled by an interval read at construction from
 * a stored chat_conf JSON. sendEnteringOnInput sends a start notice (flag 1) at most once per
 * interval and records when it did. sendEnteringThrottled sends a stop notice (flag 0) for the
 * last input type, but only when it is called within the interval of that time, and then resets
 * the time. Every notice needs the config to be present with is_enable "1" and the caller to pass
 * "1" for is_entering.
 */
package com.obdario.chat.utils;

import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.EnteringContentEntity;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.message.codec.ChatMessageJson;
import com.dorrerel.interfaces.DorrerelInterface;

import java.io.Serializable;

import app.text.CommonUtils;

public class EnteringHelper {

	/**
	 * Shape of the chat_conf JSON parsed with Gson; both values are strings, and is_enable stays
	 * "1" unless the JSON sets it.
	 */
	public static class ChatConf implements Serializable {
		private String interval_time;	//间隔(单位秒)
		private String is_enable = "1";	// 1-允许

		public String getInterval_time() {
			return interval_time;
		}

		public String getIs_enable() {
			return is_enable;
		}

		public void setInterval_time(String interval_time) {
			this.interval_time = interval_time;
		}

		public void setIs_enable(String is_enable) {
			this.is_enable = is_enable;
		}

	}
	/**
	 * Static, so an interval parsed by one instance also applies to all later instances; it
	 * defaults to 10 s.
	 */
	private static long TIME_INTERVAL = 10000l;
	private long lastTime;
	private Gson gson = new Gson();
	private boolean typing;

	private boolean enabled;
	private int lastEnteringType;

	private Handler handler = new Handler();
	private ChatConf chatConf;

	public EnteringHelper() {
		String chat_conf = com.google.android.gms.common.internal.AppPrefs.getString("chat_conf", "");
		if (!TextUtils.isEmpty(chat_conf)) {
			chatConf = gson.fromJson(chat_conf, ChatConf.class);
			if (chatConf != null && !TextUtils.isEmpty(chatConf.getInterval_time())) {
				// Seconds become ms, e.g. "5" gives 5000; a non-numeric value makes parseLong
				// throw from the constructor.
				TIME_INTERVAL = Long.parseLong(chatConf.getInterval_time()) * 1000L;
			}
		}
	}

	public void setTyping(boolean typing) {
		this.typing = typing;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public Handler getHandler() {
		return handler;
	}

	public boolean isTyping() {
		return typing;
	}

	/**
	 * 发送正在输入监听消息
	 */
	public void sendEnteringMessage(int enabled, int type, String chatUserId, String is_entering) {
		if (chatConf != null && "1".equals(chatConf.getIs_enable()) && "1".equals(is_entering)) {
			lastEnteringType = type;
			if (ApplicationBase.getCurrentUser() != null && !TextUtils.isEmpty(ApplicationBase.getCurrentUser().getUserid()) && !TextUtils.isEmpty(chatUserId)) {
				// The message id is the user id with ten zero digits appended, so every typing
				// notice from this user carries the same id.
				String chatId = ApplicationBase.getCurrentUser().getUserid() + "0000000000";
				EnteringContentEntity entity = new EnteringContentEntity();
				entity.setFlag(enabled);
				entity.setEnteringType(type);
				// The body is the entity as JSON, holding the flag and the input type; the message
				// is built with type 20 and sent under the "entering" kind to the peer only.
				ChatMessage c_msg = ChatMessageJson.createMessage(ApplicationBase.getCurrentUser().getUserid(), chatUserId, ApplicationBase.getCurrentUser().getNickname(), chatId, gson.toJson(entity), 20, "", 0, 0, "send");
				DorrerelInterface.sendMessageByType("entering", ChatMessageJson.buildClientMessage(c_msg, "entering", "0"), chatUserId);
			}
		}
	}

	public void setLastTime(long lastTime) {
		this.lastTime = lastTime;
	}

	public void sendEnteringThrottled(String chat_userid, String is_entering) {
		long nowTime = System.currentTimeMillis();
		// 间隔内发送停止输入的消息
		if (nowTime - lastTime < TIME_INTERVAL) {
			lastTime = nowTime;
			this.sendEnteringMessage(0, lastEnteringType, chat_userid, is_entering);
		}
		lastTime = 0;
	}

	public long getRemainingInterval(long last_caring_time) {
		long nowTime = System.currentTimeMillis();
		// Time left in the interval since the given time, e.g. a 10000 ms interval with 4000 ms
		// elapsed gives 6000 and 12000 ms elapsed gives -2000; abs treats a future time like a
		// past one.
		long timeInterval = Math.abs(nowTime - last_caring_time);
		timeInterval = TIME_INTERVAL - timeInterval;
		if (timeInterval > TIME_INTERVAL) {
			timeInterval = 0;
		}
		AppLogs.log(5, "Alex", CommonUtils.newBuilderOne("TIME_INTERVAL==").append(TIME_INTERVAL).append(" timeInterval==").append(timeInterval).toString());
		return timeInterval;
	}

	public void sendEnteringOnInput(String chat_userid, String is_entering) {
		if (chatConf != null && "1".equals(chatConf.getIs_enable()) && "1".equals(is_entering)) {
			// 获取当前时间
			long nowTime = System.currentTimeMillis();
			// 超过间隔才发送正在输入的消息
			if (nowTime - lastTime > TIME_INTERVAL) {
				lastTime = nowTime;
				this.sendEnteringMessage(1, 1, chat_userid, is_entering);
			}
		}
	}
}
