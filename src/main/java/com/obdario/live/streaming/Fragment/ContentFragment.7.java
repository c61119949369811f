package com.obdario.live.streaming.Fragment;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.app.common.util.CommonUtils;
import com.luck.picture.lib.permissions.RxPermissions;
import com.ms.rensavio.R;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.entity.PropertysBean;
import com.obdario.common.model.bean.CmdBean;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.RechargeHelper;
import com.obdario.common.util.StringUtils;
import com.obdario.common.util.TickCountDownTimer;
import com.obdario.common.util.text.TextFormatter;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.find.adapter.LiveMessageAdapter;
import com.obdario.find.entity.AdLiveEntity;
import com.obdario.find.entity.AdLiveEntityList;
import com.obdario.find.entity.Micinguser;
import com.obdario.broadcast.DisplayOptions;
import com.obdario.live.Fragment.LiveScreenShareFragment;
import com.obdario.live.Fragment.LiveUserInfoFragment;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.live.player.activity.PlaybackActivity;
import com.obdario.live.streaming.activity.CapStreamingActivity;
import com.obdario.live.streaming.activity.CapStreamingPKActivity;
import com.obdario.live.streaming.view.GradientRelativelayout;
import com.obdario.live.streaming.view.RecordView;
import com.obdario.live.streaming.view.RedShowCountDownView;
import com.obdario.live.view.BaseGiftFramelayout;
import com.obdario.live.view.CustomRelativeLayout;
import com.obdario.live.view.GiftFrameLayout;
import com.obdario.live.view.LiveAsViewContainer;
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.obdario.task2.GetFourParamTask;
import com.obdario.task2.GetRedPacketTask;
import com.obdario.task2.GetTwoParamStringTask;
import com.obdario.more.view.RechargeCoinsActivity;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.callback.DataCallback;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Overlay for the live room: anchor info, chat list, ad slots and the side panels opened over the
 * stream. Each panel that opens increments openPanelCount, and each close method decrements it
 * once.
 */
