/*
 * Static helpers for an Android social app. They cover four areas: cached configuration read from
 * preferences, counters kept on the shared user object, chat and friend records written through
 * the DAOs, and UI pieces such as dialogs, tabs, a marquee and inline video. Most getters read
 * AppPrefs, PreferenceHelper or SharePreferenceHelp and fall back to a fixed default, so an unset
 * value gives a default instead of an error. The blog guide path runs showBlogGuideMessage, then
 * sendBlogMessage, then toRecentMessage, then the DAO saves and the DorrerelInterface send. Video
 * playback pairs setVisibleRange, which stores the visible window on the adapter, with
 * autoPlayVideo, which reads that window back. The private yidunToken is written only by the
 * callback in requestYidunToken and read through getYidunToken; the members at the end delegate to
 * the helpers above.
 */
package com.obdario.common.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import base.android.app.data.CollectionUtils;
import base.common.app.util.CommonHelper;
import base.media.video.process.VideoProcessor;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.rensavio.android.sdk.app.SdkConfig;
import com.rensavio.android.sdk.network.NetworkUtils;
import com.rensavio.android.sdk.log.Logger;
import com.rensavio.android.sdk.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.bean.gson.GsonParser;
import com.rensavio.obdario.commonlibrary.config.AppConstants;
import com.rensavio.obdario.commonlibrary.config.UserConfig;
import com.rensavio.obdario.commonlibrary.upload.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.view.ItemClickBinder;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.YouthModelDialog;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.google.android.gms.common.internal.AppPrefs;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.obdario.chat.activity.AudioChatActivity;
import com.obdario.chat.activity.RTCStreamingActivity;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.common.ImageLoaderHelper;
import com.obdario.common.activity.CommonDialogActivity;
import com.obdario.common.activity.UpLoadingActivity;
import com.obdario.common.asynctask.PaylistLunboAsyncTask;
import com.obdario.common.dialog.ActionDialog;
import com.obdario.common.dialog.BlogGuideAgreeDialog;
import com.obdario.common.dialog.BlogGuideMessageDialog;
import com.obdario.common.dialog.ConfirmDialog;
import com.obdario.common.dialog.CustomzieHelp;
import com.obdario.common.dialog.MenuItem;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.entity.ReportParamsBean;
import com.obdario.common.entity.VideoInfoBean;
import com.obdario.common.fragment.RechargeFragmentDialog;
import com.obdario.common.fragment.RechargeNewFragmentDialog;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.model.bean.FirstChargePopupBean;
import com.obdario.common.model.bean.RechargeBean;
import com.obdario.common.service.AudioChatService;
import com.obdario.common.view.CommonTitleView;
import com.obdario.common.view.CustomTabItem;
import com.obdario.common.view.giftView.GiftView;
import com.obdario.common.view.giftView.anim.GiftBitmapItem;
import com.obdario.common.view.tablayout.TabLayout;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.DialogButtonHandler;
import com.obdario.control.tools.EventTracker;
import com.obdario.control.util.ImageUtil;
import com.obdario.control.util.ToastUtil;
import com.obdario.data.user.FriendDao;
import com.obdario.data.user.FriendNewDao;
import com.obdario.data.user.SettingsCache;
import com.obdario.data.user.UserDao;
import com.obdario.dynamic.adapter.BlogMyListAdapter;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.BlogImageEntity;
import com.obdario.dynamic.entity.DynamciBean;
import com.obdario.find.entity.LiveRankingListType;
import com.obdario.live.entity.AccostInfo;
import com.obdario.live.entity.UserExt;
import com.obdario.live.view.EnterFrameLayout3;
import com.obdario.match.activity.BoySearchingActivity;
import com.obdario.match.activity.BoyVideoTalkSearchingActivity;
import com.obdario.me.model.bean.FriendNewBean;
import com.obdario.me.model.bean.FriendTabBean;
import com.obdario.me.model.bean.MeNavBean;
import com.obdario.message.codec.ChatMessageJson;
import com.obdario.model.service.IICallService;
import com.obdario.more.asynctask.WatermarkAsyncTask;
import com.obdario.nearby.entity.NewPeopleConfBean;
import com.obdario.nearby.entity.SearchPositionBean;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.data.parser.JsonParser;
import com.obdario.ranking.entity.RankingListType;
import com.obdario.broadcast.IntentActions;
import com.obdario.http.ApiClient;
import com.obdario.http.NetworkUtil;
import com.obdario.share.config.ShareUrls;
import com.obdario.share.listener.VideoProcessListener;
import com.obdario.user.model.Privacy;
import com.obdario.user.model.UserInfo;
import com.obdario.view.activity.BindMobileActivity;
import com.obdario.view.activity.MainTabActivity;
import com.obdario.view.activity.ReportPhotosDescAcivity;
import com.ms.rensavio.R;
import com.netease.mobsec.GetTokenCallback;
import com.netease.mobsec.WatchMan;
import com.obdario.broadcast.DisplayOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.watermark_library.watermark.bean.VideoInfo;
import com.dorrerel.http.NetState;
import com.dorrerel.interfaces.DorrerelInterface;
import com.dorrerel.tools.SharePreferenceHelp;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 共通工具类
 */
public class CommonUtils {

	//显示图片的配置
	public static DisplayImageOptions imageOptions = CommonHelper.withBitmapCache(
			new DisplayImageOptions.Builder(), Bitmap.Config.RGB_565, true, true)
			.imageScaleType(ImageScaleType.EXACTLY)
			.build();
	/**
	 * 安全验证(网易易盾)
	 */
	private static String yidunToken;

