package com.obdario.user.model;

import com.obdario.control.init.ApplicationBase;

/**
 * 各渠道微信appid和appsecret的配置
 */
public class WeChatConfig {
	/**
	 * 获取自己的app id
	 */
	public static final String APP_ID = "com.obdario".equals(ApplicationBase.instance.getPackageName()) ?
			"YOUR_WECHAT_APP_ID_1" : "com.obdario.iicall".equals(ApplicationBase.instance.getPackageName()) ?
			"YOUR_WECHAT_APP_ID_2" : "com.ms.rensavio".equals(ApplicationBase.instance.getPackageName()) ?
			"YOUR_WECHAT_APP_ID_3" : "YOUR_WECHAT_APP_ID_1";

	/**
	 * 获取自己的app secret
	 */
	public static final String APP_SECRET = "com.obdario".equals(ApplicationBase.instance.getPackageName()) ?
			"YOUR_WECHAT_APP_SECRET_1" : "com.obdario.iicall".equals(ApplicationBase.instance.getPackageName()) ?
			"YOUR_WECHAT_APP_SECRET_2" : "com.ms.rensavio".equals(ApplicationBase.instance.getPackageName()) ?
			"YOUR_WECHAT_APP_SECRET_3" : "YOUR_WECHAT_APP_SECRET_1";
}
