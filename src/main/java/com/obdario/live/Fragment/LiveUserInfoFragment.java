/*
 * Shows a profile card for one user inside a live room. The arguments give a role string, the
 * shown user, the room's playerId and the room; onCreateView picks which action buttons appear
 * from the role and from whether the shown user is the signed-in user or the player. The card is
 * filled first from a preferences cache keyed by the user id, then from a GetLBTask whose answer
 * comes back to onResult with id 100, is cached again and is parsed by parseLiveUserInfo. Follow
 * and unfollow use two tasks answering with ids 101 and 102; each updates followState, the local
 * follow record and the button, then broadcasts the change. Several buttons are only forwarded as
 * numeric codes to the EventCallback from setActionListener, so they do nothing until that
 * callback is set.
 */
package com.obdario.live.Fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.text.CommonUtils;
import com.google.android.gms.common.internal.AppPrefs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.broadcast.DisplayOptions;
import com.obdario.broadcast.IntentActions;
import com.obdario.callback.DataCallback;
import com.obdario.common.AppSettings;
import com.obdario.common.ImageLoaderHelper;
import com.obdario.common.entity.ReportParamsBean;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.ResourceUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.blacklist.dao.UserInfoFacade;
import com.obdario.data.parser.JsonParser;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.toast.CustomToast;
import com.obdario.live.car.CarStoreActivity;
import com.obdario.live.entity.LiveUsersEntity;
import com.obdario.live.entity.WealthGrade;
import com.obdario.more.entity.VipImage;
import com.obdario.nearby.asynctask.FocusAsyncTask;
import com.obdario.nearby.asynctask.FollowStateAsyncTask;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.task2.GetLBTask;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.json.JSONObject;

public class LiveUserInfoFragment extends BaseFragment implements AdapterView.OnItemClickListener,DataCallback{

	public static boolean isFragmentVisible;

	private View rootView;
	private FrameLayout liveInfoTotalLayout,liveInfoLayout;

	private TextView reportView;// 举报
	private ImageView closeView;
	private LinearLayout buttonLayout;

	private ImageView levelImage;//等级
	private ImageView tuhaoImage;//土豪
	private ImageView goldImage;//金光
	private ImageView watchImage; //偷窥
	private ImageView xingguangImage;//星光
	private ImageView nobleImage;

	/**
	 * Read from the "Role" argument. Only the exact values "10", "0", "1" and "20" change button
	 * visibility in onCreateView; any other value leaves the layout's own defaults.
	 */
	private String role = "";

	private RelativeLayout sexLayout;
	private TextView nameView;//昵称
	private TextView ageView;//年龄
	private TextView idView;//ID
	private TextView signView;//签名

	private TextView infoView;
	private TextView atView;
	private TextView warnView;
	private TextView followView;
	private TextView outView;
	private TextView forbiddenView;
	private TextView giftView;

	private TextView managerView;

	private ImageView infoIcon;
	private ImageView managerIcon;
	private ImageView atIcon;
	private ImageView warnIcon;
	private ImageView forbiddenIcon;
	private ImageView outIcon;
	private ImageView giftIcon;
	private ImageView headerImage;
	private ImageView carImage;//坐骑

	private TextView fansView,tuhaoView,charmView,xingguangView;

	private EventCallback actionListener;
	/**
	 * Stays null until a cached or fresh response parses. The click handlers check it before
	 * reading the avatar, nickname, watch user or control value.
	 */
	private LiveUsersEntity user = null;
	private String userId = "";
	private String playerId = "";
	private String roomId = "";
	private DisplayImageOptions avatarOptions = null;
	private DisplayImageOptions carOptions = null;

	private WealthGrade wealthGrade;

	//关注记录
	private UserInfoFacade followRecordStore = null;
	private SimpleDateFormat dateFormat = null;
	/**
	 * Empty until a response or follow result sets it. A tap on the follow button unfollows when
	 * this is non-empty and not "0"; otherwise it follows.
	 */
	private String followState = "";

