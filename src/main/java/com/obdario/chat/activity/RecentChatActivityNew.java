/*
 * Hosts the recent-conversation list fragment under a title that shows the unread count or a
 * connecting state for the IM and SIP links. scheduleReconnect checks the health of both links and
 * posts ReconnectTask steps on one Handler. Only the last posted step is kept in reconnectTask, so
 * cancelReconnect can remove it. onResume starts this check and onStop cancels it, while EventBus
 * messages and a loginSipState broadcast can restart it or redraw the title. On resume the screen
 * may also post a popup about notifications being off, and batch-accost results are handled in
 * doAfterAscTask.
 */
package com.obdario.chat.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.log.Logger;
import com.rensavio.android.sdk.toast.ToastUtils;
import com.rensavio.im.agora.ImManager;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.config.UserConfig;
import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.rensavio.obdario.commonlibrary.upload.PreferenceHelper;
import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.broadcast.IntentActions;
import com.obdario.chat.activity.fragment.RecentMsgFragment;
import com.obdario.common.activity.CommonDialogActivity;
import com.obdario.common.asynctask.RecommendListTask;
import com.obdario.common.asynctask.ResetTask;
import com.obdario.common.dialog.AccostDialog;
import com.obdario.common.util.NotificationUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.common.util.TipsUtils;
import com.obdario.common.util.statusbar.StatusBarUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppUtils;
import com.obdario.control.tools.DialogButtonHandler;
import com.obdario.control.tools.EventTracker;
import com.obdario.model.entity.RecommendList;
import com.obdario.chat.message.ChatModuleManager;
import com.obdario.nearby.asynctask.BatchAccostSendAsyncTaskNew;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.view.BaseFragmentActivity;
import com.obdario.view.activity.NewRecommendAnchorActivity;
import com.obdario.view.pager.BasePagerFragment;
import com.ms.rensavio.R;
import com.calmevik.sip.SipManager;

import base.android.app.util.CollectionUtils;
import base.common.app.text.CommonUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@BindEventMsg
public class RecentChatActivityNew extends BaseFragmentActivity implements View.OnClickListener,AsyncTaskCallback {
	private ImageView friendImage;
	private RecentMsgFragment msgFragment;
	private ImageView clearImage;
	private ImageView batchImage;
	private LinearLayout reloginLayout;
	private TextView reloginText;
	private ImageView titleIcon;

	/**
	 * Every reconnect step is posted on this Handler, which is created with the activity on the
	 * main thread, so each step's view updates run on the UI thread.
	 */
	private Handler handler = new Handler();
	private TextView titleView;
	private int currentTab;
	/**
	 * Seeded in onCreate from ChatModuleManager and then replaced by unread-count events;
	 * updateTitle shows it only when it is above zero.
	 */
	private int unreadCount = 0;
	private ReconnectTask reconnectTask;

