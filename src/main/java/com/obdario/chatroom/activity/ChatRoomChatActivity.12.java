package com.obdario.chatroom.activity;

import android.annotation.TargetApi;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import base.android.common.util.CollectionUtils;
import app.audio.SoundManager;
import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg;
import com.rensavio.obdario.commonlibrary.util.OnKeyboardChangeListener;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItem;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.view.BigExpressPopup;
import com.obdario.chatroom.adapter.ChatRoomMessageAdapter2;
import com.obdario.chatroom.entity.BaseEntity;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.chatroom.entity.ChatRoomMembers;
import com.obdario.chatroom.entity.SendBean;
import com.obdario.chatroom.entity.ShowIcon;
import com.obdario.chatroom.member.ChatRoomMemberStore;
import com.obdario.common.dialog.ActionDialog;
import com.obdario.common.dialog.MenuItem;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.interfaces.MapCallback;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.customView.XListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.DialogButtonHandler;
import com.obdario.control.util.ToastHelper;
import com.obdario.control.util.ToastUtil;
import com.obdario.family.View.HorizontalGlideView;
import com.obdario.family.constants.FamilyConstants;
import com.obdario.family.entity.FamilyInfo;
import com.obdario.find.view.ChatRoomBannerView;
import com.obdario.live.Fragment.GiftChatRoomFragment;
import com.obdario.message.codec.ChatMessageJson;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.callback.DataCallback;
import com.obdario.network.parser.JsonParser;
import com.dorrerel.parseJson.OperateJson;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@BindEventMsg
public class ChatRoomChatActivity extends ChatRoomChatBaseActivity implements View.OnClickListener, AbsListView.OnScrollListener, MapCallback, FunctionPanelFragment.OnFunctionItemClickListener, BigExpressPopup.ExpressionPickListener, ExpressPanelFragment.OnExpressItemClickListener, DataCallback, AndroidFragmentApplication.Callbacks, OnKeyboardChangeListener, AsyncTaskCallback, EmojiFragment.ExpressionListener, EmojiFragment.TabChangeListener, EmojiFragment.EmojiListener, GiftChatRoomFragment.ViewDestroyListener {

    XListView messageListView;
    public EditText inputEditText;

    private int topMsgPrice = 0;
    private int memberCount;

    private Gson gson = new Gson();

    public ChatRoomMemberStore memberGroups = new ChatRoomMemberStore();
    private ImageView backgroundImage;
    private HorizontalGlideView glideView;
    private boolean membersLoaded = false;
    private boolean isCountdownActive = false;
    private boolean goldNotEnough;
    private ChatMessage lastMessage = null;
    private String announcement;
    private TextView emptyTipView;
    private TextView titleText;
    View headerView;
    GiftChatRoomFragment giftFragment;
    ChatRoomMessageAdapter2 messageAdapter;
    private ActionDialog actionDialog;
    private RoomCountdownTimer countDownTimer;
    List<CustomTabItem> tabItems = new ArrayList<>();

    private AbsListView.LayoutParams listLayoutParams;
    public SendBean sendBean;
    public String roomId = null;
    private TextView titleText2;
    public String currentFragmentTag;
    CheckBox topMessageCheckBox;
    private int goldCoin;
    private boolean forbidden;
    private ChatRoomBannerView bannerView;
    private FrameLayout rightContainer;
    private boolean loadingHistory = false;

    private boolean noMoreHistory = false; // true once the server returns no further history messages
    private Fragment currentFragment;

    private int pageIndex;
    private int lastMessageIndex;
    private int lastTimestamp = 0;
    private int lastIndex = 0;
    private ImageView iconView;
    private ShowIcon showIcon;
    private SoundManager audioPlayer = new SoundManager();

    public class Gift_send_top implements Serializable {
        private String userid ="";//		大哥用户ID
        private String username ="";//	大哥用户名
        private String nickname ="";//	大哥昵称
        private String avatar ="";//	大哥头像

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public String getUserid() {
            return userid;
        }

        public String getUsername() {
            return username;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }

    /**
     * Requires sendBean and sendBean.init to be set. The 619 check runs before the room filter, so
     * it fires for any toUserid; everything after it only touches messages of this room.
     */
    public void onMessageStatus2(String fromUserid, String toUserid, String msgID, int status, int msgState, String err) {
        if (619 == status) {
            openCameraIfPermitted();
            if (!ChatMessageJson.gt) {
                goldNotEnough = true;
            }
        }
        if (StringUtils.emptyIfNull(sendBean.init.room_id).equals(toUserid)) {
            AppLogs.log(5, "ChatRoomChatActivity", "onMessageStatus() fromUserid " + fromUserid + "， toUserid " + toUserid + "， msgID " + msgID + "，status " + status + "， msgState " + msgState);
            // Status 666 shows the muted toast and sets forbidden, which nothing here clears.
            if (status == 666) {
                ToastHelper.getInstance().show(this, "您已被禁言");
                forbidden = true;
            }

            // msgState -1 leaves every row unchanged.
            if (messageAdapter.getMessages() == null || msgState == -1) {
                return;
            }
            if (messageAdapter.getMessages().size() > 0) {
                removeChatHeader();
            }
            for (ChatMessage item : messageAdapter.getMessages()) {
                if (StringUtils.isNullString(item.getMsgID())) {
                    continue;
                }
                // Only the first row with a matching msgID gets the new state. Rows without an id
                // are skipped.
                if (StringUtils.emptyIfNull(item.getMsgID()).equals(msgID)) {
                    item.setState(msgState);
                    messageAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    @TargetApi(21)
    @Override
    public void onResult(int flag, Map<String, Object> map) {
        if (flag == 1000) {
            String resultStr = (String) map.get("resultStr");
            StringBuilder stringBuffer;
            if (!StringUtils.isNullString(resultStr)) {
                BaseEntity baseEntity = null;
                try {
                    baseEntity = gson.fromJson(resultStr, BaseEntity.class);
                    if (baseEntity.errno == 0) {
                        JSONObject object = null;
                        JSONArray array = null;
                        String type1 = gson.toJson(baseEntity.data);
                        object = new JSONObject(type1);
                        String type = gson.toJson(baseEntity.type);
                        ArrayList<ChatRoomMembers.Type> typeList = gson.fromJson(type, new TypeToken<ArrayList<ChatRoomMembers.Type>>() {}.getType());
                        // Flag 1000 rebuilds the groups and the member count from scratch on every
                        // answer.
                        memberGroups.memberGroups.clear();
                        this.memberCount = 0;
                        for (int i = 0; i < typeList.size(); i++) {
                            ChatRoomMembers members = new ChatRoomMembers();
                            ChatRoomMembers.Type item = typeList.get(i);
                            if (object.has(item.key)) {
                                String pre = object.getJSONArray(item.key).toString();
                                ArrayList<ChatRoomMember> memberList = gson.fromJson(pre, new TypeToken<ArrayList<ChatRoomMember>>() {}.getType());
                                array = new JSONArray(pre);
                                JSONObject jsonObject = null;
                                // The dotted key "xingguang.level" does not match a field by name,
                                // so it is copied from the raw JSON. memberList and array are
                                // parsed from the same string pre, so index j points at the same
                                // member in both.
                                for (int j = 0; j < memberList.size(); j++) {
                                    jsonObject = (JSONObject) array.get(j);
                                    if (jsonObject.has("xingguang.level")) {
                                        memberList.get(j).setXingguang_level(jsonObject.getString("xingguang.level"));
                                    }
                                }
                                members.boyGirl = memberList;
                                memberGroups.addMembers(item.key, memberList);
                                this.memberCount += memberList.size();
                            }
                            members.type = item;
                            // Every type gets a group, even when data has no key for it; in that
                            // case boyGirl is left unset.
                            memberGroups.memberGroups.add(members);
                        }
                        // addPendingMembers returns the new total, which replaces the count built
                        // above.
                        this.memberCount = memberGroups.addPendingMembers(this.memberCount);
                        updateGiftCount();
                    }
                } catch (JSONException e) {
                    stringBuffer = new StringBuilder("ChatRoomChatActivityJSONException:");
                    stringBuffer.append(e.getLocalizedMessage());
                    AppLogs.log(5, "ChatRoomChatActivity", stringBuffer.toString());
                }
            }
            // Set even when the result was empty or failed to parse, so it marks the request as
            // answered, not as successful.
            membersLoaded = true;
        } else if (flag == 1001) {
            String resultStr = (String) map.get("resultStr");
            SendBean bean = new JsonParser().parseSendBean(resultStr);
            // Without a usable init the room cannot open. Errno 114 shows a dialog whose event
            // closes the activity. Any other non-zero errno closes it at once and toasts content.
            // Errno 0 or no errno leaves the screen as it is. JSON errors are ignored.
            if (bean == null || bean.init == null) {
                try {
                    JSONObject ReadJsonString = OperateJson.ReadJsonString(resultStr, false);
                    if(ReadJsonString != null && ReadJsonString.has("errno")) {
                        int errno = ReadJsonString.getInt("errno");
                        if(errno != 0) {
                            if (errno == 114) {
                                showDialogButton(ReadJsonString);
                            } else {
                                finish();
                                if(ReadJsonString.has("content")) {
                                    ToastUtil.show(ReadJsonString.getString("content"));
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                }
                return;
            } else {
                this.sendBean = bean;
                // member_num replaces the shared value only when it is non-blank, so an earlier
                // value survives.
                if (CollectionUtils.isNotBlank(bean.member_num)) {
                    FamilyConstants.memberNum = this.sendBean.member_num;
                }
                if (CollectionUtils.isNotEmpty(bean.activity_list)) {
                    bannerView.setData(bean.activity_list);
                }
                // A null gift_send_top hides the top avatar and passes an empty url.
                Gift_send_top gift_send_top = bean.gift_send_top;
                if (gift_send_top != null) {
                    ChatRoomChatActivity.this.showTopAvatar(true,gift_send_top.getAvatar());
                } else {
                    ChatRoomChatActivity.this.showTopAvatar(false,"");
                }

                // Cleared before refilling so repeated loads do not duplicate tabs.
                tabItems.clear();

                if (CollectionUtils.isNotEmpty(bean.ranklist_conf)) {
                    tabItems.addAll(bean.ranklist_conf);
                }

                this.showIcon = bean.init.show_icon;
                glideView.setShowIcon(showIcon);
                messageAdapter.setShowIcon(showIcon);
                messageAdapter.notifyDataSetChanged();
                ChatRoomChatActivity.this.loadBackgroundImage();
                // Family info is written only when both name and level are present. A missing
                // FamilyInfo is created first.
                if(!StringUtils.isNullString(bean.init.family_level) && !StringUtils.isNullString(bean.init.family_name)){
                    if (ApplicationBase.userInfo.getFamily() == null) {
                        ApplicationBase.userInfo.setFamily(new FamilyInfo());
                    }
                    ApplicationBase.userInfo.getFamily().setName(bean.init.family_name);
                    ApplicationBase.userInfo.getFamily().setLevel(bean.init.family_level);
                    ApplicationBase.userInfo.getFamily().setId(bean.init.familyid);
                }

                if(this.sendBean != null && this.sendBean.init != null) {
                    ChatRoomChatActivity.this.updateGiftCount();
                    StringBuilder stringBuffer = new StringBuilder();
                    stringBuffer.append("");
                    stringBuffer.append(this.sendBean.init.name);
                    this.titleText2.setText(stringBuffer.toString());
                    initData();
                    applyInputMode();
                    // The tips countdown starts once; later loads keep the running timer.
                    if (countDownTimer == null) {
                        startTipsCountdown();
                    }
                    glideView.setSendBean(sendBean);
                }

                sendMessage("", 13, "", 0L, null);
                if(this.messageAdapter != null && bean.init != null) {
                    this.messageAdapter.setSendBean(bean);
                }
                // The hint shows a price only when it parses above 0. For example, topmsg_price
                // "5" gives "置顶消息：5聊豆/条", while "0" or non-numeric text clears the hint.
                if(topMessageCheckBox.isChecked()) {
                    if(bean.init != null && !StringUtils.isNullString(bean.init.topmsg_price) && StringUtils.parseIntOrZero(bean.init.topmsg_price) > 0) {
                        inputEditText.setHint("置顶消息：" + bean.init.topmsg_price + "聊豆" + "/条");
                    } else {
                        inputEditText.setHint("");
                    }
                }else {
                    if(bean.init != null && !StringUtils.isNullString(bean.init.ordinary_price)&& StringUtils.parseIntOrZero(bean.init.ordinary_price) > 0) {
                        inputEditText.setHint("消息：" + bean.init.ordinary_price + "聊豆" + "/条");
                    } else {
                        inputEditText.setHint("");
                    }
                }
                String packetGold = com.google.android.gms.common.internal.c_2.a("goldcoin", "0");
                int gold = 0;
                if(StringUtils.isNotNullString(packetGold)){
                    gold = StringUtils.parseIntOrZero(packetGold);
                    if(ChatRoomChatActivity.this.sendBean != null && ChatRoomChatActivity.this.sendBean.init != null){
                        topMsgPrice = StringUtils.parseIntOrZero(ChatRoomChatActivity.this.sendBean.init.topmsg_price);
                        // goldNotEnough is only ever set to true here, never cleared. For example,
                        // gold 0 with ordinary_price "3" sets it. A price of "0" or non-numeric
                        // text never does, because 0 < 0 is false.
                        if(gold >= 0 && gold < StringUtils.parseIntOrZero(ChatRoomChatActivity.this.sendBean.init.ordinary_price)) {
                            goldNotEnough = true;
                        }
                    }
                }
            }
        } else if (flag == 2000) {
            String resultStr = (String) map.get("resultStr");
            JSONObject resultJson = null;
            Gson gson = this.gson;
            ArrayList<ChatMessage> messages = new ArrayList<>();
            ChatMessage chatMessageSave = null;
            try {
                resultJson = new JSONObject(resultStr);
                String timestamp = resultJson.getString("timestamp");
                int errno = resultJson.optInt("errno");
                if(!StringUtils.isNullString(timestamp)) {
                    this.lastTimestamp = Integer.parseInt(timestamp);
                }
                // Pinned messages are rebuilt only when lastIndex is 0. Their list is cleared
                // first so repeats do not pile up. The strip is shown when it has items but is
                // never hidden here.
                if (resultJson.has("messages_top") && this.lastIndex == 0) {
                    JSONArray jsonArray = resultJson.getJSONArray("messages_top");
                    glideView.setSendBean(this.sendBean);
                    glideView.getmTopMsgAdapter().getData().clear();
                    parseChatMessages(glideView.getmTopMsgAdapter().getData(),jsonArray,1);
                    if (glideView.getmTopMsgAdapter().getData().size() > 0) {
                        glideView.setVisibility(View.VISIBLE);
                    }
                    glideView.getmTopMsgAdapter().notifyChanged();
                    glideView.updateView();
                }

                JSONArray jsonArray2 = resultJson.getJSONArray("messages");
                // History ends only on an empty list with errno 0. An empty list with an error
                // code keeps noMoreHistory false, so the page can be requested again.
                if(jsonArray2 == null || jsonArray2.length() == 0) {
                    if (errno == 0) {
                        this.noMoreHistory = true;
                    } else {
                        this.noMoreHistory = false;
                    }
                } else {
                    this.noMoreHistory = false;
                }
                parseChatMessages(messages, jsonArray2, 0);
                // The announcement is added only on the first page, as the last item of the batch.
                // After insertion it sits just before the rows already shown.
                if (this.pageIndex == 0 && resultJson.has("family_announce")) {
                    String announce = resultJson.getString("family_announce");
                    ChatMessage chatMessage = new ChatMessage();
                    chatMessage.setCommType(8);
                    String roomId = StringUtils.isNotNullString(this.roomId)? this.roomId: "";
                    chatMessage.setRoomID(roomId);
                    chatMessage.setTipContent("announce");
                    chatMessage.setBody("家族公告更新："+announce);
                    messages.add(chatMessage);
                }
                // Unlike flag 1000, these members are merged into memberGroups without clearing it
                // first.
                JSONObject jSONObject = resultJson.getJSONObject("data");
                ArrayList<ChatRoomMembers.Type> typeList = gson.fromJson(resultJson.getJSONArray("type").toString(), new TypeToken<ArrayList<ChatRoomMembers.Type>>() {}.getType());
                for(int i = 0; i < typeList.size(); i++) {
                    ChatRoomMembers.Type item = typeList.get(i);
                    if (jSONObject.has(item.key)) {
                        ArrayList<ChatRoomMember> memberList = gson.fromJson(jSONObject.getJSONArray(item.key).toString(), new TypeToken<ArrayList<ChatRoomMember>>() {}.getType());
                        memberGroups.addMembers(item.key, memberList);
                    }
                }
                removeChatHeader();
                if(messages.size() > 0) {
                    // older messages go in front, so a playing position moves back by their count
                    if(messageAdapter.playingPosition != -1) {
                        // For example, a playing row 2 becomes row 22 when 20 older messages are
                        // inserted.
                        messageAdapter.playingPosition += messages.size();
                    }
                    messageAdapter.getMessages().addAll(0, messages);
                    if (this.pageIndex == 0) {
                        try {
                            // messages is non-empty here, so the last element always exists.
                            chatMessageSave = (ChatMessage) messages.get(messages.size() - 1);
                        } catch (Exception e2) {
                        }
                        if (chatMessageSave != null && this.lastIndex == 0) {
                            // Multiplies createTime by 1000 in place, e.g. 1234 becomes 1234000.
                            // The same object is also in the adapter list, so the shown message
                            // changes too.
                            chatMessageSave.setCreateTime(chatMessageSave.getCreateTime() * 1000);
                            this.lastMessage = chatMessageSave;
                        }
                    }
                }
                this.messageAdapter.notifyDataSetChanged();
                if (this.lastIndex == 0) {
                    // After N older rows go in front, row N is the first row that was on screen
                    // before, so the view stays put. For example, 20 fetched rows select row 20,
                    // or row 21 when lastIndex is not 0.
                    this.messageListView.setSelection(messages.size());
                } else {
                    this.messageListView.setSelection(messages.size() + 1);
                }
            } catch (JSONException e3) {
                AppLogs.log(5, "Morgan", "e:"+e3.getLocalizedMessage());
            }
            // Reset even after a JSONException, so a failed page does not block the next request.
            loadingHistory = false;
            // Only when the list is hidden, it is shown 400 ms later instead of at once.
            if (messageListView.getVisibility() != View.VISIBLE) {
                messageListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        messageListView.setVisibility(View.VISIBLE);
                    }
                }, 400);
            }
        } else {
            if (flag == 81 || flag == 83) {
                String jsonStr = (String)map.get("resultStr");
                if(StringUtils.isNotNullString(jsonStr)){
                    String msg = JsonParser.parseContent(jsonStr);
                    if(StringUtils.isNotNullString(msg)) {
                        ToastHelper.getInstance().show(this, msg);
                    }
                }
            } else if (flag == 82) {  // 获取禁言后返回
                String jsonStr = (String)map.get("resultStr");
                if(StringUtils.isNotNullString(jsonStr)){
                    JSONObject jsonObject = OperateJson.ReadJsonString(jsonStr, false);
                    if(jsonObject != null && jsonObject.has("errno") && jsonObject.optInt("errno") == 0){
                        JSONObject data = jsonObject.optJSONObject("data");
                        if(data != null && data.has("status")){
                            String status = data.optString("status");
                            // Only status "1" adds the 解禁 entry (MenuItem 5) at position 3, and
                            // only when the dialog exists.
                            if(StringUtils.isNotNullString(status) && "1".equals(status) && this.actionDialog != null){
                                this.actionDialog.addItem(3, new MenuItem(5, "解禁"));
                            }
                        }
                    }
                }
            } else if (flag == 84) {  // 获取公告
                String jsonStr = (String)map.get("resultStr");
                if(StringUtils.isNotNullString(jsonStr)){
                    JSONObject jsonObject = OperateJson.ReadJsonString(jsonStr, false);
                    if(jsonObject != null && jsonObject.has("errno") && jsonObject.optInt("errno") == 0){
                        JSONObject data = jsonObject.optJSONObject("data");
                        if(data != null && data.has("announce")){
                            String announce = data.optString("announce");
                            // An empty announce keeps the previous announcement.
                            if(StringUtils.isNotNullString(announce)){
                                this.announcement = announce;
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * Needs a "data" field; without it nothing is shown and the activity stays open.
     */
    private void showDialogButton(JSONObject ReadJsonString) throws JSONException {
        if(ReadJsonString.has("data")) {
            String data = ReadJsonString.getString("data");
            DialogButton dialogButton = gson.fromJson(data, DialogButton.class);
            if(dialogButton != null) {
                DialogButtonHandler dialogButtonHandler = new DialogButtonHandler();
                dialogButtonHandler.setCallback(new EventCallback() {
                    @Override
                    public void onEventDetail(int viewId, Object isok, Object show, Object message) {
                        ChatRoomChatActivity.this.finish();
                    }

                    @Override
                    public void onEvent(int viewId, Object isok) {
                    }
                });
                dialogButtonHandler.show(this, 1, "", dialogButton);
                if(dialogButtonHandler.dialog != null) {
                    // The dialog cannot be dismissed by back or an outside touch. onEventDetail
                    // finishes the activity, while onEvent does nothing.
                    dialogButtonHandler.dialog.setCancelable(false);
                }
            }
        }
    }

}