	//VIP图标
	private Map<String, VipImage> vipImages = null;
	/**
	 * Loaded with vipImages in onCreate; parseLiveUserInfo only tests it for null.
	 */
	private Map<String, Map<String, VipImage>> nestedVipImages = null;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() must return a bundle, because each getString below is called on it
		// directly and a null bundle throws NullPointerException.
		Bundle bundle = getArguments();
		role = bundle.getString("Role");
		userId = bundle.getString("liveUserId");
		playerId = bundle.getString("livePlayerid");
		roomId = bundle.getString("liveRoomid");
		JsonParser jsonParser = new JsonParser();
		vipImages = jsonParser.getVipImageMap();
		wealthGrade = new WealthGrade();
		nestedVipImages = jsonParser.getNestedVipImageMap();
		if (avatarOptions == null) {
			// Avatar images decode as RGB_565 and are scaled EXACTLY to the view. The car options,
			// also used for the xingguang icon, share the EXACTLY scale type.
			avatarOptions = CommonUtils.withDisplayer(CommonUtils.withBitmapCache(new DisplayImageOptions.Builder(), Bitmap.Config.RGB_565, true, true))
					.imageScaleType(ImageScaleType.EXACTLY).build();
		}
		if (carOptions == null) {
			carOptions = CommonUtils.cacheOptions(true, true).imageScaleType(ImageScaleType.EXACTLY).build();
		}