	/**
	 * 判断是否有动态标签
	 *
	 * @return
	 */
	public static boolean hasBlogNav() {
		// Reads the nav list JSON cached under "nav". An empty value skips parsing and returns
		// false; one entry whose type is "blog" is enough to return true.
		String strJsonNav = AppPrefs.getString("nav", "");
		if (!TextUtils.isEmpty(strJsonNav)) {
			Type type = new TypeToken<ArrayList<MeNavBean>>() {
			}.getType();
			// Gson throws JsonSyntaxException on malformed JSON, and nothing here catches it, so a
			// corrupt "nav" value reaches the caller.
			ArrayList<MeNavBean> itemList = new Gson().fromJson(strJsonNav, type);
			if (CollectionUtils.isNotEmpty(itemList)) {
				for (MeNavBean meNavBean : itemList) {
					if ("blog".equals(meNavBean.getType())) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * 高级筛选条件是否改变
	 *
	 * @return
	 */
	public static boolean hasSearchFilterChanged() {
		// Returns true when any stored advanced-search filter differs from its default. The
		// defaults are "18|80" for age, "150|200" for height, "不限" for job, constellation, income,
		// education and university, the viewer's search gender, the default avatar-verify value,
		// the saved search position and an empty hometown.
		String cacheage;
		String cacheheight;
		String cache_nearby_job;
		String cache_nearby_constellation;
		String cache_nearby_income;
		String cache_nearby_education;
		String cache_nearby_gender;
		int noverify;
		int cache_nearby_avatarstatus;//是否验证过头像
		String cache_nearby_area;
		SharePreferenceHelp sharePreferenceHelp = SharePreferenceHelp.getInstance(ApplicationBase.instance);
		// Each read passes its default to readPreference as the fallback, so an unset key reads as
		// its default and counts as unchanged.
		cacheage = CommonHelper.readPreference(CommonHelper.newBuilderOne("key_search_age_selected_"), sharePreferenceHelp, "18|80");

		sharePreferenceHelp = SharePreferenceHelp.getInstance(ApplicationBase.instance);
		cacheheight = CommonHelper.readPreference(CommonHelper.newBuilderOne("key_search_height_selected_"), sharePreferenceHelp, "150|200");

		sharePreferenceHelp = SharePreferenceHelp.getInstance(ApplicationBase.instance);
		cache_nearby_job = CommonHelper.readPreference(CommonHelper.newBuilderOne("nearby_KEY_JOB"), sharePreferenceHelp, "不限");

		sharePreferenceHelp = SharePreferenceHelp.getInstance(ApplicationBase.instance);
		cache_nearby_constellation = CommonHelper.readPreference(CommonHelper.newBuilderOne("nearby_KEY_CONSTELLATION"), sharePreferenceHelp, "不限");

		sharePreferenceHelp = SharePreferenceHelp.getInstance(ApplicationBase.instance);
		cache_nearby_income = CommonHelper.readPreference(CommonHelper.newBuilderOne("key_search_income_selected_"), sharePreferenceHelp, "不限");

		sharePreferenceHelp = SharePreferenceHelp.getInstance(ApplicationBase.instance);
		cache_nearby_education = CommonHelper.readPreference(CommonHelper.newBuilderOne("key_search_education_selected_"), sharePreferenceHelp, "不限");

		// strSex can't be null after emptyIfNull and is reused in the final comparison. Example: a
		// male viewer whose "search_gender_male" is "2" and who has "2" stored shows no gender
		// change.
		String strSex = StringUtils.emptyIfNull(getSearchGender());
		sharePreferenceHelp = SharePreferenceHelp.getInstance(ApplicationBase.instance);
		cache_nearby_gender = CommonHelper.readPreference(CommonHelper.newBuilderOne("sex"), sharePreferenceHelp, strSex);

		noverify = getDefaultAvatarVerify();
		sharePreferenceHelp = SharePreferenceHelp.getInstance(ApplicationBase.instance);
		// Unlike the string filters, the avatar flag is read straight from the "avatarstatus" key
		// and compared as an int with getDefaultAvatarVerify().
		cache_nearby_avatarstatus = sharePreferenceHelp.getIntValue("avatarstatus", noverify);


		// getSearchPositionString yields "province|city" or "", so the area counts as changed only
		// when it differs from the saved search position.
		String strAreaDefault = StringUtils.emptyIfNull(getSearchPositionString());//默认地区
		SharePreferenceHelp sh = SharePreferenceHelp.getInstance(ApplicationBase.instance);
		cache_nearby_area = CommonHelper.readPreference(CommonHelper.newBuilderOne("key_search_area_"), sh, strAreaDefault);

		SharePreferenceHelp sh2 = SharePreferenceHelp.getInstance(ApplicationBase.instance);
		String cache_nearby_hometown = CommonHelper.readPreference(CommonHelper.newBuilderOne("key_search_hometown_"), sh2, "");

		SharePreferenceHelp sh3 = SharePreferenceHelp.getInstance(ApplicationBase.instance);
		String cache_nearby_university_selected = CommonHelper.readPreference(CommonHelper.newBuilderOne("key_search_university_selected_"), sh3, "不限");

		// Both log lines are debug output only; the result does not depend on them.
		StringBuilder logStringBuilder = CommonHelper.newBuilderQuad("age==", cacheage, " cacheheight==", cacheheight, " job==");
		CommonHelper.appendQuad(logStringBuilder, cache_nearby_job, " constellation==", cache_nearby_constellation, " income==");
		CommonHelper.appendQuad(logStringBuilder, cache_nearby_income, " education==", cache_nearby_education, " gender==");
		CommonHelper.appendMixed(logStringBuilder, cache_nearby_gender, " avatarstatus==", cache_nearby_avatarstatus, " area==");
		Logger.debugWithTag("CommonUtils", logStringBuilder.append(cache_nearby_area).toString());

		StringBuilder defaultLogBuilder = new StringBuilder();
		defaultLogBuilder.append("default___age==");
		defaultLogBuilder.append(cacheage);
		defaultLogBuilder.append(" cacheheight==");
		CommonHelper.appendQuad(defaultLogBuilder, cacheheight, " job==", cache_nearby_job, " constellation==");
		CommonHelper.appendQuad(defaultLogBuilder, cache_nearby_constellation, " income==", cache_nearby_income, " education==");
		CommonHelper.appendQuad(defaultLogBuilder, cache_nearby_education, " gender==", cache_nearby_gender, " avatarstatus==");
		Logger.debugWithTag("CommonUtils",
				defaultLogBuilder.append(cache_nearby_avatarstatus).append(" area==").append(cache_nearby_area).toString());
		// The short-circuit OR stops at the first differing filter. Hometown is compared with ""
		// because it has no "不限" default.
		return (!"18|80".equals(cacheage)) ||
				(!"150|200".equals(cacheheight)) ||
				(!"不限".equals(cache_nearby_job)) ||
				(!"不限".equals(cache_nearby_constellation)) ||
				(!"不限".equals(cache_nearby_income)) ||
				(!"不限".equals(cache_nearby_education)) ||
				(!strSex.equals(cache_nearby_gender)) ||
				(noverify != cache_nearby_avatarstatus) ||
				(!strAreaDefault.equals(cache_nearby_area)) ||
				(!"".equals(cache_nearby_hometown)) ||
				(!"不限".equals(cache_nearby_university_selected));
	}

	/**
	 * 执行安全验证
	 */
	public static void requestYidunToken() {
		// 安全验证模式是否开启
		if (AppPrefs.isRiskControlEnabled(2)) {
			// The token arrives later in onResult, so getYidunToken returns "" until the callback
			// has run. An exception from WatchMan.getToken is swallowed and leaves the earlier
			// token in place.
			try {
				WatchMan.getToken(new GetTokenCallback() {
					@Override
					public void onResult(int code, String message, String token) {
						// Only "***" or "" is logged, so the token value itself never reaches the
						// log.
						CommonHelper.logInfoString("yidunToken==", TextUtils.isEmpty(token) ? "" : "***", "CommonUtils");
						// Written from the SDK callback thread; a null token is turned into "" by
						// getYidunToken.
						yidunToken = token;
					}
				});
			} catch (Exception e) {
			}
		}
	}

	public static String getYidunToken() {
		// Returns "" before any token has arrived or when the SDK delivered null.
		return StringUtils.emptyIfNull(yidunToken);
	}

	/**
	 * 获取默认头像验证
	 *
	 * @return
	 */
	public static int getDefaultAvatarVerify() {
		// Gives 0 when unset. hasSearchFilterChanged uses this value as the baseline for the
		// "avatarstatus" filter.
		SharePreferenceHelp sh = SharePreferenceHelp.getInstance(ApplicationBase.instance);
		int cache_nearby_avatarstatus = sh.getIntValue("nearby_KEY_AVATAR_VERIFY_DEFAULT", 0);
		return cache_nearby_avatarstatus;
	}

	/**
	 * 校验上次上传时间,是否要重新获取位置
	 *
	 * @return boolean
	 */
	public static boolean shouldRefreshPosition() {
		// A stored time of 0, meaning never uploaded, makes timeInterval the whole epoch time, so
		// the time check passes on first use.
		long mLastUpLoadTime = AppPrefs.getLong("lastUpLoadTime", 0L);
		long timeInterval = System.currentTimeMillis() - mLastUpLoadTime;
		//mGetPositionTime单位是秒
		int mGetPositionTime = StringUtils.parseIntOrZero(AppPrefs.getString("get_position_time", "0"));
		//30秒  30*1000
		long yu_value = 30 * 1000;
		// The 30-second default survives only a negative setting, because parseIntOrZero turns a
		// missing or unreadable value into 0 and that gives a 0 ms threshold. Example: "45" gives
		// 45000 ms, so a refresh is due once more than 45 s have passed since the last upload.
		if (mGetPositionTime >= 0) {
			// 转成毫秒
			yu_value = 1000 * mGetPositionTime;
		}
		// A refresh also needs a logged-in user; a null getUserLoginInfo() forces false.
		return timeInterval > yu_value && ApplicationBase.getUserLoginInfo() != null;
	}


	/**
	 * 读取自己的好友信息，将其存到本地数据库
	 */
	public static void syncSelfFriend() {
		// Loads the current user's own profile through CommonHelper and stores it as a friend-new
		// entry, with the user id as key and the nickname as src. Nothing is written when either
		// load returns null.
		MsUserInfoBean selfBean;
		if (CommonHelper.loadOtherBean(ApplicationBase.instance, "userid") == null) {
			selfBean = null;
		} else {
			selfBean = CommonHelper.loadUserInfo(ApplicationBase.instance, "userid", "8000");
		}
		if (selfBean != null) {
			FriendNewBean frienNewdInfo = new FriendNewBean();
			frienNewdInfo.setSrc(selfBean.getNickname());
			frienNewdInfo.setUserid(selfBean.getUserid());
			// The DAO instance is opened per user id, so the entry lands in the current user's own
			// table.
			FriendNewDao.getInstance(ApplicationBase.getUserInfo().getUserid()).saveFriendNew(frienNewdInfo);
		}
	}


	/**
	 * 判断设备是否有底部导航栏，获取底部导航栏的高度
	 *
	 * @param context
	 * @return
	 */
	public static int getNavigationBarHeight(Context context) {
		// First decides whether a software navigation bar exists, then reads its height in pixels
		// from the platform dimen. Returns 0 when there is no bar or the dimen is not defined.
		boolean hasNavigationBar;
		Resources resources = context.getResources();
		// getIdentifier returns 0 when the framework does not define config_showNavigationBar,
		// which selects the menu-key fallback below.
		int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
		if (id != 0) {
			hasNavigationBar = resources.getBoolean(id);
			String navBarOverride = null;
			// android.os.SystemProperties is not public API, so it is reached by reflection. Any
			// failure leaves navBarOverride null and keeps the resource value.
			try {
				Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
				Method m = systemPropertiesClass.getDeclaredMethod("get", String.class);
				m.setAccessible(true);
				navBarOverride = (String) m.invoke(null, "qemu.hw.mainkeys");
			} catch (Throwable e) {
			}
			// The qemu.hw.mainkeys property overrides the resource: "1" means hardware keys and no
			// bar, "0" forces a bar, and any other value keeps the config.
			if ("1".equals(navBarOverride)) {
				hasNavigationBar = false;
			} else if ("0".equals(navBarOverride)) {
				hasNavigationBar = true;
			}
		} else {
			// Without the resource, a device that lacks a permanent menu key is taken to show a
			// navigation bar.
			hasNavigationBar = !ViewConfiguration.get(context).hasPermanentMenuKey();
		}

		int barHeight = 0;
		if (hasNavigationBar) {
			Resources barResources = context.getResources();
			int resourceId = barResources.getIdentifier("navigation_bar_height", "dimen", "android");
			if (resourceId > 0) {
				barHeight = barResources.getDimensionPixelSize(resourceId);
			}
		}
		return barHeight;
	}

	/**
	 * 增加好友数
	 */
	public static void increaseFriendNum() {
		// An empty friend_num counts as "0", and a non-numeric value makes Integer.parseInt throw.
		// Example: "4" becomes "5" on the shared user object.
		String friendNum = TextUtils.isEmpty(ApplicationBase.getUserInfo().getFriend_num()) ? "0" : ApplicationBase.getUserInfo().getFriend_num();
		int friendNumInt = Integer.parseInt(friendNum);
		int newFriendNumInt = friendNumInt + 1;
		ApplicationBase.getUserInfo().setFriend_num(String.valueOf(newFriendNumInt));
	}

	/** Dims the view while it is pressed; the touch still goes on to its click listener. */
	public static void setTouchFeedback(android.view.View view) {
		view.setOnTouchListener(new android.view.View.OnTouchListener() {
			@Override
			public boolean onTouch(android.view.View v, android.view.MotionEvent event) {
				// getActionMasked strips the pointer index, so multi-touch down and up events
				// still match these constants.
				int action = event.getActionMasked();
				if (action == android.view.MotionEvent.ACTION_DOWN) {
					v.setAlpha(0.6f);
				} else if (action == android.view.MotionEvent.ACTION_UP || action == android.view.MotionEvent.ACTION_CANCEL) {
					v.setAlpha(1f);
				}
				return false;
			}
		});
	}

	public static boolean isHuaweiDevice() {
		return AppUtils.isManufacturer(AppUtils.MANUFACTURER_HUAWEI);
	}

	/**
	 * 判断华为定位权限时间是否过期
	 */
	public static boolean isHuaweiLocationPermissionExpired() {
		// Counts as expired once more than 24 h (86,400,000 ms) have passed since the stored time.
		// An unset time of 0 is expired at once.
		long mTime = PreferenceHelper.getInstance().getLongWithDefault("common_key_huawei_location_permisson_time", 0L);
		return System.currentTimeMillis() - mTime > 24 * 60 * 60 * 1000L;
	}


	/**
	 * 判断手机状态权限是否过期
	 */
	public static boolean isPhoneStatePermissionExpired() {
		// Same 24-hour rule as the location check, keyed on the time stored for the phone-state
		// permission.
		long mTime = PreferenceHelper.getInstance().getLongWithDefault("login_KEY_PHOE_STATE_PERMISSON_TIME", 0L);
		return System.currentTimeMillis() - mTime > 24 * 60 * 60 * 1000L;
	}


	/**
	 * 预加载图片
	 */
	public static void preloadImage(String fileServer) {
		// An empty URL returns at once and starts no load.
		if (TextUtils.isEmpty(fileServer)) return;
		// A throwaway ImageView serves as the display target so that ImageLoader fetches and
		// caches the image. The listener does nothing, so failures go unreported.
		ImageView imageView = new ImageView(ApplicationBase.instance);
		ImageLoader.getInstance().displayImage(fileServer, imageView, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String s, View view) {
			}

			@Override
			public void onLoadingFailed(String s, View view, FailReason failReason) {
			}

			@Override
			public void onLoadingComplete(String s, View view, Bitmap bitmap) {
			}

			@Override
			public void onLoadingCancelled(String s, View view) {
			}
		});
	}

	/**
	 * 减少好友数
	 */
	public static void decreaseFriendNum() {
		// Parses like increaseFriendNum, but the result is clamped at 0: "0" gives -1, which is
		// stored as "0".
		String friendNum = TextUtils.isEmpty(ApplicationBase.getUserInfo().getFriend_num()) ? "0" : ApplicationBase.getUserInfo().getFriend_num();
		int friendNumInt = Integer.parseInt(friendNum);
		int newFriendNumInt = friendNumInt - 1;
		if (newFriendNumInt < 0) {
			newFriendNumInt = 0;
		}
		ApplicationBase.getUserInfo().setFriend_num(String.valueOf(newFriendNumInt));
	}

	/**
	 * 超过距离 返回true
	 *
	 * @return
	 */
	public static boolean isOverDistance(String distance) {
		// Parses the distance with parseLongOrDefault. Only values above 10000 return true; 10000
		// itself does not.
		return StringUtils.parseLongOrDefault(distance) > 10000L;
	}

	/**
	 * 取得招呼信息
	 *
	 * @return
	 */
	public static AccostInfo getAccostInfo() {
		// Tries three sources in order until one yields an AccostInfo whose dialog, gift info and
		// message info are all set. The sources are the per-user "KEY_ACCOST_GIFT" setting, then
		// the AppConstants.GIFT_LIST list, then the single AppConstants.GIFT_SINGLE object.
		AccostInfo accostInfo = null;
		try {
			String accostJson = SettingsCache.getInstance(UserConfig.getInstance().getUserId()).getParam("KEY_ACCOST_GIFT");
			if (!TextUtils.isEmpty(accostJson)) {
				accostInfo = parseAccostInfo(accostJson);
			}
			if (accostInfo == null || accostInfo.getDialog() == null || accostInfo.getGift_info() == null || accostInfo.getMsg_info() == null) {
				accostInfo = parseAccostInfo(AppConstants.GIFT_LIST);
			}
			if (accostInfo == null || accostInfo.getDialog() == null || accostInfo.getGift_info() == null || accostInfo.getMsg_info() == null) {
				// The last source is returned as parsed, with no completeness check.
				accostInfo = new Gson().fromJson(AppConstants.GIFT_SINGLE, AccostInfo.class);
			}
		} catch (JsonSyntaxException e) {
			// Malformed JSON in either earlier source jumps straight to GIFT_SINGLE.
			accostInfo = new Gson().fromJson(AppConstants.GIFT_SINGLE, AccostInfo.class);
		}
		return accostInfo;
	}

	/**
	 * 从招呼列表中随机取一个
	 */
	private static AccostInfo parseAccostInfo(String accostJson) {
		// Parses a JSON array of AccostInfo and picks one entry at random. A null or empty list
		// returns null, which makes getAccostInfo move to its next source.
		Type type = new TypeToken<ArrayList<AccostInfo>>() {
		}.getType();
		ArrayList<AccostInfo> accostList = new Gson().fromJson(accostJson, type);
		if (CollectionUtils.hasElements(accostList)) {
			// nextInt(size) yields 0 to size - 1; with three entries that is 0, 1 or 2.
			int index = new Random().nextInt(accostList.size());
			if (index >= 0 && accostList.size() > index) {
				return accostList.get(index);
			}
		}
		return null;
	}

	public static int getBlogRefreshInterval() {
		// Seconds from "blog_refresh_time" become milliseconds. Zero, negative or unreadable
		// values give 30000 ms; "20" gives 20000 ms.
		String blogRefreshTime = AppPrefs.getString("blog_refresh_time", "0");
		int blogRefreshInt = StringUtils.parseIntOrZero(blogRefreshTime);
		if (blogRefreshInt <= 0) {
			return 30 * 1000;
		} else {
			return 1000 * blogRefreshInt;
		}
	}

	/**
	 * 获取当前时间
	 *
	 * @return String
	 */
	public static String getCurrentDateTime() {
		// A new SimpleDateFormat is built on each call, so no formatter instance is shared between
		// callers. Output uses the default time zone in the pattern year-month-day
		// hour:minute:second.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return format.format(new Date());
	}

	/**
	 * 获取高级搜索中设置的位置信息
	 *
	 * @return String
	 */
	public static String getSearchPositionString() {
		// Returns "province|city" from the cached SearchPositionBean JSON. It returns "" when
		// nothing is cached or the parse gives null; hasSearchFilterChanged uses the result as the
		// area default.
		String cacheposition = PreferenceHelper.getInstance().getStringWithDefault("common_key_search_position", "");
		if (!StringUtils.isNullString(cacheposition)) {
			SearchPositionBean searchPosition = (SearchPositionBean) CommonHelper.parseCached(cacheposition, SearchPositionBean.class);
			if (searchPosition != null) {
				return searchPosition.getProvince() + "|" + searchPosition.getCity();
			}
		}
		return "";
	}

	/**
	 * 获取搜索性别
	 *
	 * @return String
	 */
	public static String getSearchGender() {
		// The viewer's own gender picks the server default: men read "search_gender_male"
		// (fallback "2"), women read "search_gender_female" (fallback "1"), and any other gender
		// keeps "2". getUserLoginInfo() must be non-null here.
		String sex = "2";
		if (UserInfo.MAN.equals(ApplicationBase.getUserLoginInfo().getGender())) {
			sex = AppPrefs.getString("search_gender_male", "2");
		} else if (UserInfo.WOMAN.equals(ApplicationBase.getUserLoginInfo().getGender())) {
			sex = AppPrefs.getString("search_gender_female", "1");
		}
		return sex;
	}

	public static int getLiveRefreshInterval() {
		// Same seconds-to-milliseconds rule as getBlogRefreshInterval, but from an int preference.
		// Only configured values are reported through debugBusinessReport.
		int liveRefreshTime = AppPrefs.getInt("live_refresh_time", 0);
		if (liveRefreshTime <= 0) {
			return 30 * 1000;
		} else {
			Logger.debugBusinessReport("CommonUtils",
					"直播刷新", "live_refresh_time:" + liveRefreshTime, false);
			return 1000 * liveRefreshTime;
		}
	}

	public static HashMap<String, Boolean> getMaskUserIds() {
		// Reads the masked user ids stored as a JSON map under "KEY_MASK_USERIDS", the key
		// saveMaskUserIds writes. Never returns null: a missing cache or a null parse gives an
		// empty map.
		String cacheJson = AppCacheDao.getInstance().getCacheJson("KEY_MASK_USERIDS");
		HashMap<String, Boolean> maskIds = null;
		if (!StringUtils.isNullString(cacheJson)) {
			Type type = new TypeToken<HashMap<String, Boolean>>() {
			}.getType();
			maskIds = (HashMap<String, Boolean>) new GsonParser().parseType(cacheJson, type);
		}

		return maskIds == null ? new HashMap<String, Boolean>() : maskIds;
	}

	public static NewPeopleConfBean getNewPeopleConf() {
		// Never returns null: a missing config or a null parse result gives a fresh
		// NewPeopleConfBean.
		String newPeopleConf = PreferenceHelper.getInstance().getStringWithDefault("nearby_KEY_NEW_PEOPLE_CONF", "");
		NewPeopleConfBean mNewPeopleConfBean = null;
		if (!StringUtils.isNullString(newPeopleConf)) {
			mNewPeopleConfBean = (NewPeopleConfBean) CommonHelper.parseCached(newPeopleConf, NewPeopleConfBean.class);
		}

		return mNewPeopleConfBean == null ? new NewPeopleConfBean() : mNewPeopleConfBean;
	}

	public static String getCallbackRedirect() {
		// A configured redirect overrides ShareUrls.redirectUrl; an unset one falls back to it.
		String redirect = PreferenceHelper.getInstance().getStringWithDefault("common_key_callback_redirect", "");

		return StringUtils.isNullString(redirect) ? ShareUrls.redirectUrl : redirect;
	}

	/**
	 * 获取刷新时间间隔
	 *
	 * @return
	 */
	public static int getRefreshInterval() {
		// Same seconds-to-milliseconds rule with a 30 s fallback, read from "refresh_time".
		int refreshTime = AppPrefs.getInt("refresh_time", 0);
		if (refreshTime <= 0) {
			return 30 * 1000;
		} else {
			return 1000 * refreshTime;
		}
	}

	public static long getVisitorInterval() {
		// Same rule as the other intervals, but with a 60 s fallback and a long preference; 90
		// gives 90000 ms.
		long time = AppPrefs.getLong("visitor_interval_time", 0L);
		if (time <= 0) {
			return 60 * 1000L;
		} else {
			return 1000L * time;
		}
	}

	/**
	 * 初始化移动安全联盟 OAID SDK
	 */
	public static void initMiitSdk() {
		// Starts the OAID SDK with a callback that ignores the id it delivers; only the return
		// code is logged. Any exception during init is swallowed.
		try {
			MiitCallback miitCallback = new MiitCallback(new MiitCallback.IdListener() {
				public void onIdsAvailable(@NonNull String oaid) {
				}
			});

			Context appContext = SdkConfig.appContext;
			long startTime = System.currentTimeMillis();
			final int errCode = MdidSdkHelper.InitSdk(appContext, true, miitCallback);
			long endTime = System.currentTimeMillis();
			Logger.debugWithTag("MiitHelper", "return value:" + String.valueOf(errCode));
		} catch (Exception ce) {
		}
	}

	public static boolean checkAudioChatBusy() {
		// Returns whether the audio chat service is running and also shows a toast in that case,
		// so callers can simply return on true.
		if (AudioChatService.serviceStarted) {
			ToastUtil.show("正在语音通话，请稍后再试");
		}
		return AudioChatService.serviceStarted;
	}

	public static boolean isFirstCharge() {
		// First-charge status comes from the server config bean, and only the exact string "1"
		// counts.
		return "1".equals(ApplicationBase.getAfterBean().getFirst_charge());
	}

	/**
	 * 刷新信息流广告时机
	 */
	public static boolean shouldRefreshMessageAd() {
		// Treats the timestamp in UserConfig as the last refresh. Once more than the configured
		// seconds have passed (10 minutes, 600000 ms, when unset), it stores now and returns true,
		// so calls return true at most once per interval.
		boolean b = false;
		long mTime = UserConfig.getInstance().getTimestamp();

		long allTime = System.currentTimeMillis() - mTime;

		long messageAdRefreshTime = AppPrefs.getLong("message_ad_refresh_time", 0L);
		if (allTime > (messageAdRefreshTime <= 0 ? 10 * 60 * 1000L : 1000L * messageAdRefreshTime)) {
			UserConfig.getInstance().setTimestamp(System.currentTimeMillis());
			b = true;
		}
		return b;
	}

	public static boolean shouldAutoPlayVideo() {
		// Needs the server flag video_auto_play set to "1". The user's "play_on_mobile_network"
		// setting (default true) then allows any network; when it is off, only Wi-Fi plays.
		boolean shouldAutoPlayVideo = false;
		if ("1".equals(ApplicationBase.getAfterBean().getVideo_auto_play())) {
			boolean isAutoPlayVideo = AppPrefs.getBoolean("play_on_mobile_network", true);
			if (isAutoPlayVideo) {
				shouldAutoPlayVideo = true;
			} else {
				shouldAutoPlayVideo = NetworkUtils.isWifi(ApplicationBase.instance);
			}
		}
		return shouldAutoPlayVideo;
	}

	/**
	 * 刷新face++ model模型
	 */
	public static void refreshFacePpModel() {
		// Acts only when beauty mode is enabled and a positive file time is stored. The file time
		// is compared in seconds against now / 1000.
		if (UpLoadingActivity.isBeautyModeEnabled()) {
			long mFileTime = StringUtils.parseLongOrDefault(AppPrefs.getString("c360_facepp_filetime", "0"));
			String filePath = AppPrefs.getString("c360_facepp_filepath_20180109", "");

			if (mFileTime > 0) {
				long nowTime = System.currentTimeMillis();
				// A new model is requested when that time has passed, when the stored path is
				// empty, or when the file is missing on disk. The stored path is cleared before
				// the broadcast goes out.
				if ((nowTime / 1000 > mFileTime) || StringUtils.isNullString(filePath) || !StorageUtils2.isExistingFile(StringUtils.emptyIfNull(filePath))) {
					AppPrefs.putString("c360_facepp_filepath_20180109", "");
					// Receivers of liveBeautyKeyUpdate get the extra "oprate" set to "model_get".
					Intent intent = new Intent(IntentActions.liveBeautyKeyUpdate);
					intent.putExtra("oprate", "model_get");
					ApplicationBase.instance.sendBroadcast(intent);
				}
			}
		}
	}

	public static void openMarket(Activity activity, String packageName) {
		// A null activity or an empty package returns silently. Without a store app, startActivity
		// throws ActivityNotFoundException, which is only printed.
		if (activity == null || StringUtils.isNullString(packageName)) {
			return;
		}

		Uri uri = Uri.parse("market://details?id=" + packageName);
		Intent mIntent = new Intent(Intent.ACTION_VIEW, uri);
		try {
			activity.startActivity(mIntent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 图片路径解析
	 */
	public static String resolveImageUrl(String imageUrl) {
		// An empty value or "0" means no image and yields "". Otherwise JsonParser.getIconUrl maps
		// the value to a URL, and a null-like result also becomes "", so callers never get null.
		if (TextUtils.isEmpty(imageUrl) || "0".equals(imageUrl)) {
			imageUrl = "";
		} else {
			JsonParser jsonParser = new JsonParser();
			imageUrl = jsonParser.getIconUrl(imageUrl);
			imageUrl = StringUtils.isNullString(imageUrl) ? "" : imageUrl;
		}

		return imageUrl;
	}

	public static void delFollowing(String touserid) {
		// An empty target id is ignored. The following count drops by one with a floor of 0.
		if (TextUtils.isEmpty(touserid)) {
			return;
		}
		String following = TextUtils.isEmpty(ApplicationBase.getUserInfo().getFollowing()) ? "0" : ApplicationBase.getUserInfo().getFollowing();
		int newFollowingNum = Integer.parseInt(following) - 1;
		if (newFollowingNum < 0) {
			newFollowingNum = 0;
		}

		AppLogs.log(5, "Leo", "delFollowing==" + newFollowingNum);
		ApplicationBase.getUserInfo().setFollowing(String.valueOf(newFollowingNum));
		// A friend-new record for the target decides the branch. With one, the friend row is
		// written with status "3", the friend count drops and the record is deleted; without one,
		// the row gets status "0". Both branches update an existing row or insert a new one,
		// stamped with the current time.
		com.obdario.nearby.entity.UserBaseInfo friendNewBean = FriendNewDao.getInstance(ApplicationBase.getUserInfo().getUserid()).getFriendNew(touserid);
		if (friendNewBean != null) {
			String sendtime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
			FriendDao friendDao = CommonHelper.loadOtherBean(ApplicationBase.instance, "userid");
			if (friendDao.isFriendExist(touserid)) {
				// 已存在则更新，否则添加
				friendDao.updateFriend(touserid, "3", sendtime);
			} else {
				friendDao.insertFriend(touserid, "3", sendtime);
			}
			decreaseFriendNum();

			FriendNewDao.getInstance(ApplicationBase.getUserInfo().getUserid()).deleteFriendNew(touserid);
		} else {
			String sendtime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
			FriendDao friendDao = CommonHelper.loadOtherBean(ApplicationBase.instance, "userid");
			if (friendDao.isFriendExist(touserid)) {
				// 已存在则更新，否则添加
				friendDao.updateFriend(touserid, "0", sendtime);
			} else {
				friendDao.insertFriend(touserid, "0", sendtime);
			}
		}
	}

	/**
	 * 减少粉丝数目
	 */
	public static void decreaseFollowers() {
		// Same parse-and-clamp rule as decreaseFriendNum, applied to the followers count.
		String followers = TextUtils.isEmpty(ApplicationBase.getUserInfo().getFollowers()) ? "0" : ApplicationBase.getUserInfo().getFollowers();
		int newFollowersNum = Integer.parseInt(followers) - 1;
		if (newFollowersNum < 0) {
			newFollowersNum = 0;
		}
		ApplicationBase.getUserInfo().setFollowers(String.valueOf(newFollowersNum));
	}

	/**
	 * 判断是否是自己
	 *
	 * @param touserid
	 * @return
	 */
	public static boolean isSelf(String touserid) {
		// A null own id becomes "", so a null touserid returns false.
		String userid = StringUtils.emptyIfNull(ApplicationBase.getUserInfo().getUserid());
		if (userid.equals(touserid)) {
			return true;
		}
		return false;
	}

	/**
	 * 开始跑马灯
	 *
	 * @param bean
	 * @param position
	 * @param paylistLl
	 */
	public static void startPayListMarquee(Activity activity, FrameLayout paylistLl, PaylistLunboAsyncTask.PaylistLunboBean bean, int position) {
		// Each call adds one TextView and slides it from the right edge of the container until it
		// is fully off the left. Once it has moved a third of the container width plus its own
		// width, the next pay_list entry starts, so messages follow one another without end. Any
		// exception ends the chain silently.
		if (activity == null) {
			return;
		}
		try {
			TextView title = new TextView(activity);
			title.setPadding(AppUtils.dpToPx(ApplicationBase.instance, 16.0F), 0, AppUtils.dpToPx(ApplicationBase.instance, 16.0F), 0);
			// Tag 0 marks that this view has not yet started its successor; the update listener
			// flips it to 1 so the successor starts only once.
			title.setTag(0);
			title.setTextColor(ApplicationBase.instance.getResources().getColor(R.color.common_c_9f4bdf));
			title.setBackgroundResource(R.drawable.shape_rechage_danmaku_text_bg);
			title.setLines(1);
			title.setText((CharSequence) bean.getPay_list().get(position));
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.width = Integer.MIN_VALUE;
			title.setLayoutParams(layoutParams);
			paylistLl.addView(title);
			// The view is added before measuring so that its width feeds the distance and duration
			// below.
			int viewWidth = AppUtils.measureViewWidth(title);
			// Integer division at 320 px per second. A 1080 px container and 200 px text give 1280
			// / 320 = 4, so 4000 ms; 1300 px also gives 4000 ms because the remainder is dropped.
			long duration = (paylistLl.getWidth() + viewWidth) / 320L * 1000L;
			// Example: 1080 / 3 + 200 = 560, so the next message starts once translationX falls
			// below 1080 - 560 = 520.
			int startOtherTextviewPosition = paylistLl.getWidth() / 3 + viewWidth;//距离左边，第一个文本显示的一瞬间启动第二个
			ObjectAnimator ai = ObjectAnimator.ofFloat(title, "translationX", new float[]{paylistLl.getWidth(), (float) (-viewWidth)});
			ai.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					super.onAnimationEnd(animation);
					// The view is removed on end, so finished messages do not pile up in the
					// container.
					paylistLl.removeView(title);
				}
			});
			ai.setInterpolator(new LinearInterpolator());
			ai.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					float temp = (Float) animation.getAnimatedValue();
					TextView itemIndex = title;
					int index = position;
					int pos;
					// paylistLl.getWidth() - temp is the distance this text has travelled from its
					// start position.
					if (paylistLl.getWidth() - temp > startOtherTextviewPosition) {//当第一个放滚动到指定位置
						Integer flag = (Integer) itemIndex.getTag();
						if (flag != 1) {
							itemIndex.setTag(1);
							pos = index + 1;
							// Wraps to the first message after the last one; with 3 messages,
							// index 2 gives 3, which becomes 0.
							if (pos <= 0 || pos >= bean.getPay_list().size()) {
								pos = 0;
							}
							startPayListMarquee(activity, paylistLl, bean, pos);
						}
					}
				}
			});
			ai.setDuration(duration);
			ai.start();
		} catch (Exception exception) {
		}
	}

	public static String resolveRingNotify(String ringNotify) {
		// The input changes only while IICallService.foregroundState is 0 and the server shows
		// ring notifications. Then the user's own switch, stored per user id, decides, or the
		// server's default_switch when no switch is stored. Any value other than "1" turns the
		// result into "-1"; otherwise the input passes through. Example: no stored switch and
		// default_switch "0" give "-1".
		if (IICallService.foregroundState == 0) {
			AfterBean.MessageConf messageConf = ApplicationBase.getAfterBean().getMessage_conf();
			if (messageConf != null && messageConf.getRing_notification() != null && "1".equals(messageConf.getRing_notification().getIs_show())) {
				String behindStr = PreferenceHelper.getInstance().getStringWithDefault(CommonHelper.newBuilderOne("KEY_RING_NOTIFY_DEFAULT_SWITCH_")
						.append(UserConfig.getInstance().getUserId()).toString(), "");
				if (StringUtils.isNullString(behindStr)) {
					if (!"1".equals(messageConf.getRing_notification().getDefault_switch())) {
						ringNotify = "-1";
					}
				} else {
					if (!"1".equals(behindStr)) {
						ringNotify = "-1";
					}
				}
			}
		}
		CommonHelper.logInfoString("behind====", ringNotify, "CommonUtils");
		return ringNotify;
	}

	/**
	 * 加载贵族icon
	 *
	 * @param imageView
	 * @param nobilityLevel
	 */
	public static void loadNobilityIcon(ImageView imageView, String nobilityLevel) {
		// An empty or "0" level clears the bitmap and hides the view.
		if (TextUtils.isEmpty(nobilityLevel) || "0".equals(nobilityLevel)) {
			imageView.setImageBitmap(null);
			imageView.setVisibility(View.GONE);
		} else {
			String rawUrl = "";
			// "nobility_icon" holds a JSON object whose "nobility_simple_icon" is a URL template,
			// and "{n}" is replaced by the level, so level "3" puts 3 into the URL. Bad JSON or a
			// missing key leaves the URL empty, which hides the view.
			String nobilityIcon = AppPrefs.getString("nobility_icon", "");
			try {
				if (!StringUtils.isNullString(nobilityIcon)) {
					JSONObject json = new JSONObject(nobilityIcon);
					if (json.has("nobility_simple_icon")) {
						rawUrl = (String) json.get("nobility_simple_icon");
						rawUrl = rawUrl.replace("{n}", nobilityLevel);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			if (!StringUtils.isNullString(rawUrl)) {
				imageView.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(rawUrl, imageView, imageOptions);
			} else {
				imageView.setImageBitmap(null);
				imageView.setVisibility(View.GONE);
			}
		}
	}

	//保存图片至相册
	public static String saveBitmapToAlbum(Bitmap bitmap, String imageId) {
		// mkdir creates only the last directory, so the parent of savesDir must exist.
		File file = new File(StorageUtils2.savesDir);
		if (!file.exists()) {
			file.mkdir();//建立该目录
		}
		// The file is imageId plus ".jpg", written as JPEG at quality 100. A write error is only
		// printed; the gallery insert, the toast and the returned path still happen.
		imageId = CommonHelper.concatStrings(imageId, ".jpg");
		File file2 = new File(file, imageId);
		try {
			FileOutputStream fos = new FileOutputStream(file2);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (!TextUtils.isEmpty(file2.getAbsolutePath())) {
			ImageUtils.insertImageToAlbum(ApplicationBase.instance, file2.getAbsolutePath());
		}
		Toast.makeText(ApplicationBase.instance, "已保存至相册", Toast.LENGTH_SHORT).show();
		return file2.getAbsolutePath();

	}

	/**
	 * 增加粉丝数目
	 */
	public static void increaseFollowers() {
		// Same as increaseFriendNum, for followers: an empty value counts as 0 and the result is
		// one higher.
		String followers = TextUtils.isEmpty(ApplicationBase.getUserInfo().getFollowers()) ? "0" : ApplicationBase.getUserInfo().getFollowers();
		int newFollowersNum = Integer.parseInt(followers) + 1;
		ApplicationBase.getUserInfo().setFollowers(String.valueOf(newFollowersNum));
	}

	public static void saveFriendRecord(String userid, String src) {
		// Writes a friend-new entry for userid with src into the current user's table, the same
		// table syncSelfFriend writes and delFollowing reads.
		FriendNewBean friendNew = new FriendNewBean();
		friendNew.setUserid(userid);
		friendNew.setSrc(src);
		FriendNewDao.getInstance(ApplicationBase.getUserInfo().getUserid()).saveFriendNew(friendNew);
	}

	/**
	 * 得到聊天信息ext里面的撤回标示
	 *
	 * @return
	 */
	public static int getRetractFlag(ChatMessage msg) {
		// Returns 0 when the message or its ext is missing; toRecentMessage treats any non-zero
		// value as retracted.
		return msg == null || msg.getUserExt() == null ? 0 : msg.getUserExt().retract;
	}

	public static boolean showUnderageTips(final Activity activity, String typeId) {
		// Shows the youth-mode dialog only when typeId equals the configured "underage_tips" type
		// and the expire interval has passed since the last display. Returns true only when the
		// dialog is shown.
		if (activity == null || StringUtils.isNullString(typeId)) {
			return false;
		}
		final String youthTipsTypeId = AppPrefs.getString("underage_tips", "");

		if (StringUtils.emptyIfNull(typeId).equals(youthTipsTypeId)) {
			String expire = PreferenceHelper.getInstance().getStringWithDefault("common_key_underage_tips_expire", "0");
			// The expire value is in seconds: "3600" gives 3600000 ms, so the dialog shows at most
			// hourly, while "0" or an unreadable value gives 0 and shows it on each call.
			long mInterval = StringUtils.parseLongOrZero(expire) * 1000L;
			long lastTime = PreferenceHelper.getInstance().getLong("common_key_youth_model_show_timestamp");
			if (System.currentTimeMillis() - lastTime > mInterval) {
				// The timestamp is stored before showing, so the interval counts from this display
				// whatever the user does.
				PreferenceHelper.getInstance().putLong("common_key_youth_model_show_timestamp", System.currentTimeMillis());
				final YouthModelDialog youthModelDialog = new YouthModelDialog(activity);
				youthModelDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						youthModelDialog.getClickedId();
					}
				});

				youthModelDialog.setListener(new ItemClickBinder.OnItemClickListener() {
					@Override
					public void OnItemClick(View view, Object object) {
						int id = view.getId();
						if (id == R.id.tv_know) {
							youthModelDialog.dismiss();
						} else if (id == R.id.tv_youth_model) {
							youthModelDialog.dismiss();
							ToastUtils.showBottom("星语是交友脱单产品，目前只支持成年人使用");
							//回到桌面
							if (MainTabActivity.instance != null) {
								// Starting the home launcher with NEW_TASK sends the app to the
								// background. This needs MainTabActivity.instance; without it only
								// the toast shows.
								Intent i = new Intent(Intent.ACTION_MAIN);
								i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								i.addCategory(Intent.CATEGORY_HOME);
								MainTabActivity.instance.startActivity(i);
							}
						}
					}
				});
				youthModelDialog.show();

				return true;
			}
		} else {
			return false;
		}
		return false;
	}

	/**
	 * 定位权限开启失败时，按间隔提示用户去设置中开启
	 */
	public static void showLocationPermissionDialog(final Activity activity) {
		// Shows at most once per interval: "permission_cache_time" seconds, or 86400000 ms (24 h)
		// when that is unset or not positive. The show time is saved before the dialog appears, so
		// dismissing it still starts a new interval.
		long lastShowTime = PreferenceHelper.getInstance().getLongWithDefault("common_key_location_show_dialog_time", 0L);
		long interval = System.currentTimeMillis() - lastShowTime;
		long cacheTime = AppPrefs.getLong("permission_cache_time", 0L);
		if (interval > (cacheTime <= 0L ? 86400000L : 1000L * cacheTime)) {
			PreferenceHelper.getInstance().putLong("common_key_location_show_dialog_time", System.currentTimeMillis());
			ConfirmDialog confirmDialog = new ConfirmDialog(activity);
			confirmDialog.setTitle("权限申请");
			confirmDialog.setMessage("定位权限开启失败，云约是一款主打同城附近交友软件，为了提供最棒的体验，请在设置-应用-云约-权限中开启定位权限。");
			confirmDialog.setCancelable(true);
			confirmDialog.setButtonText("开启权限", "取消", null);
			confirmDialog.setDialogListener(CustomzieHelp.DialogType.ok_cancel, new ConfirmDialog.OnDialogListener() {
				@Override
				public void onDialogClick(CustomzieHelp.DialogPick pick, ConfirmDialog dialog, Object obj, Object extra) {
					if (CustomzieHelp.DialogPick.ok.equals(pick)) {
						// Only the ok pick opens the app's system settings page.
						AppUtils.openAppSettings((Context) activity);
					}
				}
			});
			confirmDialog.show();
		}
	}

	/**
	 * 按屏幕可用高度设置布局高度
	 */
	public static void resizeLayoutHeight(RelativeLayout layout) {
		// Sets the height to two twenty-ninths of the screen left below the status bar and a 50 dp
		// bar. Example: screen 2000 px, status bar 60 px and 50 dp = 150 px give (2000 - 60 - 150)
		// / 29 * 2 = 123.4, truncated to 123.
		ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
		layoutParams.height = (int) ((ApplicationBase.screenHeight - AppUtils.getStatusBarHeight()
				- AppUtils.dpToPx(ApplicationBase.instance, 50.0F)) / 29.0F * 2.0F);
		layout.setLayoutParams(layoutParams);
	}

	/** Same as showRechargeDialog. */
	public static void showChargePopup(FragmentActivity activity, String popupConf) {
		showRechargeDialog(activity, popupConf);
	}

	/** Same as showRechargeDialog. */
	public static void showChargePopup(FragmentActivity activity, String popupConf, boolean checkFirstCharge) {
		showRechargeDialog(activity, popupConf, checkFirstCharge);
	}

	public static void showRechargeDialog(FragmentActivity activity, String popupConf) {
		// Defaults to the first-charge check on and no dismiss listener.
		showRechargeDialog(activity, popupConf, true, null);
	}

	public static void showRechargeDialog(FragmentActivity activity, String popupConf, boolean checkFirstCharge) {
		showRechargeDialog(activity, popupConf, checkFirstCharge, null);
	}

	/**
	 * 余额不足时弹出充值窗口，首充用户优先弹首充窗口
	 */
	public static void showRechargeDialog(final FragmentActivity activity, String popupConf, boolean checkFirstCharge,
			BaseDialog.DialogListener listener) {
		// A null activity does nothing. With checkFirstCharge on and a first-charge user, the
		// first-charge popup wins if the server config has one; otherwise popupConf is used, then
		// the "popup_conf" preference, then the built-in JSON below.
		if (activity != null) {
			if (isFirstCharge() && checkFirstCharge) {
				Logger.debugBusinessReport("CommonUtils", "送礼物", "首充值弹窗口", false);
				FirstChargePopupBean firstChargePopup = ApplicationBase.getAfterBean().getFirst_charge_popup();
				if (firstChargePopup != null) {
					showFirstChargeDialog(activity, firstChargePopup, listener);
					return;
				}
			}
			if (TextUtils.isEmpty(popupConf)) {
				popupConf = AppPrefs.getString("popup_conf", "");
				AppLogs.log(5, "Leo", "popup_conf==" + popupConf);
				if (TextUtils.isEmpty(popupConf)) {
					// This built-in config has a button list, so it goes down the DialogButton
					// path.
					popupConf = "{\"status\":\"10\",\"content\":\"您的聊豆余额不足，充值有惊喜。\",\"button\":[{\"status\":0,\"content\":\"\",\"text\":\"免费赚币\",\"tag\":\"webview:\\/\\/http:\\/\\/activity.sample.example\\/sharems.php\",\"button\":[]},{\"status\":\"0\",\"content\":\"\",\"text\":\"去充值\",\"tag\":\"mosheng:\\/\\/payment\",\"button\":[]}],\"text\":\"\",\"tag\":\"\"}";
				}
			}
			try {
				// The JSON is first read as a DialogButton, and one with a "button" list goes
				// through DialogButtonHandler. Anything else is parsed again as a RechargeBean and
				// shown only when its data is present. A JsonSyntaxException in either parse shows
				// nothing.
				DialogButton dialogButton = new Gson().fromJson(popupConf, DialogButton.class);
				if (dialogButton != null && dialogButton.getButton() != null) {
					DialogButtonHandler buttonHandler = new DialogButtonHandler();
					buttonHandler.setListener(new EventCallback() {
						@Override
						public void onEventDetail(int eventTag, Object obj1, Object obj2, Object obj3) {
							// Closes, hangs up or stops the current screen depending on its type
							// when the handler reports an event detail. Other activity types are
							// left as they are.
							FragmentActivity current = activity;
							if (current instanceof CommonDialogActivity) {
								((CommonDialogActivity) current).finish();
							} else if (current instanceof RTCStreamingActivity) {
								((RTCStreamingActivity) current).hangUpIfCalling();
							} else if (current instanceof BoySearchingActivity) {
								((BoySearchingActivity) current).quitMatch();
							} else if (current instanceof BoyVideoTalkSearchingActivity) {
								((BoyVideoTalkSearchingActivity) current).stopSearching();
							} else if (current instanceof AudioChatActivity) {
								((AudioChatActivity) current).finish();
							}
						}

						@Override
						public void onEvent(int eventTag, Object obj) {
						}
					});
					buttonHandler.showDialog(activity, 1, "", dialogButton);
					// confirmDialog is filled by showDialog. When one exists, it is made
					// non-cancelable, so back presses and outside taps do not close it.
					if (buttonHandler.confirmDialog != null) {
						buttonHandler.confirmDialog.setCancelable(false);
					}
				} else {
					RechargeBean rechargeBean = new Gson().fromJson(popupConf, RechargeBean.class);
					if (rechargeBean != null && rechargeBean.getData() != null) {
						RechargeFragmentDialog rechargeDialog = new RechargeFragmentDialog();
						rechargeDialog.setTouchOutsideCancelable(false);
						rechargeDialog.setKeyBlocked(false);
						rechargeDialog.setRechargeBean(rechargeBean);
						rechargeDialog.showSafely(activity.getSupportFragmentManager().beginTransaction(),
								RechargeFragmentDialog.class.getName());
					}
				}
			} catch (JsonSyntaxException e) {
			}
		}
	}

	public static void showRechargeDialog(FragmentActivity activity, String popupConf, BaseDialog.DialogListener listener) {
		// Same as the four-argument form with the first-charge check on.
		showRechargeDialog(activity, popupConf, true, listener);
	}

	/** Same as showFirstChargeDialog. */
	public static void showFirstChargePopup(FragmentActivity activity, FirstChargePopupBean popupBean,
			BaseDialog.DialogListener listener) {
		showFirstChargeDialog(activity, popupBean, listener);
	}

	/**
	 * 首充弹窗
	 */
	public static void showFirstChargeDialog(FragmentActivity activity, FirstChargePopupBean popupBean,
			BaseDialog.DialogListener listener) {
		// The dialog is set up so that outside taps and the back key do not close it. It is not
		// shown if the fragment manager is null or this new instance already reports a showing
		// Dialog, and the dismiss listener is attached after showSafely.
		RechargeNewFragmentDialog rechargeDialog = new RechargeNewFragmentDialog();
		rechargeDialog.setCancelableOnTouchOutside(false);
		rechargeDialog.setBackKeyEnabled(false);
		rechargeDialog.setPopupBean(popupBean);
		if (activity.getSupportFragmentManager() == null) {
			return;
		}
		if (rechargeDialog.getDialog() != null && rechargeDialog.getDialog().isShowing()) {
			return;
		}
		rechargeDialog.showSafely(activity.getSupportFragmentManager().beginTransaction(), RechargeNewFragmentDialog.class.getName());
		if (listener != null) {
			rechargeDialog.setDismissListener(listener);
		}
	}

	/**
	 * 设置标题栏中的自定义tab
	 */
	public static void initTabItems(Context context, CommonTitleView titleView, List list) {
		// Each existing tab gets a CustomTabItem when the list has an entry at its index. The item
		// takes its title from RankingListType, LiveRankingListType or FriendTabBean; other types
		// get an untitled item, and tabs past the list end keep their current view. Tab 0 is then
		// styled black as selected and the rest with the normal colour.
		for (int i = 0; i < titleView.getTab_layout().getTabCount(); i++) {
			TabLayout.Tab tab = titleView.getTab_layout().getTabAt(i);
			if (list.size() > i) {
				CustomTabItem item = new CustomTabItem(context);
				if (list.get(i) instanceof RankingListType) {
					item.getTv_title().setText(((RankingListType) list.get(i)).getTitle());
				} else if (list.get(i) instanceof LiveRankingListType) {
					item.getTv_title().setText(((LiveRankingListType) list.get(i)).getTitle());
				} else if (list.get(i) instanceof FriendTabBean) {
					item.getTv_title().setText(((FriendTabBean) list.get(i)).getTitle());
				}
				tab.setCustomView(item);
			}
			if (tab.getCustomView() instanceof CustomTabItem) {
				if (i == 0) {
					setTabItemStyle((CustomTabItem) tab.getCustomView(), R.color.black, true);
				} else {
					setTabItemStyle((CustomTabItem) tab.getCustomView(), R.color.skin_Default_title_pager_normal_color2, false);
				}
			}
		}
		// Restyles tabs as the selection changes. Each call adds another listener, so calling
		// twice on one title view adds two.
		titleView.getTab_layout().addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				if (tab.getCustomView() != null && tab.getCustomView() instanceof CustomTabItem) {
					setTabItemStyle((CustomTabItem) tab.getCustomView(), R.color.black, true);
				}
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
				if (tab.getCustomView() != null && tab.getCustomView() instanceof CustomTabItem) {
					setTabItemStyle((CustomTabItem) tab.getCustomView(), R.color.skin_Default_title_pager_normal_color2, false);
				}
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {
			}
		});
	}

	public static void setTabItemStyle(CustomTabItem item, int colorRes, boolean selected) {
		// Only the colour differs between the two states; the scale is set to 1.0 in both
		// branches.
		item.getTv_title().setTextColor(ApplicationBase.instance.getResources().getColor(colorRes));
		if (selected) {
			item.getTv_title().setScaleX(1.0F);
			item.getTv_title().setScaleY(1.0F);
		} else {
			item.getTv_title().setScaleX(1.0F);
			item.getTv_title().setScaleY(1.0F);
		}
	}

	/**
	 * 按等级加载图标
	 */
	public static void loadLevelIcon(ImageView imageView, String level) {
		// Same visibility rules as loadNobilityIcon, but the URL comes straight from
		// JsonParser.getIconUrl(level).
		if (!TextUtils.isEmpty(level) && !"0".equals(level)) {
			String iconUrl = new JsonParser().getIconUrl(level);
			if (!StringUtils.isNullString(iconUrl)) {
				imageView.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(iconUrl, imageView, imageOptions);
			} else {
				imageView.setImageBitmap(null);
				imageView.setVisibility(View.GONE);
			}
		} else {
			imageView.setImageBitmap(null);
			imageView.setVisibility(View.GONE);
		}
	}

	/**
	 * 加载贵族背景
	 */
	public static void loadNobilityBackground(TextView textView, String nobilityLevel) {
		// Reads "nobility_back_icon" from the same "nobility_icon" JSON and replaces "{n}" with
		// the level. The image loads asynchronously through NobilityBackgroundListener while the
		// nobility name is set as text at once. Missing config, a missing key or bad JSON clears
		// the background and text and hides the view.
		if (!TextUtils.isEmpty(nobilityLevel) && !"0".equals(nobilityLevel)) {
			String nobilityIcon = AppPrefs.getString("nobility_icon", "");
			String backUrl;
			try {
				if (!StringUtils.isNullString(nobilityIcon)) {
					JSONObject json = new JSONObject(nobilityIcon);
					if (json.has("nobility_back_icon")) {
						backUrl = ((String) json.get("nobility_back_icon")).replace("{n}", nobilityLevel);
					} else {
						backUrl = "";
					}
				} else {
					backUrl = "";
				}
			} catch (JSONException e) {
				e.printStackTrace();
				backUrl = "";
			}
			if (!StringUtils.isNullString(backUrl)) {
				textView.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().loadImage(backUrl, imageOptions, new NobilityBackgroundListener(textView));
				textView.setText(EnterFrameLayout3.getNobilityName(nobilityLevel));
			} else {
				textView.setBackgroundResource(0);
				textView.setText("");
				textView.setVisibility(View.GONE);
			}
		} else {
			textView.setBackgroundResource(0);
			textView.setVisibility(View.GONE);
		}
	}

	public static void setNameColor(String defaultColor, TextView textView, String level, int minLevel) {
		// Red applies only above minLevel: level "5" with minLevel 4 is red, level "4" takes the
		// default and a non-numeric level also takes the default. Color.parseColor throws
		// IllegalArgumentException for an unparsable default colour, and that is not caught here.
		try {
			if (!TextUtils.isEmpty(level) && Integer.parseInt(level) > minLevel) {
				setNameColor(defaultColor, textView, level);
			} else {
				textView.setTextColor(Color.parseColor(defaultColor));
			}
		} catch (NumberFormatException e) {
			textView.setTextColor(Color.parseColor(defaultColor));
		}
	}

	public static void setNameColor(String defaultColor, TextView textView, String level) {
		// Any non-empty level other than "0" gives red, whatever its value.
		if (!TextUtils.isEmpty(level) && !"0".equals(level)) {
			textView.setTextColor(Color.RED);
		} else {
			textView.setTextColor(Color.parseColor(defaultColor));
		}
	}

	/**
	 * 按字符串长度从长到短排序
	 */
	public static void sortByLengthDesc(String[] strings) {
		// Swaps whenever a later string is longer, so slot i ends up with the longest remaining
		// string; the sort is O(n²) and not stable for equal lengths. Example: ["a","ccc","bb"] at
		// i=0 swaps with j=2 to give ["bb","ccc","a"], then with j=1 to give ["ccc","bb","a"]; i=1
		// leaves it as is. A null element throws.
		for (int i = 0; i < strings.length; i++) {
			for (int j = strings.length - 1; j > i; j--) {
				if (strings[i].length() < strings[j].length()) {
					String temp = strings[i];
					strings[i] = strings[j];
					strings[j] = temp;
				}
			}
		}
	}

	/**
	 * 显示招呼礼物动画，优先使用磁盘缓存中的图片
	 */
	public static void showAccostGift(Context context, final GiftView giftView, AccostInfo accostInfo) {
		// accostInfo and its gift info must be non-null. The ImageLoader disk cache file is tried
		// first and decoded on the calling thread. If the file is missing or fails to decode, the
		// image loads asynchronously and is added on completion; failures and cancels add nothing.
		String image = accostInfo.getGift_info().getImage();
		if (!TextUtils.isEmpty(image)) {
			File file = ImageLoaderHelper.imageLoader.getDiskCache().get(image);
			if (file != null && file.exists()) {
				Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
				if (bitmap != null) {
					giftView.addGift(new GiftBitmapItem(bitmap, giftView));
					return;
				}
			}
		}
		if (!TextUtils.isEmpty(image)) {
			ImageLoader.getInstance().loadImage(image, DisplayOptions.rgb565Options, new ImageLoadingListener() {
				@Override
				public void onLoadingComplete(String s, View view, Bitmap loadedBitmap) {
					if (loadedBitmap != null) {
						GiftBitmapItem giftItem = new GiftBitmapItem(loadedBitmap, giftView);
						giftView.addGift(giftItem);
					}
				}

				@Override
				public void onLoadingCancelled(String s, View view) {
				}

				@Override
				public void onLoadingFailed(String s, View view, FailReason failReason) {
				}

				@Override
				public void onLoadingStarted(String s, View view) {
				}
			});
		}
	}

	/**
	 * 首次播放语音时提示
	 */
	public static boolean showFirstPlayTip(Context context) {
		// Shows the earpiece tip only the first time. The "FirstPlay" flag is set at once, so
		// later calls return false.
		if (!SharePreferenceHelp.getInstance(context).getBooleanValue("FirstPlay")) {
			ToastUtil.show("手机贴近耳朵，声音会自动内放");
			SharePreferenceHelp.getInstance(context).setBooleanValue("FirstPlay", true);
			return true;
		}
		return false;
	}

	public static void showToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 给图片添加水印
	 */
	public static Bitmap addWatermark(String inviteCode, Bitmap bitmap, String watermark) {
		// The watermark size follows the image width relative to 1400 px, and watermark "1" picks
		// the branded drawable while any other value picks the empty one. Example: a 2800 px wide
		// image gives scale 2.0, so the watermark sits 40 px from the right edge and 60 px from
		// the top.
		float scale = bitmap.getWidth() / 1400.0F;
		Bitmap watermarkBitmap = ImageUtil.createWatermark(BitmapFactory.decodeResource(ApplicationBase.instance.getResources(),
				"1".equals(watermark) ? R.drawable.ms_live_watermark : R.drawable.ms_live_watermark_empty),
				TextUtils.isEmpty(inviteCode) ? "" : inviteCode, scale);
		int left = (int) (bitmap.getWidth() - watermarkBitmap.getWidth() - scale * 20.0F);
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		AppLogs.log(5, "Leo", CommonHelper.concatValues("width==", width, " height==", height));
		// The result is a new ARGB_8888 bitmap. The input bitmap is only drawn onto it, not
		// changed or recycled.
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(bitmap, 0.0F, 0.0F, null);
		canvas.drawBitmap(watermarkBitmap, left, (int) (30.0F * scale), null);
		canvas.save();
		canvas.restore();
		return result;
	}

	public static void addFollowing(String touserid, String friendStatus) {
		// An empty target id is ignored. Following goes up by one, friendStatus "1" also raises
		// the friend count, and any non-empty status is saved in the friend table with the current
		// time.
		if (TextUtils.isEmpty(touserid)) {
			return;
		}
		String following = TextUtils.isEmpty(ApplicationBase.getUserInfo().getFollowing()) ? "0" : ApplicationBase.getUserInfo().getFollowing();
		int newFollowingNum = Integer.parseInt(following) + 1;
		AppLogs.log(5, "Leo", "addFollowing==" + newFollowingNum);
		ApplicationBase.getUserInfo().setFollowing(String.valueOf(newFollowingNum));
		if ("1".equals(friendStatus)) {
			increaseFriendNum();
		}
		if (!TextUtils.isEmpty(friendStatus)) {
			String sendtime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
			FriendDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"))
					.saveFriend(touserid, friendStatus, sendtime);
		}
	}

	/**
	 * 由聊天消息生成会话消息
	 */
	public static RecentMessage toRecentMessage(ChatMessage chatMessage, boolean countUnread) {
		// A retracted message gets state 23 and its create time reloaded from the chat database.
		// Those setters act on the ChatMessage passed in, so the caller's object changes too.
		RecentMessage recentMessage = new RecentMessage();
		recentMessage.setMsgID(chatMessage.getMsgID());
		recentMessage.setRoomID(chatMessage.getRoomID());
		recentMessage.setIsatme(chatMessage.getIsatme());
		if (getRetractFlag(chatMessage) != 0) {
			chatMessage.setState(23);
			chatMessage.setCreateTime(CommonHelper.loadChatDao(ApplicationBase.instance, "userid").getMessageCreateTime(chatMessage.getMsgID()));
		}
		recentMessage.setMessage(chatMessage.getBody());
		recentMessage.setUserid(getChatUserid(chatMessage));
		recentMessage.setState(chatMessage.getState());
		recentMessage.setShowName(chatMessage.getShowName());
		recentMessage.setFileLength(chatMessage.getFileLength());
		recentMessage.setFromUserid(TextUtils.isEmpty(chatMessage.getFromUserid()) ? "" : chatMessage.getFromUserid());
		recentMessage.setAccostText(TextUtils.isEmpty(chatMessage.getAccostText()) ? "" : chatMessage.getAccostText());
		recentMessage.setLocalFileName(TextUtils.isEmpty(chatMessage.getLocalFileName()) ? "" : chatMessage.getLocalFileName());
		recentMessage.setMsgSendType(!TextUtils.isEmpty(chatMessage.getMsgSendType()) ? chatMessage.getMsgSendType() : "");
		recentMessage.setGiftCancled(TextUtils.isEmpty(chatMessage.getGiftCancled()) ? "0" : chatMessage.getGiftCancled());
		// With countUnread on and a state other than 6, a room message counts 1 and a private
		// message takes the database count for its sender. Otherwise the count is 0;
		// sendBlogMessage passes false.
		if (countUnread && chatMessage.getState() != 6) {
			recentMessage.setNewNum(StringUtils.isNotNullString(chatMessage.getRoomID()) ? 1
					: CommonHelper.loadChatDao(ApplicationBase.instance, "userid").getNewCountByUserid(chatMessage.getFromUserid()));
		} else {
			recentMessage.setNewNum(0);
		}
		recentMessage.setCreateTime(chatMessage.getCreateTime());
		recentMessage.setCommType(chatMessage.getCommType());
		// Distance from the message's coordinates to ApplicationBase's current latitude and
		// longitude, both of which must be non-null.
		recentMessage.setDistance(ChatMessageJson.getDistance(chatMessage.getLat(), chatMessage.getLon(),
				ApplicationBase.latitude.doubleValue(), ApplicationBase.longitude.doubleValue()));
		recentMessage.setUserExt(chatMessage.getUserExt());
		if (chatMessage.getUserExt() != null) {
			if ("1".equals(chatMessage.getUserExt().getSystem_accost())) {
				recentMessage.setSystem_accost_tag("1");
			}
			recentMessage.setSaccost_girl_replay(chatMessage.getUserExt().getSaccost_girl_replay());
			recentMessage.setSaccost_boy_replay(chatMessage.getUserExt().getSaccost_boy_replay());
		}
		return recentMessage;
	}

	/**
	 * 取得聊天对方的userid
	 */
	public static String getChatUserid(ChatMessage chatMessage) {
		// The peer is whichever side is not the stored own "userid": a message sent by self
		// returns its recipient, and any other returns its sender.
		String selfUserid = TextUtils.isEmpty(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")) ? ""
				: SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
		return selfUserid.equals(chatMessage.getFromUserid()) ? chatMessage.getToUserid() : chatMessage.getFromUserid();
	}

	/**
	 * 给视频添加水印
	 */
	public static void addVideoWatermark(String filePath, WatermarkAsyncTask.WatermarkBean watermarkBean,
			VideoProcessListener listener) throws IOException {
		// Width, height and rotation come from the video metadata, and Integer.parseInt throws if
		// any is missing, before processing starts. The scale is width / 1400, or 0.7 when the
		// width is not positive. The output path is handed to the listener before processing
		// begins.
		AppLogs.log(5, "Leo", "filepath==" + filePath);
		VideoProcessor processor = new VideoProcessor();
		processor.setInputPath(filePath);
		VideoInfo.WatermarkItem watermarkItem = new VideoInfo.WatermarkItem();
		String invite_code = watermarkBean.getInvite_code();
		String watermark = watermarkBean.getWatermark();
		if (TextUtils.isEmpty(invite_code)) {
			invite_code = "";
		}
		int watermarkRes;
		if ("1".equals(watermark)) {
			watermarkRes = R.drawable.ms_live_watermark;
		} else {
			watermarkRes = R.drawable.ms_live_watermark_empty;
		}
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		retriever.setDataSource(filePath);
		String videoWidth = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
		String videoHeight = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
		String videoRotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
		VideoInfoBean videoInfoBean = new VideoInfoBean();
		videoInfoBean.setVideoWidth(Integer.parseInt(videoWidth));
		videoInfoBean.setVideoHeight(Integer.parseInt(videoHeight));
		videoInfoBean.setVideoRotation(Integer.parseInt(videoRotation));
		Bitmap bitmap;
		if (videoInfoBean.getVideoWidth() > 0) {
			float scale = videoInfoBean.getVideoWidth() / 1400.0F;
			bitmap = ImageUtil.createWatermark(BitmapFactory.decodeResource(ApplicationBase.instance.getResources(), watermarkRes),
					TextUtils.isEmpty(invite_code) ? "" : invite_code, scale);
		} else {
			bitmap = ImageUtil.createWatermark(BitmapFactory.decodeResource(ApplicationBase.instance.getResources(), watermarkRes),
					TextUtils.isEmpty(invite_code) ? "" : invite_code, 0.7F);
		}
		watermarkItem.setBitmap(bitmap);
		processor.setWatermark(watermarkItem);
		String outputPath = StorageUtils2.videoDir + "/" + System.currentTimeMillis() + ".mp4";
		processor.setOutputPath(outputPath);
		listener.setOutputPath(outputPath);
		processor.setListener(listener);
		// The processed range runs from 0 to getMediaDuration(filePath) multiplied by 1000.
		processor.process(0L, AppPrefs.getMediaDuration(filePath) * 1000L);
	}

	/**
	 * 动态列表中自动播放可见区域内的视频
	 */
	public static void autoPlayVideo(ListView listView, BlogMyListAdapter adapter, List<BlogEntity> blogList) {
		// Plays at most one muted, looping video in the shared adapter.videoView, judged from the
		// visible window stored by setVisibleRange.
		if (!shouldAutoPlayVideo()) {
			return;
		}
		// No tracked views means no candidates, so any playing video is stopped.
		if (adapter.getViewPositions().size() <= 0) {
			adapter.stopVideo();
			return;
		}
		ArrayList<DynamciBean> visibleBeans = new ArrayList<>();
		for (Map.Entry<View, Integer> entry : adapter.getViewPositions().entrySet()) {
			Integer position = entry.getValue();
			// Keeps positions from the first visible row through focused + pending - 1. Example:
			// first 4 and count 3 keep 4, 5 and 6.
			if (position.intValue() >= adapter.getFocusedPosition()) {
				int positionValue = position;
				int firstVisible = adapter.getFocusedPosition();
				if (positionValue <= adapter.getPendingPosition() + firstVisible - 1 && blogList != null && blogList.size() > position.intValue()) {
					BlogEntity blogEntity = blogList.get(position);
					if (blogEntity != null && entry.getKey() != null) {
						int[] location = new int[2];
						entry.getKey().getLocationOnScreen(location);
						// y is the view's top measured below a 50 dp title bar and the status bar;
						// a negative y means the view is partly scrolled off the top.
						int y = location[1] - AppUtils.dpToPx(ApplicationBase.instance, 50.0F) - AppUtils.getStatusBarHeight();
						Logger.debugWithTag("CommonUtils",
								CommonHelper.newBuilderWithInt("Y===", y, " mListView.getHeight()==").append(listView.getHeight())
										.append(" position===").append(position).toString());
						DynamciBean dynamciBean = new DynamciBean();
						dynamciBean.setY(y);
						dynamciBean.setVideoUrl(blogEntity.getVideo_url());
						dynamciBean.setPosition(position);
						dynamciBean.setView((FrameLayout) entry.getKey());
						visibleBeans.add(dynamciBean);
					}
				}
			}
		}
		// Sorting by adapter position puts the topmost candidate first.
		Collections.sort(visibleBeans, new Comparator<DynamciBean>() {
			@Override
			public int compare(DynamciBean first, DynamciBean second) {
				return first.getPosition().compareTo(second.getPosition());
			}
		});
		int index = 0;
		while (index < visibleBeans.size()) {
			DynamciBean dynamciBean = visibleBeans.get(index);
			AppLogs.log(5, "CommonUtils", CommonHelper.newBuilderOne("dynamciBean.getY==").append(dynamciBean.getY()).toString());
			// A candidate above the top is judged together with the next one. index is already
			// advanced, so if no branch returns, the loop goes on with that next bean.
			if (dynamciBean.getY() < 0) {
				index++;
				if (visibleBeans.size() > index) {
					DynamciBean nextBean = visibleBeans.get(index);
					AppLogs.log(5, "CommonUtils",
							CommonHelper.newBuilderOne("dynamciBean.getY==222 ").append(nextBean.getY())
									.append("  mListView.getHeight==").append(listView.getHeight()).toString());
					// When the next view is also at or above the top, nothing is started; a
					// negative y triggers a rebind through notifyDataSetChanged.
					if (nextBean.getY() <= 0) {
						if (nextBean.getY() < 0) {
							adapter.notifyDataSetChanged();
						}
						return;
					}
					// A view counts as on screen when its top is above the list height minus a
					// third of its own height. Example: list 1600 px and view 600 px give a
					// threshold of 1400.
					int threshold = listView.getHeight() - nextBean.getView().getHeight() / 3;
					// When the next view is on screen without a player child, the adapter is
					// rebound and the method returns.
					if (nextBean.getY() < threshold && nextBean.getView().getChildCount() <= 0) {
						adapter.notifyDataSetChanged();
						return;
					}
					if (nextBean.getY() >= threshold && nextBean.getView().getChildCount() > 0) {
						adapter.stopVideo();
						// When the next view is mostly below and holds the player, the player is
						// stopped and moved to the current view. That happens only if less than
						// two thirds of the current view is hidden, it has no child and its URL is
						// non-empty.
						if (Math.abs(dynamciBean.getY()) < dynamciBean.getView().getHeight() * 2 / 3
								&& dynamciBean.getView().getChildCount() <= 0 && !TextUtils.isEmpty(dynamciBean.getVideoUrl())) {
							adapter.stopVideo();
							if (adapter.videoView == null) {
								// The player view is created once and then reused across calls.
								adapter.videoView = new PLVideoTextureView(dynamciBean.getView().getContext());
							}
							dynamciBean.getView().addView(adapter.videoView);
							adapter.videoView.setTag(dynamciBean.getPosition());
							adapter.videoView.setVideoPath(dynamciBean.getVideoUrl());
							adapter.videoView.setVolume(0.0F, 0.0F);
							adapter.videoView.setLooping(true);
							adapter.videoView.start();
						}
						return;
					}
				} else {
					// For the last candidate above the top, a still-visible empty view is rebound,
					// and a view scrolled past its full height that holds the player has it
					// stopped.
					if (Math.abs(dynamciBean.getY()) < dynamciBean.getView().getHeight() && dynamciBean.getView().getChildCount() <= 0) {
						adapter.notifyDataSetChanged();
						return;
					}
					if (Math.abs(dynamciBean.getY()) > dynamciBean.getView().getHeight() && dynamciBean.getView().getChildCount() > 0) {
						adapter.stopVideo();
						return;
					}
				}
				AppLogs.log(5, "CommonUtils",
						CommonHelper.newBuilderOne("dynamciBean===").append(dynamciBean.getPosition()).append("  y===").append(dynamciBean.getY())
								.append(" height====").append(listView.getHeight()).toString());
				continue;
			}
			// The first candidate with y >= 0 decides on its own: an on-screen view without a
			// child is rebound, one below the threshold holding the player has it stopped, and the
			// loop ends.
			int threshold = listView.getHeight() - dynamciBean.getView().getHeight() / 3;
			if (dynamciBean.getY() < threshold && dynamciBean.getView().getChildCount() <= 0) {
				adapter.notifyDataSetChanged();
			} else if (dynamciBean.getY() >= threshold && dynamciBean.getView().getChildCount() > 0) {
				adapter.stopVideo();
			}
			break;
		}
	}

	public static void setVisibleRange(BlogMyListAdapter adapter, int firstVisiblePosition, int visibleItemCount) {
		// Stores the first visible position and the visible count on the adapter for autoPlayVideo
		// to read, so it has to run before autoPlayVideo for the window to be current.
		if (adapter != null) {
			adapter.setFocusedPosition(firstVisiblePosition);
			adapter.setPendingPosition(visibleItemCount);
		}
	}

	/**
	 * 在子线程中提交数据
	 */
	public static void postInBackground(final String first, final String second, final String third, final String fourth) {
		// Each call starts a new thread; the result and errors of ApiClient.postData are not
		// passed back.
		new Thread(new Runnable() {
			@Override
			public void run() {
				ApiClient.postData(first, second, third, fourth);
			}
		}).start();
	}

	/**
	 * 当前通信的人是否在隐身列表中
	 *
	 * @param userInfo
	 * @param userid
	 * @return
	 */
	public static boolean isInvisibleTo(UserInfo userInfo, String userid) {
		// The first entry with the given id decides: status "1" gives true, any other status gives
		// false, and no entry gives false. userid must be non-null when the list has entries.
		if (userInfo != null && userInfo.getInvisible_list() != null && userInfo.getInvisible_list().size() > 0) {
			Privacy privacy = null;
			for (int i = 0; i < userInfo.getInvisible_list().size(); i++) {
				privacy = (Privacy) userInfo.getInvisible_list().get(i);
				if (userid.equals(privacy.getId())) {
					if ("1".equals(privacy.getStatus())) {
						return true;
					} else {
						return false;
					}
				}
			}
		}
		return false;
	}

	public static boolean isBlankUser(UserInfoDetailActivity activity) {
		// True when the activity has no loaded user or its user id is empty.
		MsUserInfoBean userInfo = activity.userInfo;
		return userInfo == null || StringUtils.isNullString(userInfo.getUserid());
	}

	/**
	 * 检测是否置顶聊天会话
	 *
	 * @param recentMessage
	 * @return
	 */
	public static boolean isChatTop(RecentMessage recentMessage) {
		// Room chats are keyed by room id and private chats by user id, under "chat_msg_top"
		// followed by that id.
		String msgTypeName = !TextUtils.isEmpty(recentMessage.getRoomID()) ? recentMessage.getRoomID() : recentMessage.getUserid();
		return AppPrefs.getBoolean("chat_msg_top" + msgTypeName, false);
	}


	/**
	 * 展示举报弹窗
	 */
	public static void showReportDialog(final ReportParamsBean params) {

		// Reasons are shown in a fixed order with their own ids, and the "family" scene swaps
		// "性别不符" (3) for "内容违规" (6). Picking a reason needs a network connection and opens
		// ReportPhotosDescAcivity with the params and the callback's which value as reportType.
		ActionDialog ad = new ActionDialog(params.getActivity());
		List<MenuItem> items = new ArrayList<>();

		MenuItem item1 = new MenuItem(1, "恶意骚扰");
		MenuItem item2 = new MenuItem(2, "色情信息");
		MenuItem item3;
		if ("family".equals(params.getReportScene())) {
			item3 = new MenuItem(6, "内容违规");
		} else {
			item3 = new MenuItem(3, "性别不符");
		}

		MenuItem item4 = new MenuItem(4, "垃圾广告");
		MenuItem item5 = new MenuItem(5, "诈骗欺诈");
		MenuItem item6 = new MenuItem(7, "政治敏感");
		MenuItem item7 = new MenuItem(0, "其他");
		items.add(item5);
		items.add(item1);
		items.add(item2);
		items.add(item3);
		items.add(item4);
		items.add(item6);
		items.add(item7);
		ad.setItems(items, false);
		ad.setTitle("选择举报的原因");

		ad.setActionCallBack(new ActionDialog.ActionCallBack() {
			@Override
			public void CallBack(int which, ActionDialog dialog, Object objinfo, Object actionobj) {
				if (!NetState.checkNetConnection()) {
					ToastUtils.showBottom("网络异常，请检查网络");
					return;
				}
				Intent mIntent = new Intent(params.getActivity(), ReportPhotosDescAcivity.class);
				mIntent.putExtra("KEY_REPORT_SCENE", StringUtils.emptyIfNull(params.getReportScene()));
				mIntent.putExtra("userid", params.getUserid());
				mIntent.putExtra("reportType", which);
				mIntent.putExtra("KEY_REPORT_DYNAMIC_ID", params.getBlogId());
				mIntent.putExtra("KEY_REPORT_IMAGEURL", StringUtils.emptyIfNull(params.getImageUrl()));
				mIntent.putExtra("KEY_REPORT_IMAGE_ID", params.getImageId());
				mIntent.putExtra("KEY_REPORT_MID", params.getMid());
				mIntent.putExtra("KEY_PHOTOS_ROOMID", params.getRoomId());
				mIntent.putExtra("KEY_PHOTOS_FAMILYID", params.getFamilyId());
				params.getActivity().startActivity(mIntent);
			}
		});
		ad.show();
	}

	/**
	 * 按配置弹出绑定手机号页面
	 *
	 * @param activity
	 * @param position
	 */
	public static void showBindMobilePopup(Activity activity, String position) {
		// Two per-user flags decide. A value of 1 under common_key_sip_bind_mobile_show_ keeps
		// showing the page; otherwise it opens only when the server's mobile_popup is "1" and
		// common_key_bind_mobile_showed_ is still 0. startBindMobile then also needs the position
		// to match.
		AfterBean.BindingNumberPopup bindingNumberPopup = ApplicationBase.getAfterBean().getBinding_number_popup();
		if (bindingNumberPopup != null) {
			String key1 = CommonHelper.newBuilderOne("common_key_sip_bind_mobile_show_").append(UserConfig.getInstance().getUserId()).toString();
			if (PreferenceHelper.getInstance().getInt(key1) == 1) {   //继续让弹窗显示
				startBindMobile(activity, position, bindingNumberPopup);
			} else {
				String key2 = CommonHelper.newBuilderOne("common_key_bind_mobile_showed_").append(UserConfig.getInstance().getUserId()).toString();
				int showed = PreferenceHelper.getInstance().getInt(key2);
				if ("1".equals(bindingNumberPopup.getMobile_popup()) && showed == 0) {    //首次弹窗
					startBindMobile(activity, position, bindingNumberPopup);
				}
			}
		}
	}

	/**
	 * 前往绑定手机号页面
	 *
	 * @param activity
	 * @param position
	 * @param bindingNumberPopup
	 */
	private static void startBindMobile(Activity activity, String position, AfterBean.BindingNumberPopup bindingNumberPopup) {
		// Opens the page only when the caller's position equals the configured one; a null
		// position counts as "".
		String mPosition = StringUtils.emptyIfNull(position);
		if (mPosition.equals(bindingNumberPopup.getPosition())) {
			Intent mIntent = new Intent(activity, BindMobileActivity.class);
			mIntent.putExtra("KEY_BIND_MOBILE_TYPE", 1);    //通用弹窗
			activity.startActivity(mIntent);
		}
	}

	public static Bitmap cropSquare(Bitmap bitmap) {
		// Takes the top-left square whose side is min(width, height); 1080×1920 gives the
		// 1080×1080 square starting at (0, 0).
		int val = Math.min(bitmap.getWidth(), bitmap.getHeight());
		return Bitmap.createBitmap(bitmap, 0, 0, val, val, null, false);
	}

	/**
	 * 保存被屏蔽的userids
	 *
	 * @param maskIds
	 */
	public static void saveMaskUserIds(HashMap<String, Boolean> maskIds) {
		// Counterpart of getMaskUserIds, writing the same key; a null JSON string is stored as "".
		String maskIdsJson = new GsonParser().toJson(maskIds);
		AppCacheDao.getInstance().saveCacheJson("KEY_MASK_USERIDS", StringUtils.emptyIfNull(maskIdsJson));
	}

	public static boolean isWithinDays(long newTime, int daysThreshold) {
		// newTime is in seconds and is scaled to milliseconds. Example: daysThreshold 3 allows
		// 259,200,000 ms, and a time exactly at that limit still counts as within. Future times
		// count as within for any non-negative threshold.
		long now = System.currentTimeMillis();

		// 判断时间差是否在days天之内
		return (now - (newTime * 1000)) <= (long) daysThreshold * 24 * 60 * 60 * 1000;
	}

	/**
	 * 发送动态点赞引导消息
	 */
	public static void sendBlogGuideMessage(Activity activity, JSONObject opts, BlogEntity blogEntity, String rs) {
		// Goes on to showBlogGuideMessage only when opts has is_send_message equal to "1".
		if (opts != null) {
			if (opts.has("is_send_message")) {
				String sendMessage = opts.optString("is_send_message");
				if ("1".equals(sendMessage)) {
					showBlogGuideMessage(activity, blogEntity, rs);
				}
			}
		}
	}

	/**
	 * 发送动态点赞引导消息
	 */
	public static void showBlogGuideMessage(Activity activity, final BlogEntity blogEntity, final String rs) {
		// Does nothing when a conversation with the blog's author already exists or when the guide
		// feature or its popup config is off. Popup types other than "1" and "2" do nothing
		// either.
		if (activity == null || blogEntity == null) return;
		RecentMessage recentMessage = RecentMessageDao.getInstance(UserConfig.getInstance().getUserId()).getRecentMessage(CollectionUtils.nullToEmpty(blogEntity.getUserid()));
		//判断会话表中有无此人，有的话不发送消息
		if (recentMessage != null) return;
		//动态打招呼消息功能开启
		if (ApplicationBase.getAfterBean().getBlog_guide_message_conf() == null ||
				!"1".equals(ApplicationBase.getAfterBean().getBlog_guide_message_conf().getBlog_guide_message_enable())) {
			return;
		}
		if (ApplicationBase.getAfterBean().getBlog_guide_message_conf() == null ||
				ApplicationBase.getAfterBean().getBlog_guide_message_conf().getBlog_guide_message_popup_conf() == null) {
			return;
		}
		// Type "1" shows an info dialog until the user taps ok, which stores both the shown flag
		// and the send permission. After that, it sends only when the stored send setting is "1".
		if ("1".equals(ApplicationBase.getAfterBean().getBlog_guide_message_conf().getBlog_guide_message_popup_conf().getType())) {

			//已弹过窗时不再弹窗，按之前的选择结果决定是否发送消息
			if (!"1".equals(PreferenceHelper.getInstance().getString(CommonHelper.newBuilderOne("common_key_show_blog_message_type1_").append(UserConfig.getInstance().getUserId()).toString()))) {
				final BlogGuideMessageDialog dialog = new BlogGuideMessageDialog(activity);
				dialog.setConfig(ApplicationBase.getAfterBean().getBlog_guide_message_conf().getBlog_guide_message_popup_conf());
				dialog.setClickListener(new BlogGuideMessageDialog.OnClickListener<AfterBean.BlogGuideMessageConf.BlogGuideMessagePopupConfBean>() {
					@Override
					public void onClick(@Nullable View v, AfterBean.BlogGuideMessageConf.BlogGuideMessagePopupConfBean bean) {
						// Only the ok button reacts; other clicks leave the dialog open.
						if (v.getId() == R.id.tv_ok) {
							EventTracker.onEvent("DT_news_pop1_know");
							PreferenceHelper.getInstance().putString(CommonHelper.newBuilderOne("common_key_show_blog_message_type1_").append(UserConfig.getInstance().getUserId()).toString(), "1");
							PreferenceHelper preferenceHelper = PreferenceHelper.getInstance();
							CommonHelper.putUserPreference(CommonHelper.newBuilderOne("common_key_blog_send_msg_"), preferenceHelper, "1");
							sendBlogMessage(blogEntity, rs);
							dialog.dismiss();
						}
					}
				});
				dialog.show();
			} else if ("1".equals(PreferenceHelper.getInstance().getStringWithDefault(CommonHelper.newBuilderOne("common_key_blog_send_msg_").append(UserConfig.getInstance().getUserId()).toString(), "0"))) {
				sendBlogMessage(blogEntity, rs);
			}
		} else if ("2".equals(ApplicationBase.getAfterBean().getBlog_guide_message_conf().getBlog_guide_message_popup_conf().getType())) {

			// Type "2" asks agree or refuse for as long as the per-user no-tips flag is not "1".
			// Otherwise the stored send setting, "0" by default, decides whether to send.
			if (!"1".equals(PreferenceHelper.getInstance().getString(CommonHelper.newBuilderOne("common_key_show_blog_message_notips_type2_").append(UserConfig.getInstance().getUserId()).toString()))) {
				final BlogGuideAgreeDialog dialog = new BlogGuideAgreeDialog(activity);
				dialog.setConfig(ApplicationBase.getAfterBean().getBlog_guide_message_conf().getBlog_guide_message_popup_conf());
				dialog.setClickListener(new BlogGuideAgreeDialog.OnClickListener<AfterBean.BlogGuideMessageConf.BlogGuideMessagePopupConfBean>() {
					@Override
					public void onClick(@Nullable View v, AfterBean.BlogGuideMessageConf.BlogGuideMessagePopupConfBean bean) {
						int id = v.getId();
						// Cancel stores "0" and ok stores "1" in the per-user send setting; any
						// other id does nothing.
						if (id != R.id.tv_cancel) {
							if (id == R.id.tv_ok) {
								EventTracker.onEvent("DT_news_pop2_Agree");
								PreferenceHelper preferenceHelper = PreferenceHelper.getInstance();
								CommonHelper.putUserPreference(CommonHelper.newBuilderOne("common_key_blog_send_msg_"), preferenceHelper, "1"); //1=允许自动发送消息
								dialog.dismiss();
								sendBlogMessage(blogEntity, rs);
							}
						} else {
							EventTracker.onEvent("DT_news_pop2_Refuse");
							PreferenceHelper preferenceHelper = PreferenceHelper.getInstance();
							CommonHelper.putUserPreference(CommonHelper.newBuilderOne("common_key_blog_send_msg_"), preferenceHelper, "0"); //0=禁止自动发消息
							dialog.dismiss();
						}
					}
				});
				dialog.show();
			} else if ("1".equals(PreferenceHelper.getInstance().getStringWithDefault(CommonHelper.newBuilderOne("common_key_blog_send_msg_").append(UserConfig.getInstance().getUserId()).toString(), "0"))) {
				sendBlogMessage(blogEntity, rs);
			}
		}
	}

	/**
	 * 发送消息
	 *
	 * @param blogEntity
	 * @param rs
	 */
	public static void sendBlogMessage(BlogEntity blogEntity, String rs) {
		// Sends a blog guide chat message to the blog's author. The ext has type "1" with the blog
		// id, the first picture's thumb, and blog type "2" for video or "1" otherwise. rs "1"
		// means a like and picks the praise texts; any other rs picks the comment texts.
		if (blogEntity != null) {
			if (!CollectionUtils.isEmpty(blogEntity.getUserid())) {
				String otherUserid = blogEntity.getUserid();
				if (!"8000".equals(otherUserid)) {
					// Removes the author's cached user row, except for id "8000".
					UserDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")).removeUserById(otherUserid);
				}
			}
			UserExt userExt = new UserExt();
			userExt.setType("1");//动态
			UserExt.Blog blog = new UserExt.Blog();
			blog.setBlogId(CollectionUtils.nullToEmpty(blogEntity.getId()));

			if (CollectionUtils.isNotEmptyList(blogEntity.getPictures())) {
				BlogImageEntity b = (BlogImageEntity) blogEntity.getPictures().get(0);
				if (b != null) {
					blog.setImg(CollectionUtils.nullToEmpty(b.getThumb()));
				}
			}
			blog.setBlogType(StringUtils.isNotNullString(blogEntity.getVideo_url()) ? "2" : "1");

			String actionType;
			if ("1".equals(rs)) {
				actionType = "1";
				blog.setActionType(actionType);
			} else {
				actionType = "2";
				blog.setActionType(actionType);
			}

			// Body used when no guide content is configured.
			String text = "此条消息仅支持高版本查看，请升级版本";

			// getBlog_guide_message_conf() is read below without a null check, so it must be
			// non-null; showBlogGuideMessage checks this before calling.
			AfterBean.BlogGuideMessageConf.BlogGuideMessageContentBean blogGuideMessageContentBean = null;
			//设置消息内容
			if (ApplicationBase.getAfterBean().getBlog_guide_message_conf().getBlog_guide_message_content() != null) {
				blogGuideMessageContentBean = ApplicationBase.getAfterBean().getBlog_guide_message_conf().getBlog_guide_message_content();
				if ("1".equals(actionType)) {
					blog.setContent(blogGuideMessageContentBean.getPraise());
				} else {
					blog.setContent(blogGuideMessageContentBean.getComments());
				}
			}
			userExt.setBlog(blog);
			if ("1".equals(rs)) {   //点赞
				if (blogGuideMessageContentBean != null) {
					text = CollectionUtils.nullToEmpty(blogGuideMessageContentBean.getPraise_body());
				}
			} else {    //评论
				if (blogGuideMessageContentBean != null) {
					text = CollectionUtils.nullToEmpty(blogGuideMessageContentBean.getComments_body());
				}
			}

			String showName = CollectionUtils.nullToEmpty(blogEntity.getNickname());

			String otherUserid = CollectionUtils.nullToEmpty(blogEntity.getUserid());

			ChatMessage chatMessage = new ChatMessage();
			// The message id is the own user id followed by the current milliseconds.
			String id = UserConfig.getInstance().getUserId() + System.currentTimeMillis();
			chatMessage.setBody(CollectionUtils.nullToEmpty(text));//聊天内容
			chatMessage.setCreateTime(System.currentTimeMillis());//消息创建时间
			chatMessage.setMsgID(id);//以userID+系统时间
			chatMessage.setRoomID(CollectionUtils.nullToEmpty(""));
			chatMessage.setState(0);
			chatMessage.setCommType(7);
			chatMessage.setFromUserid(UserConfig.getInstance().getUserId());//自己的id
			chatMessage.setToUserid(CollectionUtils.nullToEmpty(otherUserid));
			chatMessage.setMsgSendType("send");//发出
			chatMessage.setShowName(CollectionUtils.nullToEmpty(showName));
			chatMessage.setLocalFileName("");
			chatMessage.setFileLength(0L);
			chatMessage.setUserExt(userExt);

			//设置消息发送默认状态
			if (!NetworkUtil.isNetworkAvailable(true)) {
				// With no network at creation, the state is 4 instead of 0.
				chatMessage.setState(4);
			}
			// Order: save the message, build and save its conversation entry with unread count 0,
			// send it as "LongText", then announce the conversation change.
			ChatMessageDao.getInstance(UserConfig.getInstance().getUserId()).save(chatMessage);
			RecentMessage recentMessage = toRecentMessage(chatMessage, false);
			RecentMessageDao.getInstance(UserConfig.getInstance().getUserId()).saveRecentMessage(recentMessage);
			DorrerelInterface.sendMessageByType("LongText", ChatMessageJson.buildClientMessage(chatMessage, "LongText", "1"), chatMessage.getToUserid());
			AppPrefs.notifyRecentMessageChanged(recentMessage);
		}
	}

	// ---------------------------------------------------------------- 其它调用方使用的名字

	/** Same as shouldAutoPlayVideo. */
	public static boolean isVideoAutoPlay() {
		return shouldAutoPlayVideo();
	}

	/** Same as loadNobilityBackground. */
	public static void setNobilityBackIcon(TextView textView, String nobilityLevel) {
		loadNobilityBackground(textView, nobilityLevel);
	}

	/** Same as loadNobilityIcon. */
	public static void setNobilityBackIcon(ImageView imageView, String nobilityLevel) {
		loadNobilityIcon(imageView, nobilityLevel);
	}

	/** Same as loadNobilityIcon. */
	public static void showNobility(ImageView imageView, String nobilityLevel) {
		loadNobilityIcon(imageView, nobilityLevel);
	}

	/** Same as loadNobilityIcon. */
	public static void loadImageUrl(ImageView imageView, String nobilityLevel) {
		loadNobilityIcon(imageView, nobilityLevel);
	}

	/**
	 * Same as setNameColor(defaultColor, textView, level); with an empty default colour (its callers' hidden
	 * literal) a level of 0 keeps the text's colour.
	 */
	public static void setRedIfNonZero(String defaultColor, TextView textView, String level) {
		// Example: default "" with level "0" leaves the colour unchanged, while default "" with
		// level "2" still turns red through setNameColor.
		if (TextUtils.isEmpty(defaultColor) && (TextUtils.isEmpty(level) || "0".equals(level))) {
			return;
		}
		setNameColor(defaultColor, textView, level);
	}

	/** Same as setNameColor(defaultColor, textView, level, minLevel); a minLevel that is no number counts as 0. */
	public static void setColorByCount(String defaultColor, TextView textView, String level, String minLevel) {
		// Example: minLevel "abc" becomes 0, so any level above 0 turns red.
		setNameColor(defaultColor, textView, level, StringUtils.parseIntOrZero(minLevel));
	}

	/** Same as setTabItemStyle. */
	public static void setTabStyle(CustomTabItem item, int colorRes, boolean selected) {
		setTabItemStyle(item, colorRes, selected);
	}

	/** Same as initTabItems. */
	public static void setupRankingTabs(Context context, CommonTitleView titleView, List list) {
		initTabItems(context, titleView, list);
	}

	/** Same as showAccostGift. */
	public static void showGiftAnimation(FragmentActivity activity, GiftView giftView, AccostInfo accostInfo) {
		showAccostGift(activity, giftView, accostInfo);
	}

	/** Same as addWatermark. */
	public static Bitmap createWatermarkBitmap(String inviteCode, Bitmap bitmap, String watermark) {
		return addWatermark(inviteCode, bitmap, watermark);
	}

	/** Same as showReportDialog. */
	public static void report(ReportParamsBean params) {
		showReportDialog(params);
	}

	/** Reports a sent accost to the server without waiting (AccostUtils.reportAccost). */
	public static void reportAsync(String userId, String giftId, String msgId, String type) {
		AccostUtils.reportAccost(userId, giftId, msgId, type);
	}

	/** Same as showRechargeDialog(activity, popupConf, checkFirstCharge, listener). */
	public static void showChargeDialog(FragmentActivity activity, String popupConf, boolean checkFirstCharge,
			BaseDialog.DialogListener listener) {
		showRechargeDialog(activity, popupConf, checkFirstCharge, listener);
	}

	/** Saves a friend's remark name in the current user's user table (UserDao.updateField). */
	public static void saveRemark(String userId, String remark) {
		UserDao.getInstance(ApplicationBase.getUserInfo().getUserid()).updateField(userId, remark);
	}

	/** Same as AppUtils.getDeviceId. */
	public static String getDeviceId() {
		return AppUtils.getDeviceId();
	}

	/** True when called again within the click guard time (ClickUtils.isFastClick). */
	public static boolean isFastClick() {
		return com.rensavio.obdario.commonlibrary.util.ClickUtils.isFastClick();
	}
}
