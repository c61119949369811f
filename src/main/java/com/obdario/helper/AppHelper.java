/*
 * Shared static helpers for the app. They parse JSON with option readers that tolerate null, wrap
 * app events in broadcast Intents with fixed extras, and save bitmaps. They also find the current
 * Activity or Application through reflection, and provide small close and hex utilities. The
 * user-info, avatar and follow methods call ApiClient, wait for its HttpResult, and report through
 * a ResultHolder, copying successes into local stores. Those stores are looked up by the "userid"
 * kept in SharePreferenceHelp, so they follow the logged-in account. The methods after the alias
 * marker mostly forward to the ones above under the names callers use.
 */
package com.obdario.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.log.Logger;
import com.rensavio.obdario.commonlibrary.util.ClickUtils;
import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.model.bean.SearchItemInfoBean;
import com.obdario.common.firstshow.SchemeRouter;
import com.obdario.control.util.ToastUtil;
import com.obdario.view.activity.MainTabActivity;
import com.obdario.chat.model.bean.SearchMsgItemInfoBean;
import com.obdario.common.util.StringUtils;
import com.obdario.control.callback.ResultHolder;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.tools.PinyinUtils;
import com.obdario.control.util.ImageSize2;
import com.obdario.control.util.ImageUtil;
import com.obdario.control.util.ResourceUtil;
import com.obdario.data.user.FriendDao;
import com.obdario.data.user.UserDao;
import com.obdario.broadcast.IntentActions;
import com.obdario.contact.cache.AlbumDbHelper;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.obdario.data.parser.JsonParser;
import com.obdario.user.model.UserInfo;
import com.ms.rensavio.R;
import com.dorrerel.tools.SharePreferenceHelp;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.zip.ZipFile;

