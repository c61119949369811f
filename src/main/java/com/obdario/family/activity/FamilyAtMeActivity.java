/*
 * Shows chat messages for the room currently open in ChatRoomChatActivity, loaded page by page
 * through FamilyActionAsyncTask and extended live by a broadcast. onCreate copies the room's
 * SendBean and member map from ChatRoomChatActivity.instance, clears one of two room
 * notifications, builds the adapter, calls loadMessages and then registers the receiver. The task
 * answers through onResult, which parses the JSON reply with parseMessages, puts the messages at
 * the top of the adapter's list and schedules RefreshDoneTask to reset the list view. The static
 * isActive flag is true from onCreate until onDestroy.
 */
package com.obdario.family.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import app.text.CommonUtils;

import com.google.android.gms.common.internal.AppPrefs;
import com.google.gson.Gson;
import com.obdario.family.asynctask.FamilyActionAsyncTask;
import com.obdario.broadcast.IntentActions;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chatroom.activity.ChatRoomChatActivity;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.chatroom.entity.SendBean;
import com.obdario.common.interfaces.MapCallback;
import com.obdario.common.util.NotifyUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.CommonTitleView;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.ToastHelper;
import com.obdario.live.entity.UserExt;
import com.obdario.chatroom.adapter.ChatRoomMessageAdapter;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.callback.DataCallback;
import com.ms.rensavio.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FamilyAtMeActivity extends BaseFamilyActiivty implements DataCallback, View.OnClickListener, MapCallback {
	private CommonTitleView titleView;
	/**
	 * Package-private so RefreshDoneTask can update the label and mode.
	 */
	PullToRefreshListView listView;

	private ChatRoomMessageAdapter adapter;
	private HashMap<String, ChatRoomMember> roomMembers;
	/**
	 * Sent as strings with each request; when pageOffset is 0, onResult replaces the whole list
	 * instead of prepending to it.
	 */
	int pageOffset = 0;
	int pageSize = 20;
	/**
	 * Package-private; set by loadMessages and cleared only after a tag-100 reply parses without a
	 * JSONException.
	 */
	boolean loading = false;

	/**
	 * Read in onCreate from the preference that parseMessages writes, then handed to the adapter
	 * through setLastCreateTime.
	 */
	private long lastTimeMillis = 0L; // 当前会话最后的时间
	/**
	 * Stays null when ChatRoomChatActivity has no instance, and then loadMessages sends no
	 * request.
	 */
	private SendBean sendBean;
	/**
	 * 是否还有更多数据
	 */
	boolean hasMore = false;

	/**
	 * Month-day hour:minute pattern used by formatTime for the list's last-updated label.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
	/**
	 * Only used to turn the userExt string of each message into a UserExt.
	 */
	private Gson gson = new Gson();

	/**
	 * Appends the message to the end of the adapter's list, below the loaded history; other
	 * actions and a missing "chatMessage" extra are ignored.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@SuppressWarnings({"unchecked"})
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null) {
				return;
			}
			if (IntentActions.roomListAtMeNoticeAction.equals(intent.getAction())) {
				ChatMessage message = (ChatMessage) intent.getSerializableExtra("chatMessage");
				if (message != null) {
					adapter.getMessages().add(message);
					adapter.notifyDataSetChanged();
				}
			}
		}
	};

	final void scheduleRefreshDone() {
		// The Handler binds to the calling thread's looper, and the 300 ms delay lets the list
		// settle before the refresh state is reset.
		new Handler().postDelayed(new RefreshDoneTask(this), 300);
	}

	/**
	 * 加载@我的消息
	 */
	final void loadMessages() {
		// Set before the room check, so when no request goes out nothing in this class clears it.
		loading = true;
		// Arguments in order: room id, logged-in user id, offset and size as strings; with the
		// defaults the last two are "0" and "20".
		if (sendBean != null && sendBean.init != null)
			new FamilyActionAsyncTask(this).startTask(new String[]{sendBean.init.room_id, ApplicationBase.getUserLoginInfo().getUserid(), CommonUtils.newBuilderOne("").append(pageOffset).toString(), CommonUtils.newBuilderOne("").append(pageSize).toString()});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_family_at_me);
		isActive = true;
		titleView = (CommonTitleView) findViewById(R.id.commonTitleView);
		titleView.getTv_title().setVisibility(View.VISIBLE);
		titleView.getTv_title().setText("@我的消息");
		titleView.getIv_left().setVisibility(View.VISIBLE);
		titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
		titleView.getIv_left().setOnClickListener(new FamilyAtMeCloseListener(this));

		ChatRoomChatActivity activity = ChatRoomChatActivity.instance;
		if (activity != null) {
			sendBean = activity.sendBean;
			roomMembers = activity.memberGroups.membersByUserId;
		}

		if (sendBean != null) {
			// The key is "mLastTimesave_roomid" followed by the room id, e.g. room 88 reads
			// "mLastTimesave_roomid88"; with no init the suffix is empty, so it matches the bare
			// key used in the else branch.
			lastTimeMillis = AppPrefs.getLong(CommonUtils.newBuilderOne("mLastTimesave_roomid").append(sendBean.init != null ? sendBean.init.room_id : "").toString(), 0L);
		} else {
			lastTimeMillis = AppPrefs.getLong("mLastTimesave_roomid", 0L);
		}
		//进入当前房间后，取消通知
		if (sendBean != null && sendBean.init != null && StringUtils.isNotNullString(sendBean.init.room_id)) {
			// Which notification is cancelled and which counter is zeroed depends on whether this
			// room equals ApplicationBase.getMessageRoomId().
			if (sendBean.init.room_id.equals(ApplicationBase.getMessageRoomId())) {//在当前房间，取消通知
				NotifyUtil.cancelNotification(100006);
				AppPrefs.putInt("room_tip_family", 0);
			} else {
				NotifyUtil.cancelNotification(100005);
				AppPrefs.putInt("room_tip_otherroom", 0);
			}
		}

		listView = (PullToRefreshListView) findViewById(R.id.xlv_at_me);
		// Pulling stays off; RefreshDoneTask sets DISABLED again after each load.
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
		listView.setOnRefreshListener(new FamilyAtMeLoadListener(this));
		listView.setOnScrollListener(new FamilyAtMeScrollListener(this));

		ChatRoomMessageAdapter adapter = this.adapter;
		if (adapter == null) {
			// The adapter starts with an empty mutable list so the receiver and onResult can add
			// to getMessages() directly.
			adapter = new ChatRoomMessageAdapter(this, this, 1);
			adapter.setLastCreateTime(lastTimeMillis);
			if (sendBean != null) {
				adapter.setSendBean(sendBean);
				if (sendBean.init != null) {
					adapter.checkNumeric(sendBean.init.male_min_honor);
					adapter.verifyNumeric(sendBean.init.female_min_honor);
				}
			}
			adapter.setChatRoomMembers(roomMembers);
			adapter.setMessages(new ArrayList<ChatMessage>());
			adapter.setActionListener(null);
			this.adapter = adapter;
			listView.setAdapter(adapter);
		} else {
			if (sendBean != null) {
				if (sendBean.init != null) {
					adapter.checkNumeric(sendBean.init.male_min_honor);
					adapter.verifyNumeric(sendBean.init.female_min_honor);
				}
			}
			adapter.notifyDataSetChanged();
		}

		// Runs before the receiver is registered.
		loadMessages();//加载消息

		if (sendBean != null && sendBean.init != null) {
			RecentMessageDao.getInstance(ApplicationBase.getUserLoginInfo().getUserid()).getByRoomId(sendBean.init.room_id);
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction(IntentActions.roomListAtMeNoticeAction);
		registerReceiver(receiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Nulling the field after unregistering keeps a repeated call from unregistering twice.
		if (receiver != null) {
			unregisterReceiver(receiver);
			receiver = null;
		}
		isActive = false;
	}

	@Override
	public void onClick(View arg0) {
	}

	public static boolean isActive = false;

	@Override
	public void onMapEvent(int what, @SuppressWarnings("rawtypes") Map arg) {
		// Event 10 needs a "position" Integer in the map, used as an index into the adapter's
		// list; other event codes are ignored.
		if (what == 10) {//点击消息
			int position = (Integer) arg.get("position");
			ChatMessage message = (ChatMessage) adapter.getMessages().get(position);
			if (message != null) {//跳转到个人详情页
				Intent intent = new Intent(this, UserInfoDetailActivity.class);
				intent.putExtra("userid", message.getFromUserid());
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		}
	}

	@Override
	public void onResult(int tag, Map<String, Object> data) {
		if (100 == tag) {
			try {
				String resultStr = (String) data.get("resultStr");
				// A reply without "errno", or with a non-zero one, changes no data; only errno 0
				// with a "data" array fills the list.
				JSONObject jsonTop = new JSONObject(resultStr);
				if (jsonTop.has("errno")) {
					int errno = jsonTop.getInt("errno");
					if (errno == 0 && jsonTop.has("data")) {
						JSONArray array = jsonTop.getJSONArray("data");
						if (array != null && array.length() > 0) {
							ArrayList<ChatMessage> messages = new ArrayList<ChatMessage>();
							if (messages.size() == 0) {
								hasMore = errno == 0 ? true : false;
							} else {
								hasMore = false;
							}
							parseMessages(messages, array);//解析消息
							// The first page replaces the list; later pages go in at index 0,
							// above what is shown. Since parseMessages walks the array backwards,
							// data [A,B,C] ends up in the list as C,B,A.
							if (pageOffset == 0) {
								adapter.getMessages().clear();
							}
							adapter.getMessages().addAll(0, messages);
							adapter.notifyDataSetChanged();
							if (pageOffset == 0) {
								listView.getRefreshableView().setSelection(listView.getRefreshableView().getBottom());
							}
						} else {
							// An empty "data" array only shows a toast; loading is still cleared
							// below.
							ToastHelper.getInstance().showToast(this, "没有更多内容");
						}
					}
				}
				loading = false;
				scheduleRefreshDone();
			} catch (JSONException e) {
			}
		}
	}

	String formatTime(long value) {
		// Zero means no time known and gives an empty label; RefreshDoneTask passes the current
		// time.
		if (0 == value) {
			return "";
		}
		return CommonUtils.formatDate(value, dateFormat);
	}

	/**
	 * 解析消息记录
	 *
	 * @param messages
	 * @param array
	 * @throws JSONException
	 */
	private void parseMessages(ArrayList<ChatMessage> messages, JSONArray array) throws JSONException {
		// Walks from the last element down to index 0; a missing "msgcontent" or "cmd" throws
		// JSONException, which stops the whole parse and reaches onResult's catch.
		for (int i = array.length(); --i >= 0; ) {
			JSONObject jsonObject1 = array.getJSONObject(i);
			JSONObject jsonObject = jsonObject1.getJSONObject("msgcontent");
			// Only "ClientMsg" entries become messages; others are skipped.
			if ("ClientMsg".equals(jsonObject.getString("cmd"))) {
				// 解析聊天室消息记录
				ChatMessage message = new ChatMessage();
				message.setFromUserid(jsonObject1.getString("fromid"));
				// Messages from the current user are marked as sent with state 2; all others as
				// received.
				if (ApplicationBase.getUserInfo().getUserid().equals(message.getFromUserid())) {
					message.setMsgSendType("send");
					message.setState(2);
				} else {
					message.setMsgSendType("receiver");
				}
				if (jsonObject.has("userExt")) {
					String str = jsonObject.optString("userExt");
					UserExt userExt = null;
					// A malformed userExt is ignored and the message keeps no UserExt.
					try {
						userExt = gson.fromJson(str, UserExt.class);
					} catch (Exception e) {
					}
					if (userExt != null) {
						message.setUserExt(userExt);
					}
				}
				// "Text" maps to comm type 0 and "LongText" to 7; any other type leaves the comm
				// type unset.
				String MsgType = jsonObject.optString("MsgType");
				if ("Text".equals(MsgType))//是否为普通文本消息
				{
					message.setCommType(0);
				} else if ("LongText".equals(MsgType)) {
					message.setCommType(7);//是否为长文本消息
				}
				long createTime = jsonObject.optLong("createTime");
				// Index 0 is the last one visited, so the reply's first element's time is saved
				// under the same key onCreate reads, but only if that element is a ClientMsg.
				if (i == 0) {//保存最后一条消息的时间
					StringBuilder builder = CommonUtils.newBuilderOne("mLastTimesave_roomid").append(sendBean != null && sendBean.init != null ? sendBean.init.room_id : "");
					AppPrefs.putLong(builder.toString(), createTime);
				}
				message.setBody(jsonObject.optString("Message"));
				message.setCreateTime(createTime);
				// An empty "filelength" gives 0; a non-numeric one throws NumberFormatException,
				// which the JSONException catch in onResult does not handle.
				message.setFileLength(StringUtils.isNullString(jsonObject.optString("filelength")) ? 0L : Long.parseLong(jsonObject.optString("filelength")));
				message.setShowName(jsonObject.optString("nickname"));
				message.setMsgID(jsonObject.optString("MsgID"));
				messages.add(message);
			}
		}
	}

}
