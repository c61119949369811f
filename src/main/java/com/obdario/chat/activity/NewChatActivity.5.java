package com.obdario.chat.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import app.audio.SoundManager;
import app.text.CommonUtils;
import app.util.CollectionUtils;
import com.rensavio.android.sdk.log.Logger;
import com.rensavio.obdario.commonlibrary.bean.gson.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.rensavio.obdario.commonlibrary.util.KeyboardChangeListener;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.rensavio.obdario.module.match.ui.VideoTalkView;
import com.alexbbb.uploadservice.AbstractUploadServiceReceiver;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.callback.DataCallback;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.activity.fragment.SmallVideoRecorderFragment;
import com.obdario.chat.adapter.NewChatListAdapter;
import com.obdario.chat.asynctask.BlogMessageTask;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.NewchatTopMessageDao;
import com.obdario.chat.data.bean.SystemAddFriendlyResult;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.NewchatTopMessage;
import com.obdario.chat.entity.RedPacket;
import com.obdario.chat.message.ChatModuleManager;
import com.obdario.chat.presenter.ChatView;
import com.obdario.chat.utils.EnteringHelper;
import com.obdario.chat.utils.GifPanelController;
import com.obdario.chat.view.BigExpressPopup;
import com.obdario.chat.view.QuickMsgGuideView;
import com.obdario.chat.view.VideoChatGiftAnimView;
import com.obdario.chat.view.face.ChatFaceRenderer;
import com.obdario.common.activity.AlertDialogActivity;
import com.obdario.common.event2.RxEventBus;
import com.obdario.common.interfaces.MapCallback;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.service.AudioChatService;
import com.obdario.common.util.NotifyUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.AutoHeightLayout.AutoHeightLayout;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ChatStateManager;
import com.obdario.express.manager.ExpressModuleManager;
import com.obdario.find.view.ChatRoomBannerView;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.match.asynctask.SearchingResultTask;
import com.obdario.nearby.asynctask.UserInfoTask;
import com.obdario.user.model.UserInfo;
import com.obdario.view.model.bean.StringPair;
import com.dorrerel.interfaces.DorrerelInterface;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@BindEventMsg
@Route(path = "/app/NewChatActivity")
public class NewChatActivity extends NewChatBaseActivity
		implements View.OnClickListener, DataCallback, AsyncTaskCallback, MapCallback,
		AbsListView.OnScrollListener, FunctionPanelFragment.OnFunctionItemClickListener,
		ExpressPanelFragment.OnExpressItemClickListener, BigExpressPopup.ExpressionPickListener,
		SmallVideoRecorderFragment.OnVideoRecordedListener, AndroidFragmentApplication.Callbacks,VideoTalkView.OnVideoTalkClickListener,
		ChatView, EmojiFragment.ExpressionListener, EmojiFragment.TabChangeListener,
		KeyboardChangeListener.OnKeyboardChangeListener, EmojiFragment.EmojiListener
{
	public static String chatUserId = "";
	public static String callId = "";
	public static boolean skipIntentHandling;

	@Override protected void onDestroy()
	{
		super.onDestroy();
		AppLogs.log(5, "Orin_", "newChatActivity_onDestroy");
		// Clears the message callback so later messages are not delivered to this destroyed
		// activity.
		DorrerelInterface.setMessageCallback(null);
		releaseResources(true);
		if (this.countdownTimer != null)
			this.countdownTimer.cancel();
		if (this.countdownTask != null)
			this.countdownTask.cancel();
		if (inviteRequest != null) {
			inviteRequest.cancel();
			inviteRequest = null;
		}
		unregisterReceiver(actionReceiver);
		// Static flags outlive this instance and are reset here so a stale value does not affect
		// the next chat screen; chatUserId is not reset.
		NewChatActivity.skipIntentHandling = false;
		NewChatActivity.callId = "";
		NotifyUtil.cancelNotification(261);
		isAudioPlaying = false;
		// For a matched chat the current call id drops to "0", and the searching-result task runs
		// only if audio chat had actually started.
		if (fromMatch) {
			AudioChatService.currentCallId = "0";
			if (audioChatStarted)
				new SearchingResultTask(this).execute("1", "1");
		}
		giftAnimView2.release();
		if (eventSubscription != null) {
			RxEventBus.getInstance().unregister(NewChatActivity.class.getName(), eventSubscription);
		}
		audioHelper.release();
		faceManager.release();
		faceManager.clear();
		if (chatAdapter != null)
		{
			chatAdapter.releaseFaces();
		}

		if (currentFragment != null) {
			FragmentTransaction ft = fragmentManager.beginTransaction();
			if (currentFragment != null) {
				ft.detach(currentFragment);
			}
			// Allowing state loss avoids the exception that commit() throws once instance state
			// has been saved, which can already be the case during destroy.
			ft.commitAllowingStateLoss();
		}
		// The bitmap is recycled only once; a null or already recycled bitmap is just logged.
		if (!(blurredAvatarBitmap == null || blurredAvatarBitmap.isRecycled())) {
			blurredAvatarBitmap.recycle();
			Logger.debugWithTag(NewChatActivity.class.getSimpleName(), "recycleFastBluredAvatar 释放");
		}else {
			Logger.debugWithTag(NewChatActivity.class.getSimpleName(), "recycleFastBluredAvatar 不需要释放");
		}
		blurredAvatarBitmap = null;
		if (avatarImageView != null) {
			// Both image setters are cleared so the view no longer references the recycled bitmap.
			avatarImageView.setImageDrawable(null);
			avatarImageView.setImageBitmap(null);
		}
		if (nearbyTask != null)
			nearbyTask.clearListener();
		if (bannerView != null) {
			bannerView.stopAutoPlay();
		}
		ExpressModuleManager.getInstance().release();
		quickMsgGuide.release();
	}

	@Override public boolean onKeyDown(int i, KeyEvent keyEvent)
	{
		switch (i)
		{
			// Each branch closes at most one layer and returns, so repeated back presses peel off
			// the red packet fragment, popup, guide layer, panel fragment and input panels in that
			// order before the screen can finish.
			case KeyEvent.KEYCODE_BACK:
				// Close open panels and overlays one at a time before leaving the screen
				Fragment currentFragment = fragmentManager.findFragmentByTag("ChatRedPacketSendFragment_TAG");
				if (currentFragment != null && currentFragment.isAdded()) {
					CommonUtils.removeFragment(fragmentManager, currentFragment);
					return false;
				}
				if (dismissPopupWindow()) {
					return false;
				}
				if (dismissGuideLayer()) {
					return false;
				}
				currentFragment = findPanelFragment();
				if (currentFragment != null && currentFragment.isAdded()) {
					Fragment panelFragment = findPanelFragment();
					if (panelFragment != null) {
						CommonUtils.removeFragment(fragmentManager, panelFragment);
					}
					refreshQuickAccost();
					return false;
				}
				if (autoHeightLayout.b()) {
					hideInputPanels();
					return false;
				}
				// A true result keeps the activity open and reports the key as consumed.
				if (interceptBackPress()) {
					return true;
				}
				finish();
				return true;
			// Volume up returns without calling super, while volume down falls through to
			// super.onKeyDown after handleVolumeKey.
			case KeyEvent.KEYCODE_VOLUME_UP:
				handleVolumeKey();
				return false;
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				handleVolumeKey();
		}
		return super.onKeyDown(i, keyEvent);
	}

	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(EventMessage<Object> event) {
		switch (event.getTag()) {
			case "chat_EVENT_CODE_001":
				// A message without a database id yet is looked up by msgID; if the DAO has no
				// row, the search load is skipped.
				ChatMessage chatMessage = chatAdapter.getMessages().get(chatAdapter.getMessages().size() - 1);
				if (chatMessage.getDbLongId() <= 0) {
					ChatMessage chatMessage2 = getChatDao().findMessage(chatMessage.getMsgID());
					if (chatMessage2 == null) {
						return;
					}
					searchLongId = chatMessage2.getDbLongId();
				} else {
					searchLongId = chatMessage.getDbLongId();
				}
				loadMessagesFromSearch();
				break;
			case "EVENT_CODE_0028":
				if (event.getValue() instanceof StringPair) {
					StringPair mStringPair = (StringPair) event.getValue();
					if (currentUser != null) {
						// The remark applies only when the pair's first value matches the open
						// chat's user id; the search key is re-highlighted because the displayed
						// name changed.
						if (StringUtils.emptyIfNull(currentUser.getUserid()).equals(mStringPair.getFirst())) {
							currentUser.setRemark(StringUtils.emptyIfNull(mStringPair.getSecond()));
							refreshDisplayName();
							highlightSearchKey(StringUtils.emptyIfNull(currentSearchKey));
						}
					}
				}
				break;
			case "chat_EVENT_CODE_005":
				showMessageMenu((ChatMessage) event.getValue());
				break;
			case "chat_EVENT_CODE_006":
				ChatMessage chatMessage3 = (ChatMessage) event.getValue();
				chatAdapter.getMessages().add(chatMessage3);
				chatAdapter.notifyDataSetChanged();
				break;
			case "chat_EVENT_CODE_007":
				SystemAddFriendlyResult mResult = (SystemAddFriendlyResult) event.getValue();
				if (mResult == null) {
					return;
				}
				if (CollectionUtils.isEmpty(mResult.userid)) {
					return;
				}
				// Events for any user other than the current chatUserId are ignored.
				if (!mResult.userid.equals(chatUserId)) {
					return;
				}
				if (currentUser == null) {
					return;
				}
				// The score accumulates as a double, so 10.0 plus 2 is stored as the string
				// "12.0".
				friendlyScore = friendlyScore + mResult.friendly;
				currentUser.setFriendly(String.valueOf(friendlyScore));
				currentUser.setFriendly_icon_show("1");
				// Posted to the input field's queue so it runs on a later main-thread pass, not
				// inside this event callback.
				inputEditText2.post(new Runnable() {
					@Override
					public void run() {
						NewChatActivity activity = NewChatActivity.this;
						com.google.android.gms.common.internal.c_2.a(activity, activity.inputEditText2);
					}
				});
				refreshFriendlyView();
				break;
			case "EVENT_CODE_0016":
				if (event.getValue() instanceof Boolean) {
					if (currentUser == null) {
						return;
					}
					if ((boolean) event.getValue()) {
						// Following maps "0" to "2" and "3" to "1"; unfollowing maps "2" to "0"
						// and "1" to "3". Any other value is left unchanged.
						if ("0".equals(currentUser.getIsfollowed())) {
							currentUser.setIsfollowed("2");
						} else if ("3".equals(currentUser.getIsfollowed())) {
							currentUser.setIsfollowed("1");
						}
						if (followTipLayout != null) {
							followTipLayout.setVisibility(View.GONE);
							// The stored top message for this chat is deleted only when the follow
							// tip layout exists.
							NewchatTopMessage newchatTopMessage = NewchatTopMessageDao.getInstance(ApplicationBase.getUserInfo().getUserid()).getTopMessage(chatUserId);
							if (newchatTopMessage != null) {
								NewchatTopMessageDao.getInstance(ApplicationBase.getUserInfo().getUserid()).deleteTopMessage(newchatTopMessage);
							}
						}
					} else {
						if ("2".equals(currentUser.getIsfollowed())) {
							currentUser.setIsfollowed("0");
						} else if ("1".equals(currentUser.getIsfollowed())) {
							currentUser.setIsfollowed("3");
						}
					}
					checkFollowTip();
				}
				break;
			case "chat_EVENT_CODE_003":
				if (event.getValue() instanceof LiveRedPacket) {
					LiveRedPacket liveRedPacket = (LiveRedPacket) event.getValue();
					if (!CollectionUtils.isNotEmpty(chatAdapter.getMessages())) {
						return;
					}
					GsonParser gson = new GsonParser();
					int i = chatAdapter.getMessages().size() - 1;
					// Only the newest message with the packet's id is updated
					while (i >= 0) {
						ChatMessage msg = chatAdapter.getMessages().get(i);
						// Messages with a different id or an empty body are skipped; the first
						// match stops the loop even if its body fails to parse.
						if (!StringUtils.emptyIfNull(msg.getMsgID()).equals(liveRedPacket.getMsgId()) || StringUtils.isNullString(msg.getBody())) {
							i--;
						} else {
							RedPacket redPacket = gson.parseObject(msg.getBody(), RedPacket.class);
							if (redPacket != null) {
								redPacket.setStatus(liveRedPacket.getStatus());
								redPacket.setStatusDesc(liveRedPacket.getStatusDesc());
								redPacket.setGoldnum(liveRedPacket.getGoldnum());
								String redPacketJson = gson.toJson(redPacket);
								msg.setBody(redPacketJson);
								// The body is rewritten both in memory and in the DAO, so the list
								// and the database hold the same status.
								getChatDao().updateBody(msg.getMsgID(), redPacketJson);
								chatAdapter.notifyDataSetChanged();
							}
							break;
						}
					}
				}
				break;
			case "chat_EVENT_CODE_008":
				showSvgaGift();
				break;
		}

	}

	@Override public void onReadMessage(String msgID) {
		List<ChatMessage> messages = this.chatAdapter.getMessages();
		if (messages != null) {
			for (ChatMessage message : messages) {
				// Only the first message with this id is updated.
				if (!StringUtils.isNullString(message.getMsgID()) && message.getMsgID().equals(msgID))
				{
					// Only comm type 10 also gets state 6, and that state is written to the DAO;
					// ack and ack time change in memory only.
					if (message.getCommType() == 10) {
						message.setState(6);
						this.chatDao.updateState(message.getMsgID(), 6);
					}
					message.setAck(1);
					message.setAckTime(System.currentTimeMillis());
					break;
				}

			}
			// The adapter is refreshed even when no message matched.
			if (this.chatAdapter != null) {
				this.chatAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override protected void onNewIntent(Intent intent)
	{
		Logger.debugWithTag(NewChatActivity.class.getSimpleName(),"onNewIntent");
		fromNotification = false;
		ChatStateManager.getInstance().reset();
		// skipIntentHandling is a one-shot flag: it suppresses re-initialisation for one new
		// intent and is then cleared.
		if (!NewChatActivity.skipIntentHandling) {
			AppLogs.log(5, "tangwei", "onNewIntent()");
			this.initialized = false;
			// setIntent must run before initIntentData so the data is read from the new intent
			// rather than the one that first started the activity.
			setIntent(intent);
			initIntentData();
		} else {
			NewChatActivity.skipIntentHandling = false;
		}
		initTitleLayout(false);
		super.onNewIntent(intent);
		// The blog task runs only after the per-user interval has passed, which keeps repeated new
		// intents from re-fetching every time.
		if (ChatModuleManager.getInstance().isIntervalPassed(chatUserId)) {
			new BlogMessageTask(NewChatActivity.this).execute(NewChatActivity.chatUserId, com.google.android.gms.common.internal.c_2.a("lastblogid_" + ApplicationBase.getUserInfo().getUserid() + "_" + NewChatActivity.chatUserId, ""));
		}
		refreshChatStatus();
	}

	@Override protected void onPause()
	{
		super.onPause();
		uploadReceiver.b(this);
		isResumed = false;
		EnteringHelper helper = this.enteringHelper;
		String userId = chatUserId;
		UserInfo info = currentUser;
		// When the user is not loaded yet, "0" is passed as the retract value.
		helper.stopEntering(userId, info != null ? info.getRetract() : "0");
	}

	@Override public void onRequestPermissionsResult(int i, @NonNull String[] strings, @NonNull int[] ints) {
		super.onRequestPermissionsResult(i, strings, ints);
		if (i == 10) {
			// A result of 0 is PackageManager.PERMISSION_GRANTED.
			if (ContextCompat.checkSelfPermission(this, "android.permission.RECORD_AUDIO") == 0) {
				onRecordPermissionGranted();
			} else {
				Intent intent = new Intent(this, AlertDialogActivity.class);
				intent.putExtra("from", "MainTabActivity");
				intent.putExtra("title", "权限申请");
				intent.putExtra("content", "星语需要获取麦克风权限，才能直播。\n\n请在设置-应用-星语-权限中开启相关权限");
				intent.putExtra("ok_text", "去设置");
				startActivity(intent);
			}
		}
		// The code is recorded for every request, not only request code 10.
		lastPermissionRequestCode = i;
	}

	private SoundManager gsonParser = new SoundManager();
	private boolean isResumed = false;
	private ImageView avatarView2;
	private ImageView backImage;
	private TextView addFriendHintText;
	public ChatMessageDao chatDao;
	public Bitmap blurredAvatarBitmap;
	UserInfoTask nearbyTask;
	private ImageView avatarImageView;
	private String currentSearchKey = "";
	EditText inputEditText2;
	private int unreadCount;
	private boolean isAudioPlaying;
	private io.reactivex.f<EventMsg> eventSubscription;
	private EnteringHelper enteringHelper;
	private double friendlyScore;
	public ChatRoomBannerView bannerView;
	public NewChatListAdapter chatAdapter;
	private ImageView avatarView;
	private org.xutils.common.Callback.Cancelable inviteRequest;
	public boolean audioChatStarted = false;
	long searchLongId;
	private int lastPermissionRequestCode;
	QuickMsgGuideView quickMsgGuide;
	private ChatFaceRenderer faceManager;
	private ImageView moreImageView;
	public RelativeLayout followTipLayout;
	GifPanelController audioHelper;
	AutoHeightLayout autoHeightLayout;
	private PowerManager.WakeLock wakeLock;
	Fragment currentFragment;
	private VideoChatGiftAnimView giftAnimView2;
	private ChatMessage selectedMessage;
	UserInfo currentUser = null;
	private Timer countdownTimer = null;
	private TimerTask countdownTask = null;
	private boolean initialized = false;
	private boolean loadFinished = false;
	boolean panelShown;
	boolean fromMatch;
	String draftText;
	private boolean fromNotification;
	private BroadcastReceiver actionReceiver;
	private final AbstractUploadServiceReceiver uploadReceiver;


}
