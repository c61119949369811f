/*
 * Shows a pull-to-refresh list of chat rooms, first filled from a JSON string cached for the
 * current user and then reloaded from the server through RoomListTask, whose reply comes back in
 * onResult. Reloads start in onResume when the last successful load is more than a minute old, and
 * from a three-minute Timer whose task posts to a Handler so the request starts on the main
 * thread. A broadcast receiver either marks a room in the adapter or shows or hides the header
 * avatar for new dynamic posts. Join and leave room messages go out on resume and pause, and
 * header buttons open the streaming, playback, matching, room list and dynamic screens.
 */
package com.obdario.find.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.obdario.broadcast.IntentActions;
import com.obdario.callback.DataCallback;
import com.obdario.chatroom.activity.ChatRoomChatActivity;
import com.obdario.chatroom.activity.ChatRoomListActivity;
import com.obdario.chatroom.adapter.ChatRoomListAdapter;
import com.obdario.chatroom.entity.ChatRoomEntity;
import com.obdario.common.activity.UpLoadingActivity;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.StorageUtils2;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.data.user.SettingsCache;
import com.obdario.dynamic.view.DynamicActivityNew;
import com.obdario.live.player.activity.PlaybackActivity;
import com.obdario.live.streaming.activity.CapStreamingActivity;
import com.obdario.match.activity.BoySearchingActivity;
import com.obdario.message.codec.ChatMessageJson;
import com.obdario.request.task.RoomListTask;
import com.obdario.data.parser.JsonParser;
import com.obdario.view.BaseActivity;
import com.ms.rensavio.R;
import com.google.android.gms.common.internal.AppPrefs;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.dorrerel.interfaces.DorrerelInterface;
import com.dorrerel.tools.SharePreferenceHelp;

import app.text.CommonUtils;
import shared.android.core.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

@Deprecated
public class FindActivity extends BaseActivity implements DataCallback {

	PullToRefreshListView pullToRefreshListView = null;
	private 	ListView listView = null;
	private List<ChatRoomEntity>			chatRoomList	= new ArrayList<>();
	private		ChatRoomListAdapter 		chatRoomAdapter = null;
	/**
	 * Guards against overlapping list requests. It is set before requestChatRoomList and cleared
	 * in onResult; the timer handler checks it, but onResume does not.
	 */
	boolean											loading		= false;
	/**
	 * Sent as the first request argument. onResult clears the list before appending only when this
	 * is 0.
	 */
	int												page = 0;
	private int 									pageSize		= 20;
	protected String 								userId   		= "";

	/**
	 * Updated only when a non-empty reply string arrives, so onResume treats failed loads as if no
	 * load had happened.
	 */
	private long lastRefreshTime = 0;

	/**
	 * Passed to the adapter; both callbacks ignore their events.
	 */
	EventCallback adapterListener = new EventCallback() {

		@Override
		public void onEventDetail(int actionId, Object param1, Object param2, Object param3) {

		}


		@Override
		public void onEvent(int actionId, Object params) {
		}
	};