public class ContentFragment extends BaseContentFragment implements
		View.OnClickListener, DataCallback, TickCountDownTimer.TickListener, AsyncTaskCallback,
		RedShowCountDownView.CountDownListener {
	/**
	 * Static, so every instance shares one count. Keep every increment paired with exactly one
	 * decrement, or the count drifts.
	 */
	public static int openPanelCount;
	public  static int redPacketState = 0;
	// 主播公告
	private TextView messageHeaderText;
	private ImageView adLeftImage;
	private TextView msgCountText;
	private LiveAsViewContainer adLeftContainer2;
	private CmdBean cmdBean;
	private LiveAsViewContainer adLeftContainer3;
	private Long lastStarLight;
	private LiveAsViewContainer adLeftContainer23;
	private LiveAsViewContainer adRightContainer4;
	private LiveAsViewContainer adRightContainer5;
	private FrameLayout redPacketDetailContainer;
	Micinguser micingUser;
	private ImageView anchorAvatarImage;
	private ImageView levelIcon;
	private LinearLayout starLightLayout;
	private boolean hasStarLightIcon;
	EditText messageInput;
	String roomId;
	private View maskView;
	private GradientRelativelayout gradientLayout;
	private TextView starLightText;
	private ListView messageList;
	private LinearLayout recordControlLayout;
	private TextView userNameText;
	public String anchorUserId;
	private RelativeLayout rootLayout;
	private ImageView closeImage;
	private LiveMessageAdapter messageAdapter;
	private int anchorUserNum;
	private RelativeLayout topLayout;
	private TextView audienceCountText;
	BaseGiftFramelayout giftFrame;
	/**
	 * 直播间数据
	 */
	public LiveRoomInfo liveRoomInfo;
	private Timer refreshTimer;
	GiftFrameLayout giftFrameLayout;
	private TimerTask refreshTask;
	private RxPermissions rxPermissions;
	private ImageView adBottomImage;
	private TextView shareTipText;
	private LinearLayout bottomControlsLayout;
	private TextView rankText;
	private boolean isInitialized;
	RelativeLayout bottomLayout;
	private FrameLayout bitrateListContainer;
	public RecordView recordView;
	private FrameLayout prohibitListContainer;
	private FragmentManager fragmentManager;
	private FrameLayout screenShowLayout;
	private FrameLayout userListContainer;
	private FrameLayout orderListContainer;
	private TextView followText;
	private int followState;
	private FrameLayout userInfoContainer;
	CustomRelativeLayout customLayout;
	public  boolean isAnchorMode;
	private FrameLayout giftAnimContainer;
	private int starLightValue;
	LiveTipsFragmentDialog tipsDialog;
	public TextView nicknameText;
	private FrameLayout noticeRewardContainer;
	private DisplayImageOptions imageOptions = null;
	private DisplayImageOptions levelImageOptions = null;
	private DisplayImageOptions adImageOptions = null;
	private List<ChatMessage> chatMessages = new ArrayList<>();
	private List<ChatMessage> pendingMessages = new ArrayList<>();
	String anchorId = "";
	boolean isPanelShowing = false;
	private int clickCount = 0;
	private String anchorRole = "";
	private LinkedList<LiveRedPacket> redPacketQueue = new LinkedList<>();
	private View rootView = null;
	private int left23Visibility = View.GONE;
	private int left2Visibility = View.GONE;
	private int left3Visibility = View.GONE;
	private int right4Visibility = View.GONE;
	private int right5Visibility = View.GONE;
	private boolean rechargePending = false;
	private int nextLevelStarLight = 0;
	private String starLightMode = "0";
	private String anchorUserNumText = "";
	boolean hasGiftFrame = false;

	/**
	 * 关闭排行榜
	 */
	private boolean closeOrderListFragment() {
		// Closes only when the fragment exists and is visible. It returns true only then, so
		// openPanelCount drops only for a panel that was really open.
		if (fragmentManager != null && fragmentManager.findFragmentByTag("LiveOrderListFragment") != null
				&& fragmentManager.findFragmentByTag("LiveOrderListFragment").isVisible()) {
			Fragment orderListFragment = fragmentManager.findFragmentByTag("LiveOrderListFragment");
			CommonUtils.removeFragment(fragmentManager, orderListFragment);
			orderListContainer.setVisibility(View.GONE);
			sendScrollBroadcast(true);
			ContentFragment.openPanelCount--;
			return true;
		}
		return false;
	}

	/**
	 * 关闭红包详情界面
	 */
	private void closeRedPacketDetail() {
		// State is reset and the panel removed before showNextRedPacket(true) runs last, so the
		// next queued packet starts from a cleared state.
		redPacketState =0;
		Fragment redPacketDetail = fragmentManager.findFragmentByTag("fl_live_redpacket_detail");
		CommonUtils.removeFragment(fragmentManager, redPacketDetail);
		redPacketDetailContainer.setVisibility(View.GONE);
		isPanelShowing = false;
		sendScrollBroadcast(true);
		ContentFragment.openPanelCount--;
		showNextRedPacket(true);
	}

	/**
	 * 关闭通知界面
	 */
	private void closeNoticeReward() {
		// Unlike closeOrderListFragment and closeLiveUserFragment, this assumes fragmentManager is
		// already set and decrements openPanelCount unconditionally.
		fragmentManager.popBackStackImmediate(R.id.fl_live_notice_reward, 0);
		Fragment manager = fragmentManager.findFragmentByTag("fl_live_notice_reward");
		CommonUtils.removeFragment(fragmentManager, manager);
		noticeRewardContainer.setVisibility(View.GONE);
		isPanelShowing = false;
		sendScrollBroadcast(true);
		ContentFragment.openPanelCount--;
	}

	/**
	 * 关闭用户列表
	 */
	private boolean closeLiveUserFragment(){
		if (fragmentManager != null && fragmentManager.findFragmentByTag("LiveUserFragment") != null
				&& fragmentManager.findFragmentByTag("LiveUserFragment").isVisible()) {

			Fragment userFragment = fragmentManager.findFragmentByTag("LiveUserFragment");
			CommonUtils.removeFragment(fragmentManager, userFragment);
			userListContainer.setVisibility(View.GONE);
			isPanelShowing = false;
			sendScrollBroadcast(true);
			ContentFragment.openPanelCount--;
			return true;
		}
		return false;
	}

	/**
	 * 关闭用户资料界面
	 */
	private void closeUserInfoFragment() {
		// Assumes fragmentManager is set and that the user info panel is open, because the count
		// is decremented without any check.
		Fragment manager = fragmentManager.findFragmentByTag("LiveUserInfoFragment");
		CommonUtils.removeFragment(fragmentManager, manager);
		userInfoContainer.setVisibility(View.GONE);
		LiveUserInfoFragment.isFragmentVisible = false;
		sendScrollBroadcast(true);
		ContentFragment.openPanelCount--;
	}

	/**
	 * Does nothing when the path is empty or the file is gone. The result of delete() is not
	 * checked.
	 */
	private void deleteRecordFile() {
		if (!StringUtils.isNullString(recordView.recordPath)) {
			File recordFile = new File(recordView.recordPath);
			if (recordFile.exists()) {
				recordFile.delete();
			}
		}
	}

	/**
	 * Requires giftFrame to be non-null. After this runs the reference is null, so a second call
	 * before it is reassigned would fail.
	 */
	private void hideGiftFrame() {
		hasGiftFrame = false;
		giftFrame.setVisibility(View.GONE);
		giftFrame = null;
	}

	/**
	 * Only containers that have been looked up are read. The others keep their last saved value,
	 * which starts as GONE.
	 */
	private void saveAdViewVisibilities() {
		if (adLeftContainer2 != null){
			left2Visibility = adLeftContainer2.getVisibility();
		}
		if (adLeftContainer3 != null){
			left3Visibility = adLeftContainer3.getVisibility();
		}
		if (adLeftContainer23 != null){
			left23Visibility = adLeftContainer23.getVisibility();
		}
		if (adRightContainer4 != null){
			right4Visibility = adRightContainer4.getVisibility();
		}
		if (adRightContainer5 != null){
			right5Visibility = adRightContainer5.getVisibility();
		}
	}

	/**
	 * 获取直播间信息
	 */
	final void requestRoomData() {
		// Request code 101 tells this response apart in the shared callback.
		new GetFourParamTask(ContentFragment.this, 101)
				.executeTask(new String[]{roomId, "0", "20", "0"});
	}

	@NonNull
	private PropertysBean buildPropertysBean() {

		PropertysBean propertysBean = new PropertysBean();
		if (liveRoomInfo!=null) {
			if (liveRoomInfo.getWatch_angel() != null && !TextUtils.isEmpty(liveRoomInfo.getWatch_angel().getLive_guard_level())) {
				propertysBean.setWatchAngel(liveRoomInfo.getWatch_angel().getLive_guard_level());
			}
		}
		return propertysBean;
	}

	private void requestLiveInfo() {
		new GetRedPacketTask(ContentFragment.this).executeTask(new String[]{roomId});
	}

	/**
	 * 绑定直播间信息
	 */
	private void bindRoomInfo() {
		if (!StringUtils.isNullString(liveRoomInfo.getUsernum())) {
			anchorUserNumText = liveRoomInfo.getUsernum();
			anchorUserNum = StringUtils.parseIntOrZero(liveRoomInfo.getUsernum());
		}

		nicknameText.setText(liveRoomInfo.getNickname());

		// Star light only moves upward. For example, a current value of 120 with an incoming 100
		// leaves both the display and the value unchanged.
		if (liveRoomInfo.getXingguang() != null && !StringUtils.isNullString(liveRoomInfo.getXingguang().getValue())){
			int value = StringUtils.parseIntOrZero(liveRoomInfo.getXingguang().getValue());
			if (value>starLightValue){
				this.starLightValue = value;
				updateStarLight();
			}
		}

		userNameText.setText(liveRoomInfo.getUsername());
		anchorUserId = liveRoomInfo.getUserid();
		anchorId = liveRoomInfo.getUserid();
		messageAdapter.setTargetUserId(anchorUserId);
		messageAdapter.notifyDataSetChanged();

		String avatar = "";
		if (!StringUtils.isNullString(liveRoomInfo.getAvatar())) {
			avatar = liveRoomInfo.getAvatar();
		}
		ImageLoader.getInstance().displayImage(avatar, anchorAvatarImage,
				DisplayOptions.circleRoundedOptions);
		if (liveRoomInfo.getXingguang() != null && !StringUtils.isNullString(liveRoomInfo.getXingguang().getIcon())){
			hasStarLightIcon = true ;
			ImageLoader.getInstance().displayImage(liveRoomInfo.getXingguang().getIcon(), levelIcon,levelImageOptions);
		}else {
			hasStarLightIcon = false ;
		}
		//关注按钮是否显示
		if ((liveRoomInfo != null && "1".equals(liveRoomInfo.getIsfollow()))
				|| (StringUtils.isNotNullString(anchorId) && CommonUtils.isCurrentUserId(anchorId))) {
			followText.setVisibility(View.GONE);
			followState = 1;
		} else {
			followText.setVisibility(View.VISIBLE);
			followState = 0;
		}
		// The notice and the gradient and custom layouts are shown only when a role is present.
		if (!StringUtils.isNullString(liveRoomInfo.getRole())) {
			anchorRole = liveRoomInfo.getRole();
			if (!StringUtils.isNullString(liveRoomInfo.getNotice())) {
				String notice = liveRoomInfo.getNotice();
				SpannableStringBuilder builder = new SpannableStringBuilder(notice);
				StyleSpan span = new StyleSpan(Typeface.BOLD);
				// The span covers the whole notice, from 0 to its length, so all of it is bold.
				builder.setSpan(span, 0, notice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				messageHeaderText.setText(builder);
			}
			gradientLayout.setVisibility(View.VISIBLE);
			customLayout.setVisibility(View.VISIBLE);

		}
		AdLiveEntityList activityList = liveRoomInfo.getActivity_list();
		// The shared 50 dp size is used for slots 2, 3, 4 and 5. Slot 23 uses its own 77 x 84 dp
		// size.
		int pxTmp = AppUtils.dpToPxByDensityDpi(getActivity(), 50.0F);
		if (activityList != null){
			AdLiveEntity left1 = activityList.left_1;
			if (left1 != null && StringUtils.isNotNullString(left1.act_img)) {
				adLeftImage = (ImageView) rootView.findViewById(R.id.iv_ad_live_left1);
				// 未点击过时才显示
				if (adLeftImage != null && left1.act_img != null
						&& StringUtils.isNullString(com.google.android.gms.common.internal.c_2.a(ApplicationBase.getUserInfo().getUserid() + "_beauty_act_img",""))) {
					adLeftImage.setOnClickListener(this);
					adLeftImage.setVisibility(View.VISIBLE);
					String image = left1.act_img;
					ImageLoader.getInstance().displayImage(image, adLeftImage, adImageOptions);
					com.google.android.gms.common.internal.c_2.b(ApplicationBase.getUserInfo().getUserid() + "_beauty_act_img", image);
				}else {
					// INVISIBLE rather than GONE keeps the image's space in the layout.
					adLeftImage.setVisibility(View.INVISIBLE);
				}
			}
			AdLiveEntity left23 = activityList.left_23;
			// Slot 23 and slots 2/3 are exclusive. When slot 23 has an image, slots 2 and 3 are
			// not touched at all.
			if (left23 != null && StringUtils.isNotNullString(left23.act_img)) {
				left23.position = "23";

				if (adLeftContainer23 == null) {
					adLeftContainer23 = (LiveAsViewContainer) rootView.findViewById(R.id.ll_live_ad_left23);
				}
				if (adLeftContainer23 != null) {
					adLeftContainer23.setViewSize(AppUtils.dpToPx(getActivity(),77.0F),AppUtils.dpToPx(getActivity(),84.0F));
					// Each slot passes its own code: 206 for left2, 207 for left3, 208 for left23,
					// 209 for right4 and 210 for right5.
					adLeftContainer23.setAdInfo(messageListener,208,left23);
					adLeftContainer23.showAd(left23);
				}

			} else {
				if (adLeftContainer2== null) {
					adLeftContainer2 = (LiveAsViewContainer) rootView.findViewById(R.id.ll_live_ad_left2);
				}
				AdLiveEntity left2 = activityList.left_2;
				if (left2 != null && StringUtils.isNotNullString(left2.act_img)) {
					left2.position = "2";
					if (adLeftContainer2 != null) {
						adLeftContainer2.setViewSize(pxTmp, pxTmp);
						adLeftContainer2.setAdInfo(messageListener,206,left2);
						adLeftContainer2.showAd(left2);
					}
				} else {
					if (adLeftContainer2 != null) {
						adLeftContainer2.setVisibility(View.INVISIBLE);
					}
				}

				AdLiveEntity left3 = activityList.left_3;
				if (left3 != null && StringUtils.isNotNullString(left3.act_img)) {
					left3.position = "3";
					if (adLeftContainer3 == null) {
						adLeftContainer3 = (LiveAsViewContainer) rootView.findViewById(R.id.ll_live_ad_left3);
					}
					if (adLeftContainer3!= null) {
						adLeftContainer3.setViewSize(pxTmp, pxTmp);
						adLeftContainer3.setAdInfo(messageListener,207,left3);
						adLeftContainer3.showAd(left3);
					}
				}
			}
			AdLiveEntity right4 = activityList.right_4;
			if (right4 != null && StringUtils.isNotNullString(right4.act_img)) {
				right4.position = "4";
				if (adRightContainer4 == null) {
					adRightContainer4 = (LiveAsViewContainer) rootView.findViewById(R.id.ll_live_ad_right4);
				}
				if (adRightContainer4 != null) {
					adRightContainer4.setViewSize(pxTmp, pxTmp);
					adRightContainer4.setAdInfo(messageListener,209,right4);
					adRightContainer4.showAd(right4);
				}
			}

			AdLiveEntity right5 = activityList.right_5;
			if (right5 != null && StringUtils.isNotNullString(right5.act_img)) {
				right5.position = "5";
				if (adRightContainer5 == null) {
					adRightContainer5 = (LiveAsViewContainer) rootView.findViewById(R.id.ll_live_ad_right5);
				}
				if (adRightContainer5 != null) {
					adRightContainer5.setViewSize(pxTmp, pxTmp);
					adRightContainer5.setAdInfo(messageListener,210,right5);
					adRightContainer5.showAd(right5);
				}

				if (!StringUtils.isNullString(right5.act_url)) {
					if (right5.act_url.contains("viewmedal") && !StringUtils.isNullString(anchorId) && anchorId.equals(ApplicationBase.userInfo.getUserid())) {
						com.google.android.gms.common.internal.c_2.d(CommonUtils.newBuilder("hasSetMedalToLive").append(ApplicationBase.userInfo.getUserid()).toString(), true);
					}

				}
			}
			AdLiveEntity bottom6 = activityList.bottom_6;
			if (bottom6 != null && StringUtils.isNotNullString(bottom6.act_img)) {
				if (adBottomImage != null) {
					adBottomImage.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(bottom6.act_img, adBottomImage, adImageOptions);
				}
			}
		}
		// Runs after every ad slot is set up, so the saved values reflect this room's ads.
		saveAdViewVisibilities();

		AppLogs.log(5, "Casey", CommonUtils.newBuilder("getHotlist==").append(liveRoomInfo.getHotlist()).toString());
		if (liveRoomInfo.getHotlist() != null) {
			setProhibitList(liveRoomInfo.getHotlist());
		}
	}

	/**
	 * 打开录制视频的分享界面
	 */
	final void startScreenShareFragment() {
		// Nothing happens, including the status report, unless the recorded file exists.
		File recordFile = new File(recordView.recordPath);
		if (recordFile.exists()) {
			String videoPath = recordView.recordPath;
			screenShowLayout.setVisibility(View.VISIBLE);
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			LiveScreenShareFragment fragment = new LiveScreenShareFragment();
			Bundle bundle = new Bundle();
			bundle.putString("mVideoPath", videoPath);
			// Milliseconds are truncated to whole seconds, so 15800 becomes 15.
			bundle.putInt("mRecordTime", (int) (recordView.recordedTime / 1000L));
			bundle.putString("share_roomid", roomId);
			bundle.putString("nickName",
					liveRoomInfo != null && StringUtils.isNotNullString(liveRoomInfo.getNickname()) ? liveRoomInfo.getNickname() : "");
			bundle.putString("anchorId",
					liveRoomInfo != null && StringUtils.isNotNullString(liveRoomInfo.getUserid()) ? liveRoomInfo.getUserid() : "");
			fragment.setArguments(bundle);
			fragment.setRecordView(recordView);
			transaction.replace(R.id.fl_live_screen_show, fragment, "fl_live_screen_show")
					.addToBackStack("fl_live_screen_show");
			// Commits even after the activity has saved its state. The transaction can then be
			// lost if the state is restored.
			transaction.commitAllowingStateLoss();
			// Paired with the true broadcast and the decrement made when the panel closes.
			sendScrollBroadcast(false);
			ContentFragment.openPanelCount++;
			// 提交记录视频状态
			new GetTwoParamStringTask(ContentFragment.this, 112)
					.executeTask(new String[]{roomId, ApplicationBase.getUserLoginInfo() != null ? ApplicationBase.getUserLoginInfo().getUserid() : ""});
			resetLiveViews();

			setLiveLayoutMode(0);
			bottomLayout.setVisibility(View.GONE);
		}
	}

	private void updateStarLight() {
		// Shows the amount left to the next level. For example, next 500 and current 320 gives
		// 180. In mode "0", the value must also exceed lastStarLight; otherwise the plain "星光值 N"
		// text is shown.
		int remaining = this.nextLevelStarLight - this.starLightValue;

		if ("0".equals(starLightMode)) {
			if (remaining > 0&& starLightValue>lastStarLight){
				updateLevelDisplay(remaining, 1);
			}else{
				if (levelIcon != null){
					if (hasStarLightIcon) {
						levelIcon.setVisibility(View.VISIBLE);
					} else {
						levelIcon.setVisibility(View.GONE);
					}
				}
				CommonUtils.setTextAppended(CommonUtils.newBuilder("星光值 "), starLightValue, starLightText);
				starLightLayout.setBackgroundResource(R.drawable.live_audience_bg_selector);
			}
		}else {
			if (remaining > 0) {
				updateLevelDisplay(remaining, 1);
			}
		}
	}

	private void showInputMethod() {
		com.google.android.gms.common.internal.c_2.a(getActivity(), messageInput);
	}

	/**
	 * 重设按钮状态
	 */
	final void resetLiveViews() {
		// Tag 1 is set by showPlaybackControls when the counter was visible. It is restored once
		// here, and the tag is reset to 0.
		if (msgCountText.getTag()!=null&&msgCountText.getTag() instanceof Integer&&(int)msgCountText.getTag() ==  1)
		{
			msgCountText.setVisibility(View.VISIBLE);
			msgCountText.setTag(0);
		}
		recordControlLayout.setVisibility(View.GONE);
		showCmdBar(cmdBean);

		recordView.stopRecording();
		recordView.setVisibility(View.GONE);

		if (!com.google.android.gms.common.internal.c_2.c("popedLiveShareTip", false)) {
			shareTipText.setVisibility(View.GONE);
		}
	}

	/**
	 * Both checks read static liveType fields. They are true if either streaming activity's type
	 * is "private".
	 */
	public static boolean isCapPrivate() {
		if (!StringUtils.isNullString(CapStreamingActivity.liveType) && CapStreamingActivity.liveType.equals("private")) {
			return true;
		} else if (!StringUtils.isNullString(CapStreamingPKActivity.liveType) && CapStreamingPKActivity.liveType.equals("private")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * This also checks the PK streaming activity, not just PlaybackActivity.
	 */
	public static boolean isPlaybackPrivate() {
		if (!StringUtils.isNullString(PlaybackActivity.liveType) && PlaybackActivity.liveType.equals("private")) {
			return true;
		} else if (!StringUtils.isNullString(CapStreamingPKActivity.liveType) && CapStreamingPKActivity.liveType.equals("private")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Creates only one timer. After a 200 ms delay it fires every 200 ms on the Timer thread, so
	 * it posts message 0 to messageHandler instead of touching views from that thread.
	 */
	private void startRefreshTimer() {
		if (refreshTask == null) {
			refreshTask = new TimerTask() {
				@Override
				public void run() {
					messageHandler.sendEmptyMessage(0);
				}
			};
			refreshTimer = new Timer();
			refreshTimer.schedule(refreshTask, 200L, 200L);
		}
	}

	private void checkEndLiveClick() {
		// Runs before the early returns, so the input method call happens even when no panel
		// opens.
		showInputMethod();
		if (getActivity() instanceof CapStreamingPKActivity) {
			if (((CapStreamingPKActivity) getActivity()).isShowEndicClick()) {
				return;
			}
		}

		// Panel 4 opens only when a mic user exists. In the PK activity, it also stays closed
		// while isShowEndicClick() is true.
		if (micingUser==null) {
			return;
		}
		isAnchorMode = false;
		showPanel(4, true);
	}

	private void showRechargeDialog(String content) {
		// Without a fragment manager, no dialog is shown on either path.
		if (fragmentManager == null) {
			return;
		}
		//是否判断首充
		if (RechargeHelper.isFirstCharge()) {//首充
			RechargeHelper.showChargeDialog(getActivity(), "", true, new com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog.DialogListener() {
				@Override
				public void onAction(int action) {
					rechargePending = false;
				}

				@Override
				public void onAction(int action, Object object) {

				}
			});
		} else {
			// A new tips dialog is created only when none is currently showing, so repeated calls
			// do not stack dialogs.
			if (tipsDialog == null || tipsDialog.getDialog() == null || !tipsDialog.getDialog().isShowing()) {
				tipsDialog = new LiveTipsFragmentDialog();
				tipsDialog.setTitle("温馨提示");
				tipsDialog.setContent(StringUtils.isNullString(content) ? "亲，你余额不足！" : content);
				tipsDialog.setCancelText("取消");
				tipsDialog.setConfirmText("去充值");
				tipsDialog.setTipsListener(new LiveTipsFragmentDialog.TipsListener() {
					@Override
					public void onConfirm(String txt) {
						// When the current user is the anchor, confirming opens the end-live
						// dialog instead of recharge.
						if (StringUtils.isNotNullString(anchorId) && CommonUtils.isCurrentUser(anchorId)) {
							showEndLiveDialog2();
						} else {
							startActivity(new Intent(getActivity(), RechargeCoinsActivity.class));
						}
					}

					@Override
					public void cancel() {

					}
				});
				tipsDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
			}
		}

	}

	/**
	 * 显示录制控件
	 */
	private void showPlaybackControls() {
			if (msgCountText.getVisibility() == View.VISIBLE){
				msgCountText.setTag(1);
			}
			bottomControlsLayout.setVisibility(View.GONE);
			recordControlLayout.setVisibility(View.VISIBLE);
			msgCountText.setVisibility(View.GONE);
			recordView.setVisibility(View.VISIBLE);
			shareTipText.setVisibility(View.GONE);
			setLiveLayoutMode(1);
			if (getActivity() != null && getActivity() instanceof PlaybackActivity) {
				((PlaybackActivity) getActivity()).clearState();
			}
			setLiveLayoutMode(1);
	}

	private void sendInputText() {
		// Empty input is ignored. The field is cleared only after a send.
		if (!StringUtils.isNullString(messageInput.getText().toString())) {
			sendComment(TextFormatter.format(messageInput.getText()), 7, "", 0L);
			messageInput.getText().clear();
		}
	}

}
