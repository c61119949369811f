package com.obdario.live.streaming.Fragment;

import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.common.util.StringUtils;
import com.obdario.common.util.TickCountDownTimer;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.toast.CustomToast;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ToastHelper;
import com.obdario.control.util.ToastUtil;
import com.obdario.data.user.FriendDao;
import com.obdario.find.entity.Micinguser;
import com.obdario.find.entity.PKDataEntity;
import com.obdario.live.adapter.LiveUserAdapter;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.live.entity.LiveUsersEntity;
import com.obdario.live.entity.UserExt;
import com.obdario.live.player.activity.PlaybackActivity;
import com.obdario.live.streaming.activity.CapStreamingPKActivity;
import com.obdario.live.streaming.view.PkView;
import com.obdario.live.streaming.view.RedShowCountDownView;
import com.obdario.live.view.GiftFrameLayout;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.callback.DataCallback;
import com.obdario.service.parser.JsonParser;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.dorrerel.tools.SharePreferenceHelp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentFragment extends BaseContentFragment implements View.OnClickListener, DataCallback,
		TickCountDownTimer.TickListener, AsyncTaskCallback, RedShowCountDownView.CountDownListener {
	public static LinkedList<LiveUsersEntity> liveUsers = new LinkedList<LiveUsersEntity>();
	private Long lastStarLight;
	int anchorLevel;
	Micinguser micingUser;
	private PKDataEntity pkData;
	private PkView pkView;
	EditText messageInput;
	String roomId;
	private View contentRootView;
	private LinearLayout bottomLayout2;
	private TextView shareTipText;
	private String introText;
	private int anchorUserNum;
	public LiveRoomInfo liveRoomInfo;
	private TimerTask timerTask;
	GiftFrameLayout giftFrameLayout;
	private ImageView levelImage;
	private LinearLayout infoLayout;
	private LinearLayout topLayout;
	private LinearLayout applyMicCountDownLayout;
	RelativeLayout rootLayout;
	private TextView nameText;
	private TextView applyMicCountText;
	private boolean isEndLiveDialogShown;
	private int micRequestState;
	private FrameLayout contentFrame;
	private FrameLayout overlayFrame;
	private LiveUsersEntity selectedUser;
	private TextView badgeText;
	private int badgeCount;
	private LiveUserAdapter giftAdapter;
	private int lastSeatIndex;
	DisplayImageOptions	imageOptions			= null;
	private List<ChatMessage> chatMessages = new ArrayList<ChatMessage>();
	private List<ChatMessage> chatMessages2 = new ArrayList<ChatMessage>();
	String anchorId2 = "";
	private String anchorRole = "";
	private String draftText = "";
	private boolean redPacketShowing = false;
	private LinkedList<LiveRedPacket> redPackets = new LinkedList<LiveRedPacket>();
	private boolean tipShown = false;
	private long pkEndTime = 0L;
	private Gson gson = new Gson();
	private int pkStatus = 0;
	private String audienceCount = "0";
	private String anchorUserNumText = "";
	private String linkRequestText = "0人申请连麦";
	private int linkRequestNum = 0;
	private Float scaleStart;
	private Float scaleEnd = scaleStart = 0.0F;
	private boolean isReleased = false;

	/**
	 * 处理请求结果
	 * @param requestCode 请求标识
	 * @param map 结果中的数据
	 */
	@Override
	public void onResult(int requestCode, Map<String, Object> map) {
		// A detached fragment has no activity, so results arriving after detach are dropped before
		// any view is touched.
		if (getActivity() == null)
			return;
		// Only JSONException is caught here. A malformed body ends the branch without any message
		// to the user.
		try {
			if (101 == requestCode) {
				// 直播间用户列表
				if (!isEndLiveDialogShown) {
					requestLiveInfo();
					isEndLiveDialogShown = true;
				}
				String sResult = (String) map.get("resultStr");
				// This replaces the shared static list with a new instance. The parser may return
				// null, and the next step handles that.
				liveUsers = new JsonParser().parseLiveUsers(sResult);
				updateConcernPrompt(0);

				if (liveUsers == null) {
					liveUsers = new LinkedList<LiveUsersEntity>();
				}
				if (liveUsers != null) {
					int userCount = liveUsers.size();
					LiveUsersEntity liveUsersEntitytemp = new LiveUsersEntity();
					//如果一个人也没有，则补3个空占位
					if (userCount == 0) {
						// Each pass inserts at index 0, so three passes leave three placeholders
						// at the head. All of them are the same entity instance. Private playback
						// and private capture rooms get no padding.
						for (int i = 2; i >= 0; i--) {
							if (!isPlaybackPrivate() && !isCapPrivate())
								liveUsers.add(0, liveUsersEntitytemp);
						}
					} else {//统计前3位中的非隐身人和空位，按数量补空占位
						// x counts, among the first three slots, those that are empty or whose
						// isvisitant is not "1". A list shorter than three makes get(i) throw, and
						// that is caught and counted as empty. For example, two ordinary users
						// give x = 3, so three placeholders go in front.
						int x = 0;
						for (int i = 2; i >= 0; i--) {
							LiveUsersEntity user = null;
							try {
								user = liveUsers.get(i);
							} catch (Exception e) {
							}

							if (user != null) {
								if ("1".equals(user.getIsvisitant())) {
									if (isCurrentUserRoom(user.getUserid())) {
										// draftText becomes "1" when the current user is among the
										// top three as a visitant, and is cleared when they are
										// there as a non-visitant.
										draftText = "1";
									}
								} else {
									if (isCurrentUserRoom(user.getUserid())) {
										draftText = "";
									}
									x++;
								}
							} else {
								x++;
							}

						}
						// When x is 0, all three top slots are visitants and nothing is inserted.
						if (x == 3) {
							for (int in = 2; in >= 0; in--) {
								if (!isPlaybackPrivate() && !isCapPrivate())
									liveUsers.add(0, liveUsersEntitytemp);
							}
						} else if (x == 1) {
							if (!isPlaybackPrivate() && !isCapPrivate())
								liveUsers.add(2, liveUsersEntitytemp);
						} else if (x == 2) {
							if (!isPlaybackPrivate() && !isCapPrivate()) {
								// Inserting at 1 and then at 2 moves the user that was at index 1
								// to index 3. The user at index 0 stays first.
								liveUsers.add(1, liveUsersEntitytemp);
								liveUsers.add(2, liveUsersEntitytemp);
							}
						}
					}
				} else {
					return;
				}
				// The adapter must be given the new list, because liveUsers was reassigned above.
				if (giftAdapter != null) {
					giftAdapter.setUsers(liveUsers);
					giftAdapter.notifyDataSetChanged();
				}

				// sResult is parsed a second time here. A body that is not a JSON object ends
				// handling in the outer catch.
				JSONObject jsonObject = new JSONObject(sResult);

				try {
					// && binds tighter than ||, so this reads as (role "10" or the second anchor
					// id is the logged-in user) and "applimic" is present.
					if (("10".equals(anchorRole)
							|| !StringUtils.isEmpty(anchorId2)
							&& anchorId2.equals(ApplicationBase.getUserLoginInfo().getUserid()))
							&& jsonObject.has("applimic")) {
						String num = jsonObject.getString("applimic");
						// A non-numeric count throws NumberFormatException. Neither JSONException
						// catch handles it, so it leaves onResult.
						if (!StringUtils.isEmpty(num) && Integer.parseInt(num) > 0) {
							applyMicCountDownLayout.setVisibility(View.VISIBLE);
							applyMicCountText.setVisibility(View.VISIBLE);
							// With num "3" the text reads "有 3 人" and "申请连线" on two lines, with
							// the 3 shown in colour.
							String linkRequestWithNum = "有 <font color=\"#fce473\">"
									+ num
									+ "</font> 人<br/>申请连线";
							applyMicCountText.setText(Html.fromHtml(linkRequestWithNum));
						} else {
							linkRequestNum = 0;
							linkRequestText = "0人申请连麦";
							applyMicCountDownLayout.setVisibility(View.GONE);
						}
					}
					if (jsonObject.has("count")) {
						String countStr = jsonObject.getString("count");
						if (!StringUtils.isEmpty(countStr)) {
							anchorUserNum = Integer.parseInt(countStr);
							anchorUserNumText = String.valueOf(anchorUserNum);
						}
					}
					if (jsonObject.has("liveuser_xingguang")) {
						JSONObject jsonObject2 = jsonObject.optJSONObject("liveuser_xingguang");
						if (jsonObject2 != null) {
							int value = jsonObject2.optInt("value");
							// lastSeatIndex only grows. A value of 50 followed by 30 keeps 50.
							if (value > lastSeatIndex) {
								lastSeatIndex = value;
							}
							anchorLevel = jsonObject2.optInt("level");
							if (jsonObject.has("nextxingguang")) {
								pkStatus = jsonObject.optInt("nextxingguang");
							}
							if (jsonObject.has("sillvalue")) {
								lastStarLight = jsonObject.optLong("sillvalue");
							}
							if (jsonObject.has("listdiffvalue")) {
								audienceCount = jsonObject.getString("listdiffvalue");
							}

							String iconPath = jsonObject2.optString("icon");
							if (StringUtils.isNotNullString(iconPath)) {
								Message msg = new Message();
								msg.what = 1;
								msg.obj = iconPath;
								uiHandler.sendMessage(msg);
							}
							updateStarLight();
						}
					}

					if (jsonObject.has("micinguser")) {
						JsonParser jp = new JsonParser();
						micingUser = jp.parseMicingUser(jsonObject.getString("micinguser"));
						if (micingUser != null) {
							micingUser.setConnecting(true);
							contentRootView.setVisibility(View.VISIBLE);
							bottomLayout2.setVisibility(View.VISIBLE);
							shareTipText.setText(micingUser.getXingguang_value());
						} else {
							contentRootView.setVisibility(View.GONE);
							bottomLayout2.setVisibility(View.GONE);
						}
					} else {
						// When micinguser is absent, the previous object is kept but marked as no
						// longer connecting.
						if (micingUser != null) {
							micingUser.setConnecting(false);
						}
						contentRootView.setVisibility(View.GONE);
						bottomLayout2.setVisibility(View.GONE);
					}

					//获取pk信息
					if (jsonObject.has("pkdata")) {
						JsonParser jp = new JsonParser();
						pkData = jp.parsePkData(jsonObject.getString("pkdata"));
						// A PK is shown only when both sides and a non-empty duration are present.
						// Otherwise the PK view is hidden.
						if (pkData != null && pkData.getLiveuser() != null && pkData.getMicinguser() != null
								&& !StringUtils.isEmpty(pkData.getPktimelong())) {
							if (("official").equals(pkData.getPktype())) {
								if (getActivity() instanceof CapStreamingPKActivity) {
									// The isServicePk check means the switch to service PK mode
									// happens once, not on every refresh.
									if (!((CapStreamingPKActivity) getActivity()).isServicePk()) {

										((CapStreamingPKActivity) getActivity()).setPkMicMode(true);

										((CapStreamingPKActivity) getActivity()).setServicePk(true);
									}
								}
							}
							pkView.setmPKDataEntity(pkData);
							pkView.setLiveRoomid(roomId);
							pkView.setVisibility(View.VISIBLE);
							//设置连麦view不显示
							contentRootView.setVisibility(View.GONE);
							bottomLayout2.setVisibility(View.GONE);
							// A non-numeric pktimelong throws NumberFormatException, which is not
							// caught here.
							pkEndTime = Long.parseLong(pkData.getPktimelong());
							pkView.setPkingTime(pkEndTime);
							pkView.startPkTimer();
							if (StringUtils.isNotNullString(pkData.getLiveuser().getPkvalue())) {
								// scaleStart and scaleEnd keep their previous values, starting at
								// 0, when a side's pkvalue is empty.
								scaleStart = Float.parseFloat(pkData.getLiveuser().getPkvalue());
								pkView.setAnchorPkvalue(scaleStart);
							}
							if (StringUtils.isNotNullString(pkData.getMicinguser().getPkvalue())) {
								scaleEnd = Float.parseFloat(pkData.getMicinguser().getPkvalue());
								pkView.setVicePkValue(scaleEnd);
							}
							pkView.updatePkProgress();
							if (getActivity() instanceof PlaybackActivity) {
								((PlaybackActivity) getActivity()).showPkLayout();
								setOverlayVisibility(1, true);
							}

						} else {
							if (pkView != null)
								pkView.setVisibility(View.GONE);
							if (getActivity() instanceof PlaybackActivity) {
								setOverlayVisibility(0, true);
							}
						}
					} else {
						if (pkView != null)
							pkView.setVisibility(View.GONE);
						if (getActivity() instanceof PlaybackActivity) {
							((PlaybackActivity) getActivity()).hidePkLayout();
							setOverlayVisibility(0, true);
						}
					}
					if (jsonObject.has("visitant_remark")) {
						introText = jsonObject.optString("visitant_remark");
					}

					if (jsonObject.has("packetstime")) {
						jsonObject.optInt("packetstime");
					}
					if (jsonObject.has("listpackets")) {
						jsonObject.optString("listpackets");
					}

				} catch (JSONException e) {
				}
			} else if (102 == requestCode) {
				// 主播信息
				String sResult = (String) map.get("resultStr");
				AppLogs.debug("ContentFragment", "---------sResult:" + sResult);
				liveRoomInfo = new JsonParser().parseRoomInfo(sResult);
				if (liveRoomInfo != null) {
					bindRoomInfo();
				}
			} else if (103 == requestCode) {
				// 关注主播
				String sResult = (String) map.get("resultStr");
				JSONObject jsonObject = new JSONObject(sResult);
				// A response without errno counts as -1, a failure.
				if ((jsonObject.has("errno") ? jsonObject.getInt("errno") : -1) == 0) {
					// On a follow with "Object" set to "1", the activity finishes first. The toast
					// then shows content, or "关注成功" when content is empty.
					String isFollow = (String) map.get("Object");
					if (StringUtils.isNotNullString(isFollow) && "1".equals(isFollow)) {
						getActivity().finish();
						if (jsonObject.has("content")) {
							String content = jsonObject.optString("content");
							content = !StringUtils.isNotNullString(content) ? "关注成功" : content;
							ToastUtil.show(content);
						}
					} else {
						if (jsonObject.has("isfollowed")) {
							String isfollowed = jsonObject.getString("isfollowed");
							if (!StringUtils.isEmpty(isfollowed)) {
								// Viewing your own room counts as already followed. badgeCount 1
								// goes with the hidden badge.
								if (Integer.parseInt(isfollowed) > 0 || anchorId2.equals(ApplicationBase.getUserLoginInfo().getUserid())) {// 已关注
									badgeText.setVisibility(View.GONE);
									badgeCount = 1;
								} else {
									badgeText.setVisibility(View.VISIBLE);
									badgeCount = 0;
								}
								updateConcernPrompt(0);
							}
						}
					}
				}

			} else if (104 == requestCode) {
				String sResult = (String) map.get("resultStr");
				JSONObject jsonObject = new JSONObject(sResult);
				if ((jsonObject.has("errno") ? jsonObject.getInt("errno") : -1) == 0) {
					String content = jsonObject.optString("content");
					if (StringUtils.isNotNullString(content)) {
						if (getActivity() != null) {
							CustomToast.showToast(getActivity(), content, 3);
						}
					}
				}
			} else if (105 == requestCode) {
				String sResult = (String) map.get("resultStr");
				JSONObject jsonObject = new JSONObject(sResult);
				int errno = -1;
				if (jsonObject.has("errno")) {
					errno = jsonObject.getInt("errno");
					// The tag is set whenever errno is present, whatever its value.
					if (messageInput != null) {
						messageInput.setTag(100);
					}
				}
				if (errno == 0) {
					String content = jsonObject.optString("content");
					if (StringUtils.isNotNullString(content)) {
						if (getActivity() != null) {
							CustomToast.showToast(getActivity(), content, 3);
						}
					}
				}
			} else if (requestCode == 8588) {
				// This request delivers a parsed JSONObject under "result" rather than a string
				// under "resultStr".
				final JSONObject jsonObj = (JSONObject) map.get("result");
				if (jsonObj != null) {
					if (jsonObj.has("goldcoin")) {
						com.google.android.gms.common.internal.c_2.b("goldcoin", jsonObj.getString("goldcoin"));
					}
					if (jsonObj.has("jifen")) {
						String mGiftPoint = jsonObj.getString("jifen");
						// commit() writes synchronously before returning.
						ApplicationBase.defaultPrefs.edit().putString("jifen", mGiftPoint).commit();
					}
				}

			} else if (107 == requestCode) {
				String sResult = (String) map.get("resultStr");
				JSONObject jsonObject = new JSONObject(sResult);
				int errno = -1;
				String content = "";
				if (jsonObject.has("errno")) {
					errno = jsonObject.getInt("errno");
				}
				if (jsonObject.has("content")) {
					content = jsonObject.getString("content");
				}
				if (errno == 0) {
					// A success dialog is shown unless micRequestState is 2. A failure dialog has
					// an empty second button label.
					if (micRequestState != 2) {
						showLiveTipsDialog(errno, "温馨提示", content, "确定", "取消");
					}
				} else {
					showLiveTipsDialog(errno, "温馨提示", content, "确定", "");
				}
			} else if (110 == requestCode) {
				// 历史消息
				String sResult = (String) map.get("resultStr");
				// An empty body or a non-zero errno drops the history. A missing errno reads as 0
				// and counts as success.
				if (StringUtils.isEmpty(sResult)) {
					return;
				}
				JSONObject jsonObject = new JSONObject(sResult);
				if (jsonObject.optInt("errno") != 0) {
					return;
				}
				if (jsonObject.has("messages_gift")) {
					JSONArray item = jsonObject.getJSONArray("messages_gift");
					// Gift history is fed to onChatMessage before text history, each in array
					// order and marked as history. A missing msgcontent throws and stops the rest
					// of the history.
					for (int i = 0; i < item.length(); i++) {
						JSONObject itemObject = item.getJSONObject(i);
						JSONObject jsonObject3 = itemObject.getJSONObject("msgcontent");
						if ("ClientMsg".equals(jsonObject3.getString("cmd"))) {
							ChatMessage chatMessage = new ChatMessage();

							// With room "88" and fromid "123" the sender is "roomchat_88_123".
							chatMessage.setFromUserid("roomchat_" + roomId + "_" + itemObject.getString("fromid"));
							// 设置用户信息
							UserExt userExt = null;

							if (jsonObject3.has("userExt")) {
								try {
									// A userExt that does not parse is ignored, and the message is
									// kept without it.
									userExt = gson.fromJson(jsonObject3.optString("userExt"), UserExt.class);
								} catch (Exception e) {

								}
								if (userExt != null) {
									chatMessage.setUserExt(userExt);
								}
							}

							if ("gift".equals(jsonObject3.optString("MsgType"))) {
								chatMessage.setCommType(6);
							}

							chatMessage.setBody(jsonObject3.optString("Message"));
							chatMessage.setCreateTime(jsonObject3.optLong("createTime"));
							// An empty filelength becomes 0.
							chatMessage.setFileLength(StringUtils.isEmpty(jsonObject3.optString("filelength")) ? 0
									: Long.parseLong(jsonObject3.optString("filelength")));
							String shownName = jsonObject3.optString("nickname");
							if (StringUtils.isNotNullString(shownName)) {
								// Newlines are removed so the name stays on one line.
								chatMessage.setShowName(shownName.replace("\n", ""));
							}

							chatMessage.setMsgID(jsonObject3.optString("MsgID"));
							chatMessage.setIsHistoryMsg(1);

							onChatMessage(chatMessage);
						}
					}
				}
				if (jsonObject.has("messages_text")) {
					JSONArray item2 = jsonObject.getJSONArray("messages_text");
					for (int j = 0; j < item2.length(); j++) {
						JSONObject itemObject = item2.getJSONObject(j);
						JSONObject jsonObject3 = itemObject.getJSONObject("msgcontent");
						if ("ClientMsg".equals(jsonObject3.getString("cmd"))) {
							ChatMessage chatMessage = new ChatMessage();

							chatMessage.setFromUserid("roomchat_" + roomId + "_" + itemObject.getString("fromid"));
							// 设置用户信息
							UserExt userExt = null;

							if (jsonObject3.has("userExt")) {
								try {
									userExt = gson.fromJson(jsonObject3.optString("userExt"), UserExt.class);
								} catch (Exception e) {
								}
								if (userExt != null) {
									chatMessage.setUserExt(userExt);
								}
							}
							if ("LongText".equals(jsonObject3.optString("MsgType"))) {
								chatMessage.setCommType(7);
							}

							chatMessage.setBody(jsonObject3.optString("Message"));
							chatMessage.setCreateTime(jsonObject3.optLong("createTime"));
							chatMessage.setFileLength(StringUtils.isEmpty(jsonObject3.optString("filelength")) ? 0
									: Long.parseLong(jsonObject3.optString("filelength")));
							String shownName = jsonObject3.optString("nickname");
							if (StringUtils.isNotNullString(shownName)) {
								chatMessage.setShowName(shownName.replace("\n", ""));
							}

							chatMessage.setMsgID(jsonObject3.optString("MsgID"));
							chatMessage.setIsHistoryMsg(1);

							onChatMessage(chatMessage);
						}
					}
				}

			} else if (111 == requestCode) {
				String errno = (String) map.get("errno");
				if (StringUtils.isNotNullString(errno) && "0".equals(errno)) {
					String isfollowed = (String) map.get("isfollowed");
					String content = (String) map.get("content");
					if (StringUtils.isNotNullString(isfollowed)) {
						// The follow time is recorded in local time with this pattern.
						SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						if (StringUtils.isNotNullString(anchorId2)) {
							String anchorId = anchorId2;
							String followTime = format.format(new Date());
							FriendDao friendDao = FriendDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.appContext)
									.getStringValue("userid"));
							// 已有记录则更新，否则新增
							if (friendDao.contains(anchorId)) {
								friendDao.updateFollow(anchorId, isfollowed, followTime);
							} else {
								friendDao.insertFollow(anchorId, isfollowed, followTime);
							}
						}
						badgeCount = 1;
						if (badgeText != null) {
							badgeText.setVisibility(View.GONE);
						}
						updateConcernPrompt(0);
					}
					if (StringUtils.isNotNullString(content)) {
						ToastHelper.getInstance().show(getActivity(), content);
					}
				}
			} else if (112 == requestCode) {

			} else if (requestCode == 130) {
				// errno must be present, because unboxing a null Integer throws
				// NullPointerException.
				int errno = (Integer) map.get("errno");
				String content = (String) map.get("content");
				if (errno == 0) {
				} else {
					ToastUtil.show(content);
				}
			} else if (requestCode == 113) {
				int errno = (Integer) map.get("errno");
				String content = (String) map.get("content");
				if (errno == 0) {
					ChatMessage chatMessage = (ChatMessage) map.get("chatMessage");
					handleMessage2(chatMessage, false);
				} else {
					ToastUtil.show(content);
				}
			} else if (requestCode == 880) {
				int errno = (Integer) map.get("errno");
				String name = (String) map.get("name");
				String image = (String) map.get("image");
				String gid = (String) map.get("id");
				if (errno == 0) {
					String result = (String) map.get("result");
					String sumgold = (String) map.get("sumgold");
					List<Gift> resultList = new Gson().fromJson(result,
							new TypeToken<ArrayList<Gift>>() {
							}.getType());
					// 判断弹框类型
					if (resultList.size() > 1) {
						showOneKeyLightMedalDialog(name, image, gid, resultList, sumgold);
					} else if (resultList.size() == 1) {
						Gift gift = resultList.get(0);
						showOneGiftLightMedalDialog(name, image, gid, sumgold, gift);
					}
				} else {
					// On failure only the medal name and image are used.
					showMedalErrorDialog(name, image);
				}
			}
		} catch (JSONException e) {
		}
	}
}