	/**
	 * Non-null while the periodic refresh is scheduled. onPause cancels and nulls it so that
	 * showNextGift can schedule a new one on resume.
	 */
	private Timer   refreshTimer;
	/**
	 * Timer tasks run on the Timer's own thread. Posting through this Handler, created on the main
	 * thread, keeps the request and the adapter updates on the main thread.
	 */
	private Handler refreshHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			AppLogs.log(5, "ChatRoomListActivity", "EXECUTE");
			// Skips the tick while a request is in flight; otherwise reloads from the first page.
			if (!loading) {
				loading = true;
				page = 0;
				requestChatRoomList();
			}
		}
	};
	
	/**
	 * Clears any room filter set by a broadcast, then sends page, pageSize and "0" as strings. The
	 * reply arrives in onResult because this activity is passed as the task's DataCallback.
	 */
	final void requestChatRoomList () {
		AppLogs.log(5, "ChatRoomListActivity", "getServerInfo()");
		chatRoomAdapter.setFilter("");
		RoomListTask request = new RoomListTask(this);
		request.load(new String[]{CommonUtils.appendToString(new StringBuilder(), page, ""), CommonUtils.appendToString(new StringBuilder(), pageSize, ""), "0"});
	}
	
	// 广播接收
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			
			if (intent == null) {
				return;
			}
			String paramAnonymousIntent = intent.getAction();
			// A room notice passes the room_id extra to the adapter as its filter with state 1 and
			// redraws. It locks the adapter object while it changes the adapter's state.
			if (paramAnonymousIntent.equals(IntentActions.roomListNoticeAction)) {
				synchronized (chatRoomAdapter) {
					String room_id = intent.getStringExtra("room_id");
					chatRoomAdapter.setFilter(room_id);
					chatRoomAdapter.setState(1);
					chatRoomAdapter.notifyDataSetChanged();
					AppLogs.log(5, "ChatRoomListActivity", "mBroadcastReceiver ");
				}
			} else if (paramAnonymousIntent.equals(IntentActions.dynamicNewOperateAction)) {
				// Re-reads the saved avatar URL. A non-empty value shows the header layout and
				// loads the image with the rounded options; an empty one hides it.
				String dynamic_new_avatar = AppPrefs.getString("dynamic_new_avatar", "");

				if (!StringUtils.isNullString(dynamic_new_avatar)) {
					dynamicNewLayout.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(dynamic_new_avatar, dynamicNewImage, imageOptions);
				} else {
					dynamicNewLayout.setVisibility(View.GONE);
				}
			}
		}
	};

	RelativeLayout dynamicNewLayout;
	ImageView dynamicNewImage;
	private DisplayImageOptions imageOptions;

	@Override
	protected void onCreate(Bundle paramBundle) {
		initialize(paramBundle,false);
		setContentView(R.layout.activity_find);
		setRootViewFitsSystemWindows(false);
		getTitleBar().setImmersive(false);

		// Builds image options with 4 dp rounded corners, disc caching and exact scaling. Both
		// header avatar loads share them.
		imageOptions = CommonUtils.withRoundedDisplay(new DisplayImageOptions.Builder(),new RoundedBitmapDisplayer(AppUtils.dpToPx(this, 4.0F)), R.drawable.ms_common_def_header_square, R.drawable.ms_common_def_header_square,true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).build();

		userId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");

		View chatRoomTitle = findViewById(R.id.public_titlebar_layout);
		ViewGroup.LayoutParams chatRoomTitleParams = chatRoomTitle.getLayoutParams();
		// Adds the status-bar height only when the title bar reports immersive mode. For example,
		// a 48 px bar with a 24 px status bar becomes 72 px.
		chatRoomTitleParams.height = chatRoomTitleParams.height + (getTitleBar().isImmersive() ? getStatusBarHeight(this) : 0);
		chatRoomTitle.setLayoutParams(chatRoomTitleParams);


		// Loads the cached list so rooms show before the network replies. The list is replaced
		// here, before the adapter is built, so the adapter holds the parsed list that onResult
		// later changes in place.
		String chatRoomListStr = SettingsCache.forUser(ApplicationBase.getUserInfo().getUserid()).getChatRoomListStr();
		AppLogs.log(5, "ChatRoomListActivity", "chatRoomListStr:" + chatRoomListStr);
		if (!StringUtils.isNullString(chatRoomListStr)) {
			chatRoomList = new JsonParser().parseChatRoomList(chatRoomListStr);
		}

		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.chatroom_list);
		listView = pullToRefreshListView.getRefreshableView();
		View headView = View.inflate(this, R.layout.layout_find_head, null);
		dynamicNewLayout = (RelativeLayout)headView.findViewById(R.id.rel_dynamic_new);
		dynamicNewImage = (ImageView)headView.findViewById(R.id.iv_dynamic_new);
		// The header is added before setAdapter, which older Android versions require.
		listView.addHeaderView(headView);
		pullToRefreshListView.setShowIndicator(false);
		pullToRefreshListView.setRefreshing(false);
		pullToRefreshListView.setOnRefreshListener(new PullRefreshListener(this));
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);

		chatRoomAdapter = new ChatRoomListAdapter(this, chatRoomList, adapterListener);
		listView.setAdapter(chatRoomAdapter);
		listView.setOnItemClickListener(new ChatRoomItemClickListener(this));
		listView.setCacheColorHint(0);
		listView.setDivider(null);

		// Starts the periodic refresh; the guard inside keeps the later call from onResume from
		// adding a second timer.
		showNextGift();

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(IntentActions.roomListNoticeAction);
		intentFilter.addAction(IntentActions.dynamicNewOperateAction);
		// Registered here and unregistered in onDestroy; the two calls must stay paired.
		registerReceiver(broadcastReceiver, intentFilter);

		findViewById(R.id.btn_ceshi).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String facePath = AppPrefs.getString("c360_facepp_filepath_20180109", "");
				// Opens the upload screen when beauty mode is on and the saved face file path is
				// empty or names no existing file; otherwise starts streaming with role 1 and room
				// name "1".
				if (UpLoadingActivity.isBeautyModeEnabled() && (!StringUtils.isNotNullString(facePath) || !StorageUtils2.isExistingFile(facePath))) {
					Intent intent = new Intent(FindActivity.this, UpLoadingActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(FindActivity.this, CapStreamingActivity.class);
					intent.putExtra("role", 1);
					intent.putExtra("roomName", "1");
					intent.putExtra("orientation", false);
					startActivity(intent);
				}


			}
		});

		findViewById(R.id.btn_player).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Builds the playback address off the main thread, then starts PlaybackActivity
				// with it and fixed extras.
				AsyncTask.execute(new Runnable() {
					@Override
					public void run() {
						String videoPath = CommonUtils.newBuilderOne("rtmp://pili-live-rtmp.").append(CollectionUtils.getHostSuffix()).append("/moshengtest/obdario2").toString();
						if (videoPath == null) {
							return;
						}
						Intent intent = new Intent(FindActivity.this, PlaybackActivity.class);
						intent.putExtra("videoPath", videoPath);
						intent.putExtra("roomName", "1");
						intent.putExtra("extCapture", false);
						intent.putExtra("orientation", false);
						startActivity(intent);
					}
				});

			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(broadcastReceiver);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops timer ticks while the screen is not visible.
		if (null != refreshTimer) {
			refreshTimer.cancel();
			refreshTimer = null;
		}
		// Sends a type 14 leave message with an empty room id.
		sendRoomStatus("", 14, "", 0);
	}

	@Override
	protected void onResume() {
		super.onResume();

		String dynamic_new_avatar = AppPrefs.getString("dynamic_new_avatar", "");

		if (!StringUtils.isNullString(dynamic_new_avatar)) {
			dynamicNewLayout.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(dynamic_new_avatar, dynamicNewImage, imageOptions);
		} else {
			dynamicNewLayout.setVisibility(View.GONE);
		}

		// Reloads only if more than 60000 ms have passed since the last successful load. A resume
		// 90 s after a load reloads, while one 30 s after does not. lastRefreshTime starts at 0,
		// so the first resume always loads.
		if (System.currentTimeMillis() - lastRefreshTime > 60000) {
			page = 0;
			loading = true;
			requestChatRoomList();
		}

		showNextGift();

		// Sends a type 13 join message with an empty room id.
		sendRoomStatus("", 13, "", 0);
	}

	/**
	 * Schedules only when no timer exists, so repeated calls do not stack. The first tick comes
	 * after 180000 ms, then one every 180000 ms.
	 */
	public void showNextGift() {
		if (null == refreshTimer) {
			TimerTask timerTaskTemp = new TimerTask() {
				@Override
				public void run() {
					refreshHandler.sendEmptyMessage(0);
				}
			};

			refreshTimer = new Timer();
			refreshTimer.schedule(timerTaskTemp, 3 * 60 * 1000l, 3 * 60 * 1000l);
		}
	}

	// Lets the list item click listener open a chat room
	static void access$7600(FindActivity activity, ChatRoomEntity entity) {
		activity.openChatRoom(entity);
	}

	/**
	 * Sends nothing when userId is empty, and types other than 13 and 14 are ignored. The nickname
	 * stays empty when no user info is present. The chat id is userId followed by the current
	 * milliseconds, for example "u1" and "123456" give "u1123456".
	 */
	private void sendRoomStatus(String room_id, int type, String message, long created_at) {
		String nickname  = "";
		if (ApplicationBase.getUserInfo() != null) {
			nickname = ApplicationBase.getUserInfo().getNickname();
		}
		if (!StringUtils.isNullString(userId)) {
			//聊天唯一id
			String chat_id = CommonUtils.newBuilderOne("").append(userId).append(String.valueOf(System.currentTimeMillis())).toString();
			if (type == 13) {
				DorrerelInterface.sendMessageByType("join_room", ChatMessageJson.buildJoinRoom(ChatMessageJson.createMessage(userId, "1", nickname, chat_id, room_id, type, message, created_at, 0, "send"), "0", "", "", "", "", null), "roomchat_1");
			} else if (type == 14) {
				DorrerelInterface.sendMessageByType("quit_room", ChatMessageJson.buildQuitRoom(ChatMessageJson.createMessage(userId, "1", nickname, chat_id, room_id, type, message, created_at, 0, "send")), "roomchat_1");
			}
		}
	}

	// 点击回调
	public void onClick(View paramView) {
		// Handles the three header entries; any other id does nothing.
		switch (paramView.getId()) {
			case R.id.ll_found_call:
				Intent intent = new Intent(FindActivity.this, BoySearchingActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				break;
			case R.id.ll_found_chatroom:
				startActivity(new Intent(FindActivity.this, ChatRoomListActivity.class));
				break;
			case R.id.ll_found_track:
				startActivity(new Intent(FindActivity.this, DynamicActivityNew.class));
				// Clears the saved avatar after opening the dynamic screen, so the next onResume
				// hides the header badge.
				AppPrefs.putString("dynamic_new_avatar", "");
				break;
			default:
				break;
		}
	}

	@Override
	public void  onResult(int requestDataType, Map<String, Object> requestParams) {
		// Only reply type 1, the room list, is handled.
		if (requestDataType == 1) {
			String resultStr = (String)requestParams.get("resultStr");
			// An empty reply sets loadResultState to 1 and leaves the list as it is. A non-empty
			// reply updates the timestamp even if parsing yields no rooms.
			if (!StringUtils.isNullString(resultStr)) {
				lastRefreshTime = System.currentTimeMillis();
				List<ChatRoomEntity> chatRoomRoomList = new JsonParser().parseChatRoomList(resultStr);
				if (chatRoomRoomList != null && chatRoomRoomList.size() > 0) {
					// Page 0 replaces the rows and other pages append to them. A null or empty
					// parse keeps the existing rows.
					if (page == 0) {
						chatRoomList.clear();
					}
					chatRoomList.addAll(chatRoomRoomList);
				}
				chatRoomAdapter.setState(0);
				chatRoomAdapter.notifyDataSetChanged();
				// This is a static field, so the value is shared by every PullToRefreshListView: 2
				// after a non-empty reply, 1 after an empty one.
				PullToRefreshListView.loadResultState = 2;
			} else {
				PullToRefreshListView.loadResultState = 1;
			}
			// The refresh indicator closes one second later, but loading is cleared at once so
			// that the next timer tick can reload.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					pullToRefreshListView.onRefreshComplete();
				}
			}, 1000);
			pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
			loading = false;
		}
	}

	/**
	 * Copies the entity's fields into extras for the chat screen. getTips() and getUsers() are
	 * dereferenced directly, so the entity must have both set.
	 */
	void openChatRoom(ChatRoomEntity entity) {
		Intent intent = new Intent(this, ChatRoomChatActivity.class);
		intent.putExtra("pic_background", entity.getBackgroud());
		intent.putExtra("chatroom_name", entity.getName());

		intent.putExtra("tips_time", entity.getTips().getTime());
		intent.putExtra("tips_title", entity.getTips().getTitle());
		intent.putExtra("tips_description", entity.getTips().getDescription());

		intent.putExtra("room_id", entity.getRoom_id());
		intent.putExtra("key", entity.getGroup_key());
		intent.putExtra("role", entity.getRole());
		intent.putExtra("count", entity.getUsers().getCount());
		intent.putExtra("inputmode", entity.getInputmode());

		intent.putExtra("male_min_honor", entity.getMale_min_honor());
		intent.putExtra("female_min_honor", entity.getFemale_min_honor());

		startActivity(intent);
	}

}
