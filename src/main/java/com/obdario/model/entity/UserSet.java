/*
 * Mutable, serializable bag of one user's notification, do-not-disturb and privacy settings.
 * UserSettingsApi.fetchUserSettings fills it field by field from the server, and saveUserSettings
 * sends part of it back.
 */
package com.obdario.model.entity;

import java.io.Serializable;

public class UserSet implements Serializable {
	public String m_UserId = "";
	/**
	 * Switches here are ints, while most privacy flags below are strings such as "0". Fields
	 * without an initializer start at 0 or null.
	 */
	public int m_receive_message = 1;
	public int m_receive_message_nomessage;
	/**
	 * m_system_sound through m_sound_of_end, like Sound_Of_Start_Boolean, are neither read from
	 * nor sent by UserSettingsApi, so they keep whatever value was set locally.
	 */
	public int m_system_sound = 0;
	public int m_shake = 1;
	public int m_background_music = 0;
	public String m_sound_of_start = "";
	public String m_sound_of_end = "";

	/**
	 * 是否免打扰.
	 */
	public int Not_Disturb_Start_Boolean;

	public int Sound_Of_Start_Boolean;

	/**
	 * 全程免打扰.
	 */
	public int m_not_disturb_all;

	/**
	 * 免打扰开始时间.
	 */
	public String m_not_disturb_start = "22:00";

	/**
	 * 免打扰结束时间.
	 */
	public String m_not_disturb_end = "08:00";

	/**
	 * 隐藏位置
	 */
	public String hidden_position = "0";

	/**
	 * 在线状态
	 */
	public String invisible = "0";

	/**
	 * 消息风格
	 */
	public String msg_style = "";

	/**
	 * 匿名查看我的资料
	 */
	public String anonymous = "0";

	/**
	 * 直播隐身
	 */
	public String live_invisible = "0";
	/**
	 * 是否可以查看聊天室 :从服务器获取的配置.
	 */
	public String chatroom_invisible = "0";
	/**
	 * 从服务器获取的是否可以查看排行榜.
	 */
	public String ranking_invisible = "0";
	/**
	 * 从服务器获取的是否允许语音视频.
	 */
	public int video_switch = 0;
	/**
	 * 从服务器获取的消息收费的配置信息.
	 */
	public String msg_price_enable;

	/**
	 * 是否隐藏自己佩带的勋章信息.
	 */
	public String badge_invisible = "0";

	/**
	 * 是否隐藏自己的访客人数信息.
	 */
	public String user_count_invisible = "0";

	/**
	 * 是否隐藏自己的收到礼物信息.
	 */
	public String user_gift_invisible = "0";



}