	/** 显示Accost弹框 */
	final void showAccostDialog() {
		// The no-tips flag defaults to "1", so the dialog opens at once only when another value
		// has been saved for this user.
		if (!"1".equals(PreferenceHelper.getInstance().getStringWithDefault(
				"common_key_show_accost_dialog_notips_" + UserConfig.getInstance().getUserId(), "1"))){
			AccostDialog dialog = new AccostDialog(this);
			dialog.setSource("message_list");
			dialog.show();
		} else {
			long lastTime = PreferenceHelper.getInstance().getLong2("common_key_accost_dialog_hide_timestamp_" + UserConfig.getInstance().getUserId());
			String show_ifhour = PreferenceHelper.getInstance().getStringWithDefault(
                    "common_key_accost_dialog_hide_time_" + UserConfig.getInstance().getUserId(), "0");
			long curTime = System.currentTimeMillis();
			// The saved hide time is treated as seconds and compared in milliseconds. With "3600"
			// and a hide 30 minutes ago, 1,800,000 is not above 3,600,000, so the dialog stays
			// hidden and the saved batch parameters are sent instead.
			if (curTime - lastTime > StringUtils.parseLongOrZero(show_ifhour) * 1000L){
                AccostDialog dialog = new AccostDialog(this);
                dialog.setSource("message_list");
                dialog.show();
			} else {
				String saveParams = PreferenceHelper.getInstance().getStringWithDefault(
						"common_key_batch_accost_params_" + UserConfig.getInstance().getUserId(), "");
				// A send starts only when the cached JSON parses and both the custom message and
				// the count are non-empty.
				if (!CollectionUtils.isEmpty(saveParams)){
                    AccostDialog.BatchAccostParams params = (AccostDialog.BatchAccostParams) CommonUtils.parseCached(saveParams, AccostDialog.BatchAccostParams.class);
                    if (params != null && !CollectionUtils.isEmpty(params.getCustom_msg()) &&
                            !CollectionUtils.isEmpty(params.getNum())) {
                        new BatchAccostSendAsyncTaskNew(this, params.getCustom_msg(), params.getNum()).executeTask(new Void[0]);
                    }
                }
			}

		}
	}