		if (followRecordStore == null) {
			followRecordStore = new UserInfoFacade();
		}
		if (dateFormat == null) {
			// Gives the timestamp stored with each follow or unfollow record, in the device's
			// default locale and time zone.
			dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view itself.
		rootView = inflater.inflate(R.layout.fragment_live_userinfo, container, false);

		liveInfoTotalLayout = (FrameLayout) rootView.findViewById(R.id.layout_live_info_total);
		liveInfoLayout = (FrameLayout) rootView.findViewById(R.id.layout_live_info);
		reportView = (TextView) rootView.findViewById(R.id.tv_info_report);
		closeView = (ImageView) rootView.findViewById(R.id.tv_info_close);
		buttonLayout = (LinearLayout) rootView.findViewById(R.id.layout_btn_total);
		sexLayout = (RelativeLayout) rootView.findViewById(R.id.ll_user_sex);
		nameView = (TextView) rootView.findViewById(R.id.tv_name);
		// Name and id keep their space but stay hidden until parseLiveUserInfo has a non-empty
		// nickname or username to show.
		nameView.setVisibility(View.INVISIBLE);
		ageView = (TextView) rootView.findViewById(R.id.tv_user_age);
		idView = (TextView) rootView.findViewById(R.id.tv_id);
		idView.setVisibility(View.INVISIBLE);
		signView = (TextView) rootView.findViewById(R.id.tv_info_sign);
		managerView = (TextView) rootView.findViewById(R.id.tv_info_manager);

		infoView = (TextView) rootView.findViewById(R.id.tv_info_info);
		atView = (TextView) rootView.findViewById(R.id.tv_info_at);
		warnView = (TextView) rootView.findViewById(R.id.tv_info_warn);
		followView = (TextView) rootView.findViewById(R.id.tv_info_follow);
		outView = (TextView) rootView.findViewById(R.id.tv_info_out);
		giftView = (TextView) rootView.findViewById(R.id.tv_info_gift);
		forbiddenView = (TextView) rootView.findViewById(R.id.tv_info_forbidden);

		managerIcon = (ImageView) rootView.findViewById(R.id.img_info_manager);
		infoIcon = (ImageView) rootView.findViewById(R.id.img_info_info);
		atIcon = (ImageView) rootView.findViewById(R.id.img_info_at);


		headerImage = (ImageView) rootView.findViewById(R.id.live_info_header);
		watchImage = (ImageView) rootView.findViewById(R.id.live_info_header_watch);
		carImage = (ImageView) rootView.findViewById(R.id.live_info_header_car);
		levelImage = (ImageView) rootView.findViewById(R.id.img_level);
		tuhaoImage = (ImageView) rootView.findViewById(R.id.img_tuhao);
		goldImage = (ImageView) rootView.findViewById(R.id.img_glod);
		xingguangImage = (ImageView) rootView.findViewById(R.id.img_xinguang_level);
		warnIcon = (ImageView) rootView.findViewById(R.id.img_info_warn);
		forbiddenIcon = (ImageView) rootView.findViewById(R.id.img_info_forbidden);
		outIcon = (ImageView) rootView.findViewById(R.id.img_info_out);
		giftIcon = (ImageView) rootView.findViewById(R.id.img_info_gift);
		nobleImage = (ImageView) rootView.findViewById(R.id.live_info_noble);

		fansView = (TextView) rootView.findViewById(R.id.tv_fensi);
		tuhaoView = (TextView) rootView.findViewById(R.id.tv_tuhao);
		charmView = (TextView) rootView.findViewById(R.id.tv_meili);
		xingguangView = (TextView) rootView.findViewById(R.id.tv_xingguang);
		// Every clickable view shares one listener, which dispatches on the view id.
		headerImage.setOnClickListener(clickListener);
		watchImage.setOnClickListener(clickListener);
		carImage.setOnClickListener(clickListener);

		liveInfoLayout.setOnClickListener(clickListener);
		liveInfoTotalLayout.setOnClickListener(clickListener);
		atView.setOnClickListener(clickListener);
		reportView.setOnClickListener(clickListener);
		closeView.setOnClickListener(clickListener);
		infoView.setOnClickListener(clickListener);
		warnView.setOnClickListener(clickListener);
		followView.setOnClickListener(clickListener);
		outView.setOnClickListener(clickListener);
		forbiddenView.setOnClickListener(clickListener);
		managerView.setOnClickListener(clickListener);
		giftView.setOnClickListener(clickListener);

		if (StringUtils.isNotEmpty(role)) {
			// With role "10" the report view is hidden. If the shown user is the signed-in user,
			// the whole button row is hidden. Otherwise follow, manager and at are shown, and
			// info, warn, out and forbidden are removed.
			if ("10".equals(role)) {
				reportView.setVisibility(View.INVISIBLE);
				if (StringUtils.isNotEmpty(userId)&&CommonUtils.isCurrentUser(userId)) {
					buttonLayout.setVisibility(View.INVISIBLE);
				} else {
					infoView.setVisibility(View.GONE);
					warnView.setVisibility(View.GONE);
					followView.setVisibility(View.VISIBLE);
					outView.setVisibility(View.GONE);
					outIcon.setVisibility(View.GONE);
					managerView.setVisibility(View.VISIBLE);
					managerIcon.setVisibility(View.VISIBLE);
					forbiddenView.setVisibility(View.GONE);
					atView.setVisibility(View.VISIBLE);
					atIcon.setVisibility(View.VISIBLE);
					reportView.setClickable(false);
				}
			} else if ("0".equals(role)) {
				if (StringUtils.isNotEmpty(userId)&&CommonUtils.isCurrentUser(userId)) {
					infoView.setVisibility(View.VISIBLE);
					warnView.setVisibility(View.GONE);
					followView.setVisibility(View.GONE);
					outView.setVisibility(View.GONE);
					outIcon.setVisibility(View.GONE);
					forbiddenView.setVisibility(View.GONE);
					atView.setVisibility(View.GONE);
					atIcon.setVisibility(View.GONE);
				} else {
					infoView.setVisibility(View.VISIBLE);
					warnView.setVisibility(View.GONE);
					followView.setVisibility(View.VISIBLE);
					outView.setVisibility(View.GONE);
					outIcon.setVisibility(View.GONE);
					forbiddenView.setVisibility(View.GONE);
					// The gift button replaces at only when the shown user is the room's player.
					// For example, userId "5" and playerId "5" give gift visible and at gone;
					// playerId "6" gives the reverse.
					if (StringUtils.isNotEmpty(userId)&&StringUtils.isNotEmpty(playerId)&&playerId.equals(userId)){
						giftIcon.setVisibility(View.VISIBLE);
						giftView.setVisibility(View.VISIBLE);
						atView.setVisibility(View.GONE);
						atIcon.setVisibility(View.GONE);
					}else {
						atView.setVisibility(View.VISIBLE);
						atIcon.setVisibility(View.VISIBLE);
						giftIcon.setVisibility(View.GONE);
						giftView.setVisibility(View.GONE);
					}
				}
			} else if ("1".equals(role)) {
				if (StringUtils.isNotEmpty(userId)&&CommonUtils.isCurrentUser(userId)) {
					buttonLayout.setVisibility(View.INVISIBLE);
				} else {
					infoView.setVisibility(View.GONE);
					infoIcon.setVisibility(View.GONE);
					warnView.setVisibility(View.VISIBLE);
					warnIcon.setVisibility(View.VISIBLE);
					followView.setVisibility(View.VISIBLE);
					if (StringUtils.isNotEmpty(userId)&&StringUtils.isNotEmpty(playerId)&&playerId.equals(userId)){
						forbiddenView.setVisibility(View.VISIBLE);
						forbiddenIcon.setVisibility(View.VISIBLE);
						outView.setVisibility(View.GONE);
						outIcon.setVisibility(View.GONE);
					}else {
						forbiddenView.setVisibility(View.GONE);
						forbiddenIcon.setVisibility(View.GONE);
						outView.setVisibility(View.VISIBLE);
						outIcon.setVisibility(View.VISIBLE);
					}
				}

			} else if ("20".equals(role)) {
				if (StringUtils.isNotEmpty(userId)&&CommonUtils.isCurrentUser(userId)) {
					buttonLayout.setVisibility(View.INVISIBLE);
				} else {
					infoView.setVisibility(View.VISIBLE);
					infoIcon.setVisibility(View.VISIBLE);
					warnView.setVisibility(View.GONE);
					warnIcon.setVisibility(View.GONE);
					followView.setVisibility(View.GONE);
					outView.setVisibility(View.VISIBLE);
					forbiddenView.setVisibility(View.GONE);
					forbiddenIcon.setVisibility(View.GONE);
					atView.setVisibility(View.VISIBLE);
				}
			}
		}

		// 先展示本地缓存的用户信息
		if (StringUtils.isNotEmpty(userId)) {
			String cacheContent = AppPrefs.getString(CommonUtils.newStringBuilder("LIVE_USERINFO").append(userId).toString(), "");
			if (StringUtils.isNotEmpty(cacheContent)) {
				parseLiveUserInfo(cacheContent);
			}
		}

		// Passes this fragment as the DataCallback; the answer arrives in onResult under request
		// id 100, with the user id and room id as parameters.
		GetLBTask getLBTask = new GetLBTask(this,100);
		getLBTask.executeTask(new String[]{userId,roomId});

		return rootView;
	}