import lib.download.core.apk.update.setting.DownloadSetting;
import lib.text.concat.helper.StringBuilderHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class AppHelper {
	
	public static PinyinUtils tools;
	
	/**
	 * 网络返回的字符串转换成JSONObject
	 * 解析失败时，returnEmptyJSONObjectwhenThrows为true返回空的JSONObject，否则返回null
	 * @param jsonStr
	 * @return JSONObject
	 */
	public static JSONObject parseJson(String jsonStr, boolean returnEmptyJSONObjectwhenThrows) {
		// Null or empty input skips parsing and goes straight to the fallback at the end.
		if(StringUtils.isNotNullString(jsonStr)) {
			try {
				// Text outside the first '{' and the last '}' is cut away, so "cb({\"a\":1});"
				// parses as {"a":1}. If there is no '}' after the '{', substring throws, the
				// exception is swallowed, and the untrimmed string is parsed instead.
				if(jsonStr.indexOf("{")>-1){
					jsonStr = jsonStr.substring(jsonStr.indexOf("{"), jsonStr.lastIndexOf("}")+1);
				}
			} catch (Exception e) {
			}
			try {
				return new JSONObject(jsonStr);
			} catch (Exception e) {
				AppLogs.logException(e);
			}
		}
		// The same fallback covers empty input and parse failure: an empty object when the flag is
		// true, otherwise null.
		return returnEmptyJSONObjectwhenThrows?new JSONObject():null;
	}
	
	public static void sendRefreshBroadcast(Context c) {
		Intent intent = new Intent(IntentActions.startBackgroundOnAction);
		c.sendBroadcast(intent);
	}
	
	public static String optStringValue(JSONObject obj, String option) {
		// The null fallback makes a missing key return null instead of the empty string that the
		// one-argument optString would give.
		return obj != null ? obj.optString(option, null) : null;
	}
	
	/**
	 * 检测是否存在SD卡
	 * @return
	 */
	public static boolean isExternalStorageMounted() {
		String storageState = Environment.getExternalStorageState();
		
		// Only the fully mounted state counts, so storage mounted read-only reports false.
		if (storageState.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		}
		return false;
	}
	
	public static void sendLoginWebBroadcast() {
		Intent intent = new Intent(IntentActions.loginWebAction);
		ApplicationBase.instance.sendBroadcast(intent);
	}
	
	public static void sendLoginWebSuccessBroadcast() {
		Intent intent = new Intent(IntentActions.loginWebSuccessAction);
		ApplicationBase.instance.sendBroadcast(intent);
	}
	
	public static void sendStartLiveBroadcast() {
		Intent intent = new Intent(IntentActions.startLiveAction);
		ApplicationBase.instance.sendBroadcast(intent);
	}
	
	public static void sendTaskEventBroadcast() {
		Intent intent = new Intent(IntentActions.goldCoinGotoLoginIICallNofince);
		// Uses the same action and event_tag as handleUpdate, but without the isNewApk extra,
		// which is how receivers can tell the two apart.
		intent.putExtra("event_tag", 8);
		ApplicationBase.instance.sendBroadcast(intent);
	}
	
	public static String getTaskUrl() {
		return StringBuilderHelper.appendAndBuild(StringBuilderHelper.newBuilder("http://activity."), "/task.php");
	}
	
	public static void sendContactBroadcast(String contact) {
		Intent intent = new Intent(IntentActions.userPopTipsAction);
		intent.putExtra("contact", contact);
		ApplicationBase.instance.sendBroadcast(intent);
	}
	
	public static JSONObject optJsonObjectValue(JSONObject obj, String option) {
		return obj != null ? obj.optJSONObject(option) : null;
	}
	
	public static ResultHolder loadUserInfo(String userid){
		ResultHolder holder = new ResultHolder(null,null);
		
		Logger.debugWithTag("UserLoginHelper","getUserInfo:"+userid);
		Logger.debugWithTag("UserLoginHelper","主线程:"+ClickUtils.isMainThread());
		
		// ApiClient returns after the request finishes, so this method blocks its calling thread;
		// the debug line above records whether that thread is the main one.
		HttpNet.HttpResult hr = ApiClient.getUserInfo(userid);
		
		// Both transport success and HTTP 200 are required. Any other outcome gets the generic
		// network message, as does a body that parses to null.
		if (hr.success && hr.code == 200) {
			
			String strResponseBody = hr.body;
			
			UserInfo info = new JsonParser().parseUserInfo(strResponseBody);
			if (info != null) {
				// errno 0 means the profile is usable. Any other errno passes the server's content
				// text back as the message.
				if(info.getErrno() == 0) {
					AppLogs.log(5,"Jordan",
							StringBuilderHelper.newBuilder("=insertUserInfo=")
							.append(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"))
							.toString());
					// The DAO is chosen by the logged-in user's id from preferences, not by the
					// requested userid, so the fetched profile is cached in the current account's
					// store before the holder is filled.
					UserDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance)
							.getStringValue("userid")).saveUser(info);
					holder.setSuccess(true);
					holder.setData(info);
				} else {
					holder.setSuccess(false);
					holder.setMessage(info.getContent());
				}
			} else {
				holder.setSuccess(false);
				holder.setMessage(ResourceUtil.getString(R.string.http_network_response));
			}
		} else {
			holder.setSuccess(false);
			holder.setMessage(ResourceUtil.getString(R.string.http_network_response));
		}
		return holder;
	}
	
	public static void sendListRefreshBroadcast() {
		ApplicationBase.instance.sendBroadcast(new Intent(IntentActions.getNewCommendAction));
	}
	
	public static List<SearchItemInfoBean> searchItems(String word, String search, int myLon) {
		return FriendDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance)
				.getStringValue("userid")).searchFriends(word, search, myLon);
	}
	
	public static List<SearchMsgItemInfoBean> searchMessages(String word) {
		return RecentMessageDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance)
				.getStringValue("userid")).searchRecentMessages(word);
	}
	
	public static long optLongValue(JSONObject obj, String key) {
		if (obj == null) {
			return 0l;
		}
		// Reading the value as a string first means both "123" and 123 yield 123. A missing key
		// gives "", which fails to parse, so the result is 0; "12.5" also ends as 0.
		String str = obj.optString(key);
		long longVal = 0l;
		try {
			longVal = Long.valueOf(str);
		} catch (NumberFormatException e) {
		}
		return longVal;
	}
	
	public static int updateSearchMessage(SearchMsgItemInfoBean item, String word, String friend) {
		return ChatMessageDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance)
				.getStringValue("userid")).fillSearchInfo(item, word, friend);
	}
	
	/**
	 * Save image from bitmap
	 *
	 * @param bitmap
	 * @param file_name
	 * @return
	 */
	public static boolean saveBitmap(Bitmap bitmap, String file_name, boolean isHead) {
		// A head image is written as-is at full JPEG quality. Any other bitmap becomes a small
		// rounded thumbnail saved as PNG. PNG is lossless, so the 85 quality value has no effect.
		boolean b = false;
		if (null != bitmap) {
			String fileName = MediaManager.getUserHeadPath(file_name, isHead);
			File f = null;
			FileOutputStream out = null;
			try {
				try {
					f = new File(fileName);
					if (isHead) {
						out = new FileOutputStream(f);
						b = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
					} else {
						out = new FileOutputStream(f);
						// Scaling happens only when both sides exceed 150. A 300x100 bitmap is
						// therefore kept at its size and only gets rounded corners.
						if (bitmap.getWidth() > 150 && bitmap.getHeight() > 150) {
							Bitmap returnBm = ImageUtil.fitBitmap(new ImageSize2(150, 150), bitmap);
							if (returnBm != null) {
								// The caller's bitmap is recycled once the fitted copy exists, so
								// the caller must not draw it after this call returns.
								if (!bitmap.isRecycled()) {
									bitmap.recycle();
								}
								bitmap = returnBm;
							}
						}
						bitmap = ImageUtil.toRoundedCorners(bitmap, 8f, false);
						b = bitmap.compress(Bitmap.CompressFormat.PNG, 85, out);
					}
				} catch (Exception e) {
					// A failed write deletes the partly written file, so no truncated image stays
					// at the head path.
					b = false;

					try {
						if (f != null && f.exists() && f.isFile()) {
							f.delete();
						}
					} catch (Exception ignored) {
					}

				}

			} finally {
				// The stream is closed here on success and on failure alike, after compress has
				// finished.
				if (out != null) {
					try {
						out.close();
						out = null;
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return b;
	}
	
	/**
	 * 发送礼物队列广播
	 *
	 * @param giftImageUrl
	 * @param number
	 * @param type
	 */
	public static void sendGiftBroadcast(String giftImageUrl, String number, int type) {
		Intent intent = new Intent(IntentActions.showGiftAnimationAction)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("gift_image_url", giftImageUrl)
				.putExtra("gift_number", number)
				.putExtra("type", type);
		// As an ordered broadcast it reaches receivers one at a time by priority, so a receiver
		// can stop it from going further.
		ApplicationBase.instance.sendOrderedBroadcast(intent, null);
	}
	
	/**
	 * 解析Json
	 * @param obj
	 * @param option
	 * @param defaultValue
	 * @return
	 */
	public static int optIntValue(JSONObject obj, String option, int defaultValue) {
		// optInt also converts numeric strings, so "5" yields 5; a missing key or a null object
		// gives defaultValue.
		return obj != null ? obj.optInt(option, defaultValue) : defaultValue;
	}
	
	public static void sendNotifyBroadcast(Context c) {
		Intent intent = new Intent(IntentActions.startBackgroundOffAction);
		c.sendBroadcast(intent);
	}
	
	public static boolean isTtPatchFile(DownloadSetting updateSettings, String fileType) {
		// A missing apk_update_handler_enable value counts as 1, so only an explicit other value
		// or a different MIME type returns false.
		return updateSettings != null && updateSettings.optInt("apk_update_handler_enable", 1) == 1
				&& "application/ttpatch".equals(fileType);
	}
	
	public static void sendAuthBroadcast(String accessToken, String openId, String unionid) {
		Intent intent = new Intent(IntentActions.userLevelLoginWxAction);
		intent.putExtra("token", accessToken);
		intent.putExtra("openid", openId);
		intent.putExtra("unionid", unionid);
		// Setting the package limits delivery to receivers inside this app.
		intent.setPackage(ApplicationBase.instance.getPackageName());
		ApplicationBase.instance.sendBroadcast(intent);
	}
	
	public static void sendErrorContactBroadcast(String friend, int event) {
		Intent intent = new Intent(IntentActions.closeMainTab);
		intent.putExtra("erronContact", friend);
		intent.putExtra("erronIndex", event);
		ApplicationBase.instance.sendBroadcast(intent);
	}
	
	public static void sendUserInfoBroadcast(Context c, UserInfo info) {
		if (info == null) {
			return;
		}
		Intent intent = new Intent(IntentActions.userInfoRefreshAction);
		intent.putExtra("userid", info.getUserid());
		intent.putExtra("avatar", info.getAvatar());
		intent.putExtra("nickname", info.getNickname());
		intent.putExtra("distance", info.getDistance());
		intent.putExtra("signtext", info.getSigntext());
		c.sendBroadcast(intent);
	}
	
	/**
	 * 广播回调
	 * @param body
	 * @param userid
	 * @param calledId
	 * @param time
	 */
	public static void sendSipMessageBroadcast(String body, String userid, String calledId, String time) {
		Intent intent = new Intent(IntentActions.sipMessageAction);
		intent.putExtra("sipMessage", body);
		intent.putExtra("from", userid);
		intent.putExtra("to", calledId);
		intent.putExtra("time", time);
		ApplicationBase.instance.sendBroadcast(intent);
	}
	
	public static ResultHolder uploadUserInfo(UserInfo info) {
		ResultHolder holder = new ResultHolder(Boolean.valueOf(false));
		
		HttpNet.HttpResult hr = ApiClient.uploadUserInfo(info);
			// Success here means HTTP 200 only; the parsed errno is not checked, and the server's
			// content is passed on as the message. On failure the raw response body becomes the
			// message.
			if (hr.success && hr.code == 200) {
				
				HttpNet.ServerResult result = HttpNet.ServerResult.parse(hr.body, 0);
				
				holder.setMessage(result.content);
				holder.setSuccess(true);
			} else {
				holder.setMessage(hr.body);
			}
		
		return holder;
	}
	
	public static ResultHolder uploadAvatar(String options, String pic, boolean stopFlag, String card) {
		ResultHolder holder = new ResultHolder(Boolean.valueOf(false));
		
		Bitmap bitmap = ImageUtil.decodeBitmapFile(pic);
		
		// The picture is decoded and saved locally before any request. If that save yields no
		// path, nothing is sent and the else branch at the end reports the failure.
		String avatarPath = AppPrefs.saveAvatar(bitmap, ApplicationBase.getUserLoginInfo().getUserid());
		HttpNet.HttpResult hr = null;
		
		if (avatarPath != null) {
			hr = ApiClient.updateAvatar(options, card);
			String avatar_id = "", avatar_large = "", content = "";
			
			// status starts at 1, so an empty 200 body counts as failure. A body without errno
			// gives -1.
			int status = 1;
			try {
				JSONObject jsonObject;
				if (hr.success && hr.code == 200) {
					String strResponseBody = hr.body;
					if (!com.obdario.control.util.StringUtils.isEmpty(strResponseBody)) {
						jsonObject = AppHelper.parseJson(strResponseBody, false);
						
						status = optIntValue(jsonObject, "errno", -1);
						content = optStringValue(jsonObject, "content");
						avatar_id = optStringValue(jsonObject, "avatar");
						avatar_large = optStringValue(jsonObject, "avatar_large");
					}
				} else {
					status = 1;
					content = ResourceUtil.getString(R.string.http_network_response);
				}
			} catch (Exception e) {
				AppLogs.logException(e);
			}
			// The array layout is [0] errno as text, [1] large avatar URL, [2] avatar id, [3]
			// server message. On success the whole array is returned as data.
			String[] userheadArr = {String.valueOf(status), avatar_large, avatar_id, content};
			boolean ok = false;
			// Success needs errno "0", a non-null large URL, and an avatar id that is not the
			// empty string.
			if ("0".equals(userheadArr[0]) && userheadArr[1] != null && !"".equals(userheadArr[2])) {
				ok = true;
			}
			if (ok) {
				// 保存名片刷新标记
				AppPrefs.putBoolean(ApplicationBase.userLoginInfo.getUserid() + "_card_refresh", true);
				String file_name = MediaManager.getFileName(userheadArr[2]);
				// This writes the 150-pixel rounded thumbnail and may recycle bitmap. The source
				// picture file is then moved to the head path, and the thumbnail is decoded back
				// for the caller only when stopFlag is set.
				boolean b = saveBitmap(bitmap, file_name, false);
				if (b) {
					File fat = new File(pic);
					File faths = new File(MediaManager.getUserHeadPath(file_name, true));
					fat.renameTo(faths);
					Bitmap bitmapFirght = BitmapFactory.decodeFile(MediaManager.getUserHeadPath(file_name, false));
					holder.setSuccess(true);
					holder.setData(userheadArr);
					if (stopFlag) {
						holder.setBitmap(bitmapFirght);
					}
				} else {
					holder.setSuccess(false);
					holder.setMessage("图片保存失败，请重试!");
					ImageUtil.recycleBitmap(null);
				}
			} else if ("313".equals(userheadArr[0])) {
				holder.setSuccess(false);
				try {
					if (!TextUtils.isEmpty(userheadArr[3])) {
						holder.setMessage(userheadArr[3]);
					} else {
						holder.setMessage("上传成功，等待后台审核");
					}
				} catch (Exception e) {
					holder.setMessage("上传成功，等待后台审核");
				}
			} else if (1001 == Integer
					.parseInt(userheadArr[0]) || 1002 == Integer.parseInt(userheadArr[0])
					|| 1003 == Integer.parseInt(userheadArr[0])) {
				holder.setSuccess(false);
				NetResult result = new NetResult(Integer.parseInt(userheadArr[0]), userheadArr[3]);
				holder.setAvatarPath(avatarPath);
				holder.setData(result);
			} else {
				holder.setSuccess(false);
				try {
					if (!TextUtils.isEmpty(userheadArr[3])) {
						holder.setMessage(userheadArr[3]);
					} else {
						holder.setMessage("图片保存失败，请重试!");
					}
				} catch (Exception e) {
					holder.setMessage("图片保存失败，请重试!");
				}
			}
			// Once the local avatar save succeeded, every branch ends here, deleting the source
			// picture and recycling the decoded bitmap.
			AppPrefs.deleteFile(pic);
			ImageUtil.recycleBitmap(bitmap);
		} else {
			holder.setMessage("头像文件保存失败，请重试");
			ImageUtil.recycleBitmap(bitmap);
		}
		return holder;
	}
	
	/**
	 * 提交操作，成功后更新本地记录
	 */
	public static ResultHolder updateFollowState(long class_type, long operate, long type, boolean followOperate, String currentKey) {
		ResultHolder holder = new ResultHolder(Boolean.valueOf(false));
		
		// Only transport success is checked before parsing. The holder is marked successful only
		// when the server errno is 0, and only then are local follow records changed.
		HttpNet.HttpResult hr = ApiClient.updateFollow(Long.valueOf(class_type), currentKey, followOperate);
		if (hr.success) {
			HttpNet.ServerResult result = HttpNet.ServerResult.parse(hr.body, 0);
			JSONObject jo = AppHelper.parseJson(result.content, false);
			try {
				// If content is itself JSON, its inner "content" field becomes the message. If
				// that field is missing, getString throws, the error is logged and no message is
				// set.
				holder.setMessage(jo != null ? jo.getString("content") : result.content);
			} catch (JSONException e) {
				e.printStackTrace();
				AppLogs.logException(e);
			}
			if (result.errno == 0) {
				if (followOperate) {
					// A follow with class_type -1 removes a field from the user store. Other class
					// types add an album follow, and an unfollow removes one for any class type.
					if (class_type == -1L) {
						UserDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance)
								.getStringValue("userid")).removeField(currentKey, String.valueOf(operate));
					} else {
						AlbumDbHelper.addFollow(class_type, operate,type);
					}
				} else {
					AlbumDbHelper.removeFollow(class_type, operate,type);
				}
				holder.setSuccess(true);
			}
		} else {
			holder.setMessage(hr.body);
		}
		return holder;
	}
	
	public static void sendCallStateBroadcast(int callState) {
		Intent intent = new Intent(IntentActions.callStateAction);
		intent.putExtra("callState", callState);
		ApplicationBase.instance.sendBroadcast(intent);
	}
	
	public static void sendChatMessageBroadcast(ChatMessage message) {
		Intent intent = new Intent(IntentActions.showFriendlyAnimationAddMessageAction)
				.putExtra("chat_message", message);
		ApplicationBase.instance.sendBroadcast(intent);
	}
	
	public static Intent createUserIntent(String userid, boolean show, String userNickname) {
		Intent data = new Intent();
		data.putExtra("userid", userid);
		data.putExtra("showDialog", show);
		data.putExtra("userNickname", userNickname);
		return data;
	}
	
	public static void sendBlogBroadcast(int type, int targetId, String currentKey) {
		Intent intent = new Intent(IntentActions.userInfoUserRegFansAndFocusOperate);
		intent.putExtra("event_tag", type);
		intent.putExtra("fans_focus_blog", targetId);
		intent.putExtra("blog_id", currentKey);
		ApplicationBase.instance.sendBroadcast(intent);
	}
	
	public static void sendResultBroadcast(int index, int result) {
		Intent intent = new Intent(IntentActions.showShareResultNotice);
		intent.putExtra("index", index);
		intent.putExtra("reslut", result);
		ApplicationBase.instance.sendBroadcast(intent);
	}
	
	/**
	 * 通过反射获取当前未暂停的Activity
	 */
	@SuppressLint("PrivateApi")
	public static Activity getCurrentActivity() {
		try {
			// The private mActivities map is read from ActivityThread. The first record whose
			// paused flag is false is returned, in the map's iteration order.
			Class activityThreadClass = Class.forName("android.app.ActivityThread");
			Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
			if(activityThread == null){
				int sdk_int = Build.VERSION.SDK_INT;
			}
			Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
			activitiesField.setAccessible(true);
			int sdk_int = Build.VERSION.SDK_INT;
			// Any failure along the reflection path, including a field of another type failing
			// this cast, is caught and ends in null.
			ArrayMap activities = (ArrayMap) activitiesField.get(activityThread);
			if (activities.size() < 1) {
				return null;
			}
			for (Object activityRecord : activities.values()) {
				Class activityRecordClass = activityRecord.getClass();
				Field pausedField = activityRecordClass.getDeclaredField("paused");
				pausedField.setAccessible(true);
				if (!pausedField.getBoolean(activityRecord)) {
					Field activityField = activityRecordClass.getDeclaredField("activity");
					activityField.setAccessible(true);
					Activity activity = (Activity) activityField.get(activityRecord);
					return activity;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static String bytesToHex(byte[] bytes) {
		if (bytes == null) {
			return null;
		}
		// Each byte becomes two lowercase digits, the high nibble first. For example -1 masks to
		// 255 and gives "ff", and {0x0A, 0x10} gives "0a10"; an empty array gives "".
		char[] hexChars = "0123456789abcdef".toCharArray();
		char[]chars=new char[2*bytes.length];

		int v;
		for (int j = 0; j < bytes.length; ++j) {
			// Masking with 0xFF stops negative bytes from sign-extending, so the shift by 4 stays
			// within 0 to 15.
			v = bytes[j] & 0xFF; // 将字节转换为整数
			chars[j*2]=hexChars[v >>> 4];
			chars[j*2 + 1] = hexChars[v & 0x0F];
		}
		
		return new String(chars);
	}
	
	public static void closeQuietly(Closeable c) {
		if (c == null) {
			return;
		}
		// Only IOException is swallowed; a runtime exception from close still reaches the caller.
		try {
			c.close();
		} catch (IOException ignored) {
		}
	}
	
	public static void closeZipQuietly(ZipFile c) {
		if (c == null) {
			return;
		}
		// Same behaviour as closeQuietly, taking a ZipFile argument.
		try {
			c.close();
		} catch (IOException ignored) {
		}
	}
	
	/**
	 * 通过反射获取当前Application
	 */
	@SuppressLint("PrivateApi")
	public static Application getCurrentApplication() {
		Application app = null;
		try {
			Class atClass = Class.forName("android.app.ActivityThread");
			Method method = atClass.getMethod("currentApplication");
			// Any Throwable, including a missing class or method, leaves app as null.
			app = (Application) method.invoke(null, (Object[]) null);
		} catch (Throwable e) {
		}
		return app;
	}

	// ------------------------------------------------------------------ names the callers use

	public static String getString(JSONObject obj, String option) {
		// Methods from here on mostly forward their arguments unchanged to the helpers above under
		// the names callers use.
		return optStringValue(obj, option);
	}

	public static int getInt(JSONObject obj, String option, int defaultValue) {
		return optIntValue(obj, option, defaultValue);
	}

	public static List<SearchItemInfoBean> searchContacts(String word, String search, int myLon) {
		return searchItems(word, search, myLon);
	}

	public static int getMsgCountByField(SearchMsgItemInfoBean item, String word, String friend) {
		return updateSearchMessage(item, word, friend);
	}

	public static ResultHolder submitUserInfo(UserInfo info) {
		return uploadUserInfo(info);
	}

	public static void handleWxToken(String accessToken, String openId, String unionid) {
		sendAuthBroadcast(accessToken, openId, unionid);
	}

	public static void showGiftAnimation(String giftImageUrl, String number, int type) {
		sendGiftBroadcast(giftImageUrl, number, type);
	}

	/** Share and WeChat results: index 1 is a share, result 1 success and 0 cancel or failure. */
	public static void notifyResult(int index, int result) {
		sendResultBroadcast(index, result);
	}

	/** The server ended the session: the main screen shows content and logs out (code as erronIndex). */
	public static void notifyLoginOut(String content, int code) {
		// content travels in the "erronContact" extra of the closeMainTab action, and code travels
		// as "erronIndex".
		sendErrorContactBroadcast(content, code);
	}

	/** A share or WeChat step finished: the live room waiting on it starts. */
	public static void sendStatusBroadcast() {
		// onWxCallback reaches this through one more delegation, so both send the same
		// startLiveAction broadcast.
		sendStartLiveBroadcast();
	}

	public static void onWxCallback() {
		sendStatusBroadcast();
	}

	public static void onLoginSuccess() {
		sendLoginWebSuccessBroadcast();
	}

	public static void onAppForeground(Context c) {
		// Foreground sends startBackgroundOffAction and background sends startBackgroundOnAction,
		// both through the caller's context rather than ApplicationBase.
		sendNotifyBroadcast(c);
	}

	public static void onAppBackground(Context c) {
		sendRefreshBroadcast(c);
	}

	/** A newer version is out (Upgrade.update 1 or 2): the same notice HttpNet sends after an upgrade check. */
	public static void handleUpdate() {
		Intent intent = new Intent(IntentActions.goldCoinGotoLoginIICallNofince);
		intent.putExtra("event_tag", 8);
		// isNewApk is the only extra that separates this broadcast from sendTaskEventBroadcast.
		intent.putExtra("isNewApk", true);
		ApplicationBase.instance.sendBroadcast(intent);
	}

	/** A call could not be made (timeout, callee busy): tells the user why. */
	public static void notifyCallEnd(String message) {
		ToastUtil.showToast(message);
	}

	public static void handleUrl(String url, Context context) {
		SchemeRouter.handleUrl(url, context);
	}

	public static Intent getUserPhotoData(String userid, boolean show, String userNickname) {
		return createUserIntent(userid, show, userNickname);
	}

	/**
	 * Opens the main screen; clearTop drops the screens above it, finish closes the caller.
	 */
	public static void gotoHomePage(Activity activity, boolean clearTop, boolean finish) {
		Intent intent = new Intent(activity, MainTabActivity.class);
		if (clearTop) {
			// CLEAR_TOP removes the screens above an existing main screen. Adding SINGLE_TOP makes
			// Android reuse that instance and call onNewIntent instead of recreating it.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		}
		activity.startActivity(intent);
		// finish runs after startActivity has been called, so the calling screen leaves the back
		// stack and the main screen comes up next.
		if (finish) {
			activity.finish();
		}
	}
}