	/**
	 * Cancels any pending step first. It logs in to IM only when that is enabled and runs the SIP
	 * login on a new thread so the UI thread does not wait. It then hides the relogin bar and
	 * starts the check chain again at step 100.
	 */
	private void reloginSip() {
		cancelReconnect();
		Logger.debugBusinessReport(TAG, "SIP登录", "登录 loginSip", false);

		if (ImManager.getInstance().checkYunxinEnabled()) {
			ImManager.getInstance().loginIM();
		}
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				SipManager.getInstance().loginSip();
			}
		}).start();
		reloginLayout.setVisibility(View.GONE);
		scheduleReconnect(100);
	}
	
	@Override
	public void onClick(View v) {
		switch	(v.getId()) {
			case R.id.ll_relogin:
				reloginSip();
				break;
		}
	}
	
	/**
	 * Removes only the task last stored in reconnectTask; that is enough because every post in
	 * this class also stores its task there.
	 */
	private void cancelReconnect(){
		if (this.reconnectTask != null){
			handler.removeCallbacks(reconnectTask);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		initFullStatusBar = false;
		initActivity(savedInstanceState, false);
		setContentView(R.layout.chat_recent_message_new_layout);
		StatusBarUtil.setStatusBarColor(this,R.color.statusbar_bg,true);
		setRootViewFitsSystemWindows(false);

		View statusBarTintView = findViewById(R.id.statusBarTintView);
		ViewGroup.LayoutParams layoutParams = statusBarTintView.getLayoutParams();
		// In immersive mode the tint view gains the status bar height; otherwise its layout height
		// is left as it is.
		int statusBarHeight = getTitleBar().isImmersive() ? getStatusBarHeight(this) : 0;
		layoutParams.height += statusBarHeight;
		statusBarTintView.setLayoutParams(layoutParams);

		titleIcon = (ImageView)findViewById(R.id.iv_title);
		batchImage = (ImageView) findViewById(R.id.iv_batch);
		clearImage = (ImageView) findViewById(R.id.image_view_clean);
		friendImage = (ImageView) findViewById(R.id.image_view_friend);
		titleView = (TextView)findViewById(R.id.tv_title);
		// The batch-accost button is visible only when the function config's message_list_accost
		// is "1".
		if ("1".equals(ApplicationBase.getFunctionConfig().getMessage_list_accost())){
			batchImage.setVisibility(View.VISIBLE);
		} else {
			batchImage.setVisibility(View.GONE);
		}
		batchImage.setOnClickListener(new AccostClickListener(this));
		clearImage.setImageResource(R.drawable.select_ignore_unred);
		clearImage.setVisibility(View.GONE);
		clearImage.setOnClickListener(new SendBroadcastClickListener(this));
		friendImage.setImageResource(R.drawable.common_ms_live_top_search_icon_n);
		friendImage.setOnClickListener(new RecentChatSearchClickListener(this));
		
		reloginLayout = (LinearLayout)findViewById(R.id.ll_relogin);
		reloginLayout.setOnClickListener(this);
		reloginText = (TextView)findViewById(R.id.tv_relogin);
		reloginText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		reloginText.getPaint().setAntiAlias(true);
		
		Bundle bundle = new Bundle();
		bundle.putString("findTypeName", fragmentTag);
		msgFragment = (RecentMsgFragment) BasePagerFragment.newInstance(this, RecentMsgFragment.class, bundle, true);
		addFragmentByResId(msgFragment, R.id.frameLayout);
		IntentFilter filter = new IntentFilter();
		filter.addAction(IntentActions.msgMaintabNewRedFans);
		filter.addAction(IntentActions.msgRefreshChatMessageCount);
		filter.addAction(IntentActions.loginSipState);
		// Registered here and unregistered in onDestroy, which also sets the field to null so the
		// unregister runs only once.
		registerReceiver(receiver, filter);
		unreadCount = ChatModuleManager.getInstance().getUnreadCount();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(null != receiver){
			unregisterReceiver(receiver);
			receiver = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if(keyCode == KeyEvent.KEYCODE_BACK) {

			// Back is consumed and handed to the quit-press handler, so the default finish does
			// not run.
			AppUtils.handleQuitPress(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(EventMessage<Object> message) {
		super.onMessageEvent(message);
		// On the first tag, value 2 restarts the connection check and value 6 only redraws the
		// title; other values do nothing.
		if ("im_EVENT_CODE_CHAT_001".equals(message.getTag())) {
			int result = (Integer) message.getValue();
			if (2 == result) {
				scheduleReconnect(100);
			}
			if (6 == result) {
				updateTitle();
			}
		} else if ("im_EVENT_CODE_CHAT_002".equals(message.getTag())) {
			// 未读数变化更新标题
			if (message.getValue() == null)return;
			// The value is cast to Integer and unboxed into the count that updateTitle shows.
			unreadCount = (int) message.getValue();
			updateTitle();
		}


	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Each resume starts a fresh check chain, and onStop cancels it so no step runs while the
		// screen is stopped.
		scheduleReconnect(100);
		EventTracker.onEvent("Messages");

		TipsUtils.showUnderageTips(this, "message");

		int buildVersion = android.os.Build.VERSION.SDK_INT;

		//未开启通知的弹框
		if (!NotificationUtils.isNotificationEnabled()) {

			// The popup needs notifications to be off and a configured interval, which is read as
			// seconds.
			if (ApplicationBase.getPushConfig().getOpen_push_window() != null &&
					!TextUtils.isEmpty(ApplicationBase.getPushConfig().getOpen_push_window().getTime())) {
				//时间间隔
				long time = Long.parseLong(ApplicationBase.getPushConfig().getOpen_push_window().getTime());
				//上次弹框时间
				long notification_time = AppPrefs.getLong("time_notification_popup", 0L);
				//现在时间
				long currentTimeMillis = System.currentTimeMillis();

				//距上次弹框超过时间间隔才弹框
				if ((currentTimeMillis - notification_time)/1000 <= time) {
					// The last popup time defaults to 0, so the first check passes. With an
					// interval of 86400 and a popup one hour ago, 3600 is not above it, and the
					// method returns without posting.
					return;
				} else {
					// Posted 1200 ms later on a separate new Handler, so cancelReconnect does not
					// remove it.
					new Handler().postDelayed(new NotificationPopupRunnable(this, currentTimeMillis,this), 1200L);
				}
			} else {
				return;
			}
		}
	}

	/** Checked when the delayed popup runs: the screen is still open and notifications are still off. */
	boolean shouldShowNotificationPopup() {
		return !isFinishing() && !NotificationUtils.isNotificationEnabled();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stopping drops any pending reconnect step, and onResume starts a fresh chain.
		cancelReconnect();
	}

	/**
	 * Opens the recommendation screen only for errno 0 with at least one entry, opens
	 * CommonDialogActivity for errno 619, and ignores other codes and network errors.
	 */
	public void checkRecommend(){
		new RecommendListTask(new TaskCallback() {
			@Override
			public void onSuccess(Object obj) {
				RecommendList recommendList = (RecommendList) obj;
				if (recommendList != null) {
					if (recommendList.getErrno() == 0) {
						if (recommendList.getRecommendEntities() != null && recommendList.getRecommendEntities().size() > 0) {
							startActivity(new Intent(RecentChatActivityNew.this, NewRecommendAnchorActivity.class).putExtra("KEY_RECOMMEND_SCENE_SHOW", 1).putExtra("recommend", recommendList));
						}
					} else if (recommendList.getErrno() == 619) {
						Intent intent = new Intent(RecentChatActivityNew.this, CommonDialogActivity.class);
						startActivity(intent);
					}
				}
			}

			@Override
			public void onError2(NetResult netResult) {
			}
		}).executeTask(new String[0]);
	}
	
	/**
	 * Redraws the title when both links count as online. Otherwise it shows the connecting
	 * animation and posts ReconnectTask(i) ten seconds later. Either way the relogin bar is
	 * hidden.
	 */
	private void scheduleReconnect(int i) {
		cancelReconnect();

		boolean chatOnline = true;
		// chatOnline is false only when refreshYunxinEnabled is true and IM is not logged in.
		if (!(ImManager.getInstance().refreshYunxinEnabled() && !ImManager.getInstance().isLoggedIn())) {
			chatOnline = true;
		} else {
			chatOnline = false;
		}

		boolean sipOnline = true;
        // sipOnline is false only when refreshYunxinEnabled, called again here, is false and SIP
        // is not online; with IM enabled, the SIP state is not considered.
        if (!(!ImManager.getInstance().refreshYunxinEnabled() && !SipManager.getInstance().checkIsOnLine())) {
            sipOnline = true;
        } else {
            sipOnline = false;
        }

        if (chatOnline && sipOnline) {
			updateTitle();
		} else {
			titleIcon.setVisibility(View.VISIBLE);
			titleIcon.setImageResource(R.drawable.new_loaded_icon);
			titleIcon.startAnimation(AnimationUtils.loadAnimation(this, R.anim.connecting_anim));
			titleView.setText("连接中...");
			handler.postDelayed(reconnectTask = new ReconnectTask(i), 10000);
		}
		reloginLayout.setVisibility(View.GONE);
	}
	
	/**
	 * A step in the check chain, chosen by state. Offline from time 0: step 100 runs at 10 s and
	 * checks again, posting 102 if still offline. Step 102 runs at 20 s, shows the relogin bar and
	 * posts 101 for 50 s. Step 101 calls reloginSip, which starts again at 100. A check that finds
	 * both links online only redraws the title and posts nothing.
	 */
	public class ReconnectTask implements Runnable{
		private int state;
		public ReconnectTask(int state){
			this.state = state;
		}
		@Override
		public void run() {
			switch (state) {
			case 100:		//10秒后重新检查聊天、SIP连接状态
				scheduleReconnect(102);
				break;
			case 101:
				reloginSip();
				break;
			case 102:
				updateTitle();
				// The bar stays visible until a relogin, a new check or SIP state 200 hides it;
				// tapping it runs reloginSip at once.
				reloginLayout.setVisibility(View.VISIBLE);
				handler.postDelayed(reconnectTask = new ReconnectTask(101), 1000 * 30);
				CollectionUtils.log("IM重连", "IM重连");
				break; 
			}
		}
	}
	
	/**
	 * Stops the connecting animation, hides the icon and builds the title from the stored title
	 * text, default "消息". When unread is positive it appends " (n)", so 3 unread gives "消息 (3)".
	 */
	private void updateTitle() {
		titleIcon.clearAnimation();
		titleIcon.setVisibility(View.GONE);
		StringBuffer sb = new StringBuffer();
		sb.append(PreferenceHelper.getInstance().getStringWithDefault("chat_KEY_MESSATE_TITLE", "消息"));
		if (unreadCount > 0) {
			sb.append(" (")
					.append(unreadCount)
					.append(")");
		}
		titleView.setText(sb);
	}

	/**
	 * Registered in onCreate for three actions; the two new-item actions only set preference
	 * flags, depending on currentTab.
	 */
	BroadcastReceiver receiver = new BroadcastReceiver(){

			@Override
			public void onReceive(Context context, Intent intent) {
				if (IntentActions.msgMaintabNewRedFans.equals(intent.getAction())) {
					if (currentTab == 0) {
					AppPrefs.putBoolean("msg.new.friend", true);
				}
			} else if (IntentActions.msgRefreshChatMessageCount.equals(intent.getAction())) {
				if (currentTab == 1) {
					AppPrefs.putBoolean("msg.new.msg", true);
				}
			} else if (IntentActions.loginSipState.equals(intent.getAction())) {
					// -1 is used when the broadcast has no state extra, so it matches no branch
					// below.
					int state = intent.getIntExtra("state", -1);
					CommonUtils.logWithLevel("state==", state, 5, "Quinn");
					// On state 200, any pending step is cancelled and the connecting look shows
					// for 500 ms until updateTitle clears it. The relogin bar is then hidden.
					if (state == 200) {
						cancelReconnect();
						titleIcon.setImageResource(R.drawable.new_loaded_icon);
						titleIcon.startAnimation(AnimationUtils.loadAnimation(RecentChatActivityNew.this, R.anim.connecting_anim));
						titleView.setText("连接中...");
						titleView.postDelayed(new Runnable() {
							public void run() {
								updateTitle();
							}
						}, 500);
						reloginLayout.setVisibility(View.GONE);
						// When the user has a family id, ResetTask runs and its lastRunTime is set
						// to the current time.
						if (ApplicationBase.getUserInfo().getFamily() != null && !TextUtils.isEmpty(ApplicationBase.getUserInfo().getFamily().getId())) {
							new ResetTask(null).executeTask(new String[0]);
							ResetTask.lastRunTime = System.currentTimeMillis();
					}
				}
			}
			}
		};

	@Override
	public void doAfterAscTask(BaseBean baseBean) {
		// Only batch-accost results are handled; any other bean is ignored.
		if(baseBean instanceof BatchAccostSendAsyncTaskNew.BatchAccostSend) {
			if (baseBean.getErrno() == 303) {
				ToastUtils.showBottom(baseBean.getContent());
			} else if (baseBean.getErrno() == 619) {
				startActivity(new Intent(this, CommonDialogActivity.class));
			} else {
				BatchAccostSendAsyncTaskNew.BatchAccostSend Result = (BatchAccostSendAsyncTaskNew.BatchAccostSend)baseBean;
				// When the result carries buttons, DialogButtonHandler handles them. Otherwise the
				// click time is saved under a key built by CommonUtils.appendUserId and the
				// content is shown as a toast.
				if (Result.data != null && CollectionUtils.isNotEmpty(Result.data.getButton())) {
					DialogButtonHandler buttonHandler = new DialogButtonHandler();
					buttonHandler.handleButtonClick(this, 0, "", Result.data);
				} else {
					PreferenceHelper.getInstance().putLong(CommonUtils.appendUserId(
							new StringBuilder("common_key_click_accost_timestamp_")), System.currentTimeMillis());
					ToastUtils.showBottom(baseBean.getContent());
				}
			}
		}
	}
}