	/**
	 * The result arrives in onResult as request 101, which reads "errno" and "isfollowed" from the
	 * map.
	 */
	private void followUser() {
		FollowStateAsyncTask followTask = new FollowStateAsyncTask(this,101);
		followTask.executeTask(new String[]{userId});
	}

	/**
	 * The result arrives in onResult as request 102, which reads a Boolean "suc" from the map.
	 */
	private void unfollowUser() {
		FocusAsyncTask focusAsyncTask = new FocusAsyncTask(this,102);
		focusAsyncTask.executeTask(new String[]{String.valueOf(userId)});
	}

	public void reportUser() {
		// Does nothing once the fragment is detached, because ReportParamsBean needs the activity.
		if (getActivity() == null) return;
		ReportParamsBean reportParamsBean = new ReportParamsBean(getActivity());
		reportParamsBean.setReportScene("live");
		reportParamsBean.setUserid(StringUtils.nullToEmpty(userId));
		reportParamsBean.setRoomId(StringUtils.nullToEmpty(roomId));
		// This is the CommonUtils in com.obdario.common.util, not the app.text CommonUtils
		// imported at the top.
		com.obdario.common.util.CommonUtils.report(reportParamsBean);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	//AdapterView.OnItemClickListener
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	/**
	 * True only when some user is signed in with a non-empty id and the given id is that user. The
	 * click handler passes playerId, so the player's own taps on the avatar, watch, car and info
	 * views are ignored.
	 */
	private boolean isLoggedInUser(String userId){
		if (ApplicationBase.getUserInfo() != null && StringUtils.isNotEmpty(ApplicationBase.getUserInfo().getUserid())
				&& StringUtils.isNotEmpty(userId) && CommonUtils.isCurrentUser(userId)) {
			return true;
		}else {
			return false;
		}
	}

	View.OnClickListener clickListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			Intent intent = null;
			switch (v.getId()) {
				case R.id.live_info_header://用户头像
					// Returns before building an intent when the signed-in user is the room's
					// player, so that viewer opens nothing from the avatar.
					if (isLoggedInUser(playerId)) {
						return;
					}
					intent = new Intent(getActivity(), UserInfoDetailActivity.class);
					intent.putExtra("comefrom", "live");
					intent.putExtra("userid", userId);
					// The avatar extra is added only when a response has parsed; before that the
					// detail screen gets just the source, the user id and indexFrom 11.
					intent.putExtra("indexFrom", 11);
					if (user != null) {
						intent.putExtra("KEY_USERINFODETAIL_AVATAR", StringUtils.nullToEmpty(user.getAvatar()));
					}
					startActivity(intent);
					break;

				case R.id.live_info_header_watch://偷窥对象头像
					if (isLoggedInUser(playerId)) {
						return;
					}
					// Opens a profile only when the parsed user carries a non-empty watch user id;
					// otherwise the tap does nothing.
					if (user!=null&&StringUtils.isNotEmpty(user.getWatchuserid())){
						intent = new Intent(getActivity(), UserInfoDetailActivity.class);
						intent.putExtra("comefrom", "live");
						intent.putExtra("userid", user.getWatchuserid());

						if (user != null) {
							intent.putExtra("KEY_USERINFODETAIL_AVATAR", StringUtils.nullToEmpty(user.getAvatar()));
						}
						startActivity(intent);
					}
					break;

				case R.id.live_info_header_car://坐骑
					if (isLoggedInUser(playerId)) {
						return;
					}
					intent = new Intent(getActivity(), CarStoreActivity.class);
					startActivity(intent);
					break;

				// Tapping outside the card sends the same closeNoticeAction broadcast with index
				// 12 as the close button.
				case R.id.layout_live_info_total://直播信息
					intent = new Intent(IntentActions.closeNoticeAction);
					intent.putExtra("index",12);
					ApplicationBase.instance.sendBroadcast(intent);
					break;
				case R.id.tv_info_close://关闭按钮
					intent = new Intent(IntentActions.closeNoticeAction);
					intent.putExtra("index",12);
					ApplicationBase.instance.sendBroadcast(intent);
					break;

				// Being clickable, the inner card takes taps on itself, so they do not reach the
				// outer layout's close handling.
				case R.id.layout_live_info://直播信息
					break;
				case R.id.tv_info_warn://警告
					// Codes 110, 111, 112, 113, 116 and 203 are only passed to the callback, and
					// the caller decides what they do.
					if (actionListener != null) {
						actionListener.onEventDetail(110, userId, 0, 0);
					}
					break;

				case R.id.tv_info_follow://设置关注
					// On the signed-in user's own card the follow button only broadcasts
					// closeNoticeAction, without the index extra, and returns before any follow
					// request.
					if (StringUtils.isNotEmpty(userId) && ApplicationBase.getUserInfo() != null
							&& StringUtils.isNotEmpty(ApplicationBase.getUserInfo().getUserid())
							&&CommonUtils.isCurrentUser(userId)) {
						Intent intent1 = new Intent(IntentActions.closeNoticeAction);
						ApplicationBase.instance.sendBroadcast(intent1);
						return;
					}
					if (StringUtils.isNotEmpty(followState) && !"0".equals(followState)) {
						unfollowUser();
					} else {
						followUser();
					}
					break;

				case R.id.tv_info_out://踢出直播间
					if (actionListener != null) {
						// The nickname is sent as an empty string when no response has parsed yet.
						actionListener.onEventDetail(111, userId,user!=null? user.getNickname():"", 0);
					}
					break;

				case R.id.tv_info_forbidden://开启禁言
					if (actionListener != null) {
						actionListener.onEventDetail(112, userId, 0, 0);
					}
					break;

				case R.id.tv_info_at://@对方
					// At needs both the callback and a parsed user, and passes the whole user
					// object. If either is missing, a short toast is shown.
					if (actionListener != null&&user!=null) {
						actionListener.onEventDetail(113, user, 0, 0);
					}else {
						CustomToast.showToast(getActivity(), "对象为空", 3);
					}
					break;

				case R.id.tv_info_gift://给礼物
					if (actionListener != null) {
						actionListener.onEventDetail(203, userId, null, 0);
					}
					break;

				case R.id.tv_info_info://个人信息
					if (isLoggedInUser(playerId)) {
						return;
					}
					intent = new Intent(getActivity(), UserInfoDetailActivity.class);
					intent.putExtra("comefrom", "live");
					intent.putExtra("userid", userId);
					intent.putExtra("indexFrom", 11);

					if (user != null) {
						intent.putExtra("KEY_USERINFODETAIL_AVATAR", StringUtils.nullToEmpty(user.getAvatar()));
					}
					// Goes through getActivity(), so it assumes the fragment is still attached
					// when tapped.
					getActivity().startActivity(intent);
					break;

				case R.id.tv_info_manager://开启/关闭管理员
					if (actionListener != null) {
						// The third argument is the user's iscontrol value, or an empty string
						// when no user has parsed or the value is empty.
						actionListener.onEventDetail(116, userId, user!=null&&StringUtils.isNotEmpty(user.getIscontrol())? user.getIscontrol():"", 0);
					}
					break;

				case R.id.tv_info_report://举报
					reportUser();
					break;

				default:
					break;
			}

		}
	};

	/**
	 *  注册回调接口
	 */
	public void setActionListener(EventCallback actionListener) {
		this.actionListener = actionListener;
	}

	@Override
	public void onResult(int requestId, Map<String, Object> map) {
		boolean suc = false;
		String errno = "";
		String resultStr = "";
		// Any non-empty response is cached before parsing, including one whose errno is not "0",
		// so a stored error shows its toast again the next time the card opens.
		if (requestId == 100) {
			resultStr = (String) map.get("resultStr");
			if (StringUtils.isNotEmpty(resultStr)) {
				if (StringUtils.isNotEmpty(userId)) {
					AppPrefs.putString(CommonUtils.newStringBuilder("LIVE_USERINFO").append(userId).toString(), resultStr);
				}
				this.parseLiveUserInfo(resultStr);
			}
		} else if (requestId == 101) {
			errno = (String) map.get("errno");
			// Applies only when errno is exactly "0" and isfollowed is non-empty. In that case
			// followState takes the returned value, the record and the label change, and a
			// broadcast with focus true is sent.
			if (StringUtils.isNotEmpty(errno) && "0".equals(errno)) {
				String isfollowed = (String) map.get("isfollowed");
				if (StringUtils.isNotEmpty(isfollowed)) {
					followState = isfollowed;
					if (followRecordStore != null) {
						followRecordStore.updateFollow(userId, isfollowed, dateFormat.format(new Date()));
					}
					if (followView != null) {
						followView.setText("已关注");
						// The colour string is ARGB, fully opaque black.
						followView.setTextColor(Color.parseColor("#ff000000"));
					}

					Intent intent = new Intent(IntentActions.liveFocusCancelFocus);
					intent.putExtra("focus",true);
					ApplicationBase.instance.sendBroadcast(intent);

				}
			}
		} else if (requestId == 102) {
			// The task must put a Boolean under "suc", since unboxing a missing value throws
			// NullPointerException.
			suc = (Boolean) map.get("suc");
			if (suc) {
				if (followRecordStore != null) {
					followRecordStore.updateUnfollow(userId, "0", dateFormat.format(new Date()));
				}
				if (followView != null) {
					followView.setText("关注");
				}
				followView.setTextColor(ResourceUtils.getAppColor(R.color.skin_Default_Color));
				// Setting followState to "0" makes the next tap on the follow button send a follow
				// request again.
				followState = "0";

				Intent intent = new Intent(IntentActions.liveFocusCancelFocus);
				intent.putExtra("focus",false);
				ApplicationBase.instance.sendBroadcast(intent);

			}
		}
	}

	@Override
	public void onPanelVisibilityChanged(boolean visible) {
	}

	@Override
	public void onPanelHidden() {
	}

	/**
	 * Shared by the cache path in onCreateView and the network path in onResult. Both must pass a
	 * JSON object with "errno", and "data" on success, or "content" on error.
	 */
	private void parseLiveUserInfo(String resultStr) {
		if (StringUtils.isNotEmpty(resultStr)) {
			JSONObject json = AppPrefs.parseJsonObject(resultStr,false);
			if (json != null) {
				// optString returns "" for a missing key, so a response without errno takes the
				// error branch.
				String errno = json.optString("errno");
				String content = json.optString("content");

				if (!StringUtils.isEmpty(errno) && "0".equals(errno)) {
					JSONObject data = json.optJSONObject("data");
					if (data != null) {
						Gson gson = ImageLoaderHelper.gson;
						// Maps the whole data object onto LiveUsersEntity through the shared Gson
						// instance from ImageLoaderHelper.
						this.user = (LiveUsersEntity) gson.fromJson(data.toString(), (new TypeToken<LiveUsersEntity>() {}).getType());
						if (user != null) {
							if (StringUtils.isNotEmpty(user.getAvatar())) {
								ImageLoader.getInstance().displayImage(user.getAvatar(), headerImage, avatarOptions);
							}

							// The watch avatar is shown only when the response has one; otherwise
							// it is removed, and the watch click then has nothing to tap.
							if (StringUtils.isNotEmpty(user.getWatchavatar())) {
								ImageLoader.getInstance().displayImage(user.getWatchavatar(), watchImage, avatarOptions);
								watchImage.setVisibility(View.VISIBLE);
							} else {
								watchImage.setVisibility(View.GONE);
							}

							// The car image needs both a car object and a non-empty picture URL.
							if (user.getCar() != null && StringUtils.isNotEmpty(user.getCar().getPic())) {
								ImageLoader.getInstance().displayImage(user.getCar().getPic(), carImage, carOptions);
								carImage.setVisibility(View.VISIBLE);
							} else {
								carImage.setVisibility(View.GONE);
							}

							if (StringUtils.isNotEmpty(user.getNickname())) {
								nameView.setTextColor(ResourceUtils.getAppColor(R.color.black));
								nameView.setText(user.getNickname());
								nameView.setVisibility(View.VISIBLE);
							}

							// The gender badge depends on a non-empty age: gender "1" uses the
							// male icon, "2" the female icon, and anything else clears the
							// background. An empty age removes the badge entirely.
							if (StringUtils.isNotEmpty(user.getAge())) {
								ageView.setText(user.getAge());
								ageView.setVisibility(View.VISIBLE);
								if (StringUtils.isNotEmpty(user.getAge())) {
									if ("1".equals(user.getGender())) {
										sexLayout.setBackgroundResource(R.drawable.ms_male_icon_small);
									} else if ("2".equals(user.getGender())) {
										sexLayout.setBackgroundResource(R.drawable.ms_female_icon_small);
									} else {
										sexLayout.setBackgroundDrawable(null);
									}
								}
								sexLayout.setVisibility(View.VISIBLE);
							} else {
								sexLayout.setVisibility(View.GONE);
							}

							// The xingguang icon is only ever made visible here, when the level is
							// non-empty and not "0". In any other case its current visibility is
							// kept.
							if (user.getXingguang() != null) {
								if (StringUtils.isNotEmpty(user.getXingguang().getLevel()) && !"0".equals(user.getXingguang().getLevel())) {
									if (StringUtils.isNotEmpty(user.getXingguang().getIcon())) {
										ImageLoader.getInstance().displayImage(user.getXingguang().getIcon(), xingguangImage, carOptions);
									}
									xingguangImage.setVisibility(View.VISIBLE);
								}
							}
							if (!StringUtils.isEmpty(user.getViplevel()) && !user.getViplevel().equals("0") && vipImages != null && vipImages.get(user.getViplevel()) != null && !StringUtils.isEmpty(vipImages.get(user.getViplevel()).getImg_list())) {
								levelImage.setVisibility(View.GONE);
							} else {
								levelImage.setImageBitmap(null);
								levelImage.setVisibility(View.GONE);
							}

							// wealthGrade turns the tuhao_honor value into an image URL. The image
							// shows only when that URL is non-empty; a "0" or empty honor clears
							// and hides it.
							if (!StringUtils.isEmpty(user.getTuhao_honor()) && !user.getTuhao_honor().equals("0")) {

								wealthGrade.getWealthUrl(user.getTuhao_honor());
								if(StringUtils.isNotEmpty(wealthGrade.getWealthUrl(user.getTuhao_honor()))){
									tuhaoImage.setVisibility(View.VISIBLE);
									ImageLoader.getInstance().displayImage(wealthGrade.getWealthUrl(user.getTuhao_honor()), tuhaoImage, DisplayOptions.rgb565Options);
								}else{
									tuhaoImage.setVisibility(View.GONE);
								}

							} else {
								tuhaoImage.setImageBitmap(null);
								tuhaoImage.setVisibility(View.GONE);
							}

							if (!StringUtils.isEmpty(user.getGoldlevel()) && !user.getGoldlevel().equals("0") && nestedVipImages != null) {
								goldImage.setVisibility(View.GONE);
							} else {
								goldImage.setImageBitmap(null);
								goldImage.setVisibility(View.GONE);
							}
							getActivity();
							com.obdario.common.util.CommonUtils.showNobility(nobleImage,user.getNobility_level());

							if (StringUtils.isNotEmpty(user.getUsername())) {
								// Prefixes the username with the account label from AppSettings; a
								// label "X" and username "42" give "X: 42".
								idView.setText(AppSettings.getInstance().getAccountName() + ": " + user.getUsername());
								idView.setTextColor(ResourceUtils.getAppColor(R.color.black_background_50));
								idView.setVisibility(View.VISIBLE);
							}

							// An empty signature removes the view, so an earlier signature does
							// not stay on screen.
							if (StringUtils.isNotEmpty(user.getSigntext())) {
								signView.setTextColor(ResourceUtils.getAppColor(R.color.black_background_50));
								signView.setText(user.getSigntext());
								signView.setVisibility(View.VISIBLE);
							} else {
								signView.setVisibility(View.GONE);
							}

							// Only "1" counts as followed, and only that value writes a local
							// follow record. Any other non-empty value shows the plain follow
							// label and is kept in followState, and an empty value leaves
							// followState unchanged.
							if (StringUtils.isNotEmpty(user.getIsfollow())) {
								followState = user.getIsfollow();
								if ("1".equals(followState)) {
									if (followRecordStore != null) {
										followRecordStore.updateFollow(userId, followState, dateFormat.format(new Date()));
									}

									if (followView != null) {
										followView.setText("已关注");
										followView.setTextColor(Color.parseColor("#ff000000"));
									}
								} else {
									if (followView != null) {
										followView.setText("关注");
										followView.setTextColor(ResourceUtils.getAppColor(R.color.skin_Default_Color));
									}
								}
							}
							// A non-empty control flag is broadcast to other parts of the app,
							// with the same value the manager button later forwards with code 116.
							if(StringUtils.isNotEmpty(user.getIscontrol())){
								Intent intent = new Intent(IntentActions.liveSetControlStr);
								intent.putExtra("control", user.getIscontrol());
								ApplicationBase.instance.sendBroadcast(intent);
							}
							// Empty counters display "0". The xingguang counter is set only when
							// the response has a xingguang object.
							tuhaoView.setText(StringUtils.isEmpty(user.getTuhao_value()) ? "0":user.getTuhao_value());
							fansView.setText(StringUtils.isEmpty(user.getFriend_num()) ? "0" : user.getFriend_num());
							charmView.setText(StringUtils.isEmpty(user.getCharm_value()) ? "0":user.getCharm_value());
							if (user.getXingguang()!=null){
								xingguangView.setText(StringUtils.isEmpty(user.getXingguang().getValue()) ? "0" : user.getXingguang().getValue());
							}

						}
					}
				} else {
					// On error the server's content text is shown, or a fixed network-error
					// message when content is empty.
					if (StringUtils.isEmpty(content)) {
						content = "网络错误";
					}
					CustomToast.showToast(this.getActivity(), content, 3);
				}
			}
		}
	}
}
