package com.obdario.chatroom.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import app.text.CommonUtils;
import com.rensavio.android.data.db.dao.RoomMessageDao;
import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg;
import com.rensavio.obdario.commonlibrary.util.KeyboardChangeListener;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.google.gson.Gson;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.callback.DataCallback;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.view.BigExpressPopup;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.chatroom.member.ChatRoomMemberStore;
import com.obdario.common.dialog.ActionDialog;
import com.obdario.common.dialog.MenuItem;
import com.obdario.common.interfaces.MapCallback;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.FileDownloader;
import com.obdario.common.util.StorageUtils2;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.customView.XListView;
import com.obdario.control.crop.CropPhoto;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.find.view.ChatRoomBannerView;
import com.obdario.http.ApiClient;
import com.obdario.live.Fragment.GiftChatRoomFragment;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.entity.UserExt;
import com.obdario.live.view.DanmakuFrameLayout;
import com.obdario.live.view.EnterFrameLayout;
import com.obdario.live.view.EnterFrameLayout3;
import com.obdario.live.view.GiftFrameLayout;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.dorrerel.tools.SharePreferenceHelp;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@BindEventMsg
public class ChatRoomChatActivity extends ChatRoomChatBaseActivity implements View.OnClickListener, AbsListView.OnScrollListener, MapCallback, FunctionPanelFragment.OnFunctionItemClickListener, BigExpressPopup.ExpressionPickListener, ExpressPanelFragment.OnExpressItemClickListener, DataCallback, AndroidFragmentApplication.Callbacks, KeyboardChangeListener.OnKeyboardChangeListener, AsyncTaskCallback, EmojiFragment.ExpressionListener, EmojiFragment.TabChangeListener, EmojiFragment.EmojiListener, GiftChatRoomFragment.ViewDestroyListener {

    private long lastRequestTime = 0L;
    private RoomCountdownTimer countDownTimer;
    private TextView emptyTipView;
    private ImageView iconView;
    private AbsListView.LayoutParams listLayoutParams;
    private int pageIndex;
    private int lastMessageIndex;
    private String cameraImagePath = null;
    private String outputFilePath = null;
    public ChatRoomMemberStore memberGroups = new ChatRoomMemberStore();
    XListView messageListView;
    public EditText inputEditText;
    LinkedHashMap<String, String> atUserMap = new LinkedHashMap<>();
    private DisplayImageOptions imageOptions;
    private long lastCreateTime = 0L;
    private Gson gson = new Gson();
    private LinearLayout countdownLayout;
    private TextView countdownText;
    private ChatRoomBannerView bannerView;
    private FrameLayout leftContainer;
    private GiftFrameLayout firstGiftLayout;
    private GiftFrameLayout giftFrame2;
    private GiftFrameLayout giftFrame3;
    private GiftFrameLayout fourthGiftLayout;
    List<LiveGift> giftList = new ArrayList<>();
    private Map<String, List<LiveGift>> giftMap = new HashMap<>();
    public boolean fragmentShown;

    /**
     * This walks itemArray from last to first, so list receives the entries in reverse array
     * order. Only entries whose msgcontent cmd is "ClientMsg" become messages. A missing
     * "msgcontent", "cmd" or "fromid" throws JSONException out of the method. With k == 0 every
     * parsed message overwrites lastCreateTime, so it ends as the createTime of the array's first
     * ClientMsg entry. For example, [A, B, C] yields list C, B, A and lastCreateTime from A.
     */
    private void parseChatMessages(ArrayList<ChatMessage> list, JSONArray itemArray, int k) throws JSONException {
        JSONObject chatJson;
        JSONObject contentJson;
        for (int i = itemArray.length() - 1; i >= 0; --i) {
            chatJson = itemArray.getJSONObject(i);
            contentJson = chatJson.getJSONObject("msgcontent");
            if ("ClientMsg".equals(contentJson.getString("cmd"))) {
                ChatMessage message = new ChatMessage();
                message.setFromUserid(chatJson.getString("fromid"));
                message.setMsgID(contentJson.optString("MsgID"));
                // Messages from the stored current user id are marked "send" with state 2; all
                // others are "receiver".
                String currentUserId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
                if (currentUserId.equals(message.getFromUserid())) {
                    message.setMsgSendType("send");
                    message.setState(2);
                } else {
                    message.setMsgSendType("receiver");
                }

                if (contentJson.has("userExt")) {
                    String userExtStr = contentJson.optString("userExt");
                    UserExt userExt = null;
                    try {
                        // A userExt that fails to parse is only logged; the message is still built
                        // without it.
                        userExt = (UserExt)this.gson.fromJson(userExtStr, UserExt.class);
                    } catch (Exception e) {
                        AppLogs.log(5, "ChatRoomChatActivity", CommonUtils.newBuilderOne("error--").append(e.getLocalizedMessage()).toString());
                    }

                    if (userExt != null) {
                        message.setUserExt(userExt);
                    }
                }

                // The mapping is Text 0, Image 1, Sound 2, gift 6, LongText 7, Tips 8. An unknown
                // or missing MsgType leaves commType unset.
                String msgType = contentJson.optString("MsgType");
                if ("Text".equals(msgType)) {
                    message.setCommType(0);
                } else if ("LongText".equals(msgType)) {
                    message.setCommType(7);
                    // This relies on userExt being set above. It applies only to LongText whose
                    // game type is "1" or "2".
                    if (message.getUserExt() != null && message.getUserExt().getGame() != null && ("1".equals(message.getUserExt().getGame().getType()) || "2".equals(message.getUserExt().getGame().getType()))) {
                        message.setGameState(1);
                    }
                } else if ("Image".equals(msgType)) {
                    message.setCommType(1);
                } else if ("Sound".equals(msgType)) {
                    message.setCommType(2);
                    // A received voice message gets state 6 when RoomMessageDao already holds its
                    // msg id, else state 5. A sent one keeps state 2.
                    if ("receiver".equals(message.getMsgSendType())) {
                        if (RoomMessageDao.getInstance().findOneByMsgId(message.getMsgID()) != null) {
                            message.setState(6);
                        } else {
                            message.setState(5);
                        }
                    }
                } else if ("gift".equals(msgType)) {
                    message.setCommType(6);
                } else if ("Tips".equals(msgType)) {
                    message.setCommType(8);
                }

                message.setBody(contentJson.optString("Message"));
                if (contentJson.has("Tips")) {
                    message.setTips(contentJson.getString("Tips"));
                }

                long createTime = contentJson.optLong("createTime");
                if (k == 0) {
                    this.lastCreateTime = createTime;
                }

                message.setCreateTime(createTime);
                // An empty filelength becomes 0. A non-numeric one throws NumberFormatException
                // out of the method.
                message.setFileLength(StringUtils.isNullString(contentJson.optString("filelength")) ? 0L : Long.parseLong(contentJson.optString("filelength")));
                String nickName = contentJson.optString("nickname");
                if (StringUtils.isNotNullString(nickName)) {
                    // Line breaks are stripped before the nickname is stored. An empty nickname
                    // leaves showName unset.
                    nickName = nickName.replace("\n", "");
                    message.setShowName(nickName);
                }

                // The room id is attached only while loading page 0.
                if (this.pageIndex == 0) {
                    String roomId = ApplicationBase.getMessageRoomId();
                    message.setRoomID(roomId);
                }

                // Voice messages are downloaded right away
                if (message.getCommType() == 2) {
                    String url = ApiClient.getFileUrl(message.getBody());
                    // State 11 is recorded before the download starts. The file is saved under
                    // audioDir, named by message id with ".amr".
                    getUserDao().updateState(message.getMsgID(), 11);
                    FileDownloader downloader = new FileDownloader(url, new ChatRoomMessageUploadCallback(this, message), true);
                    if (message.getCommType() == 2) {
                        downloader.setPath(CommonUtils.appendMessageId(new StringBuilder(), StorageUtils2.audioDir, "/", message, ".amr"));
                    }

                    downloader.start();
                }

                list.add(message);
            }
        }

    }

    /**
     * outputFilePath must be set first, because new File(null) throws NullPointerException. This
     * asks for a square maxSize by maxSize result at quality 85. If no crop activity is found,
     * nothing happens.
     */
    public void startCropPhoto(Uri contentUri, int requestCode) {
        int maxSize = ApplicationBase.getMaxImageSize();

        try {
            Intent intent = new Intent(this, CropPhoto.class);
            intent.setDataAndType(contentUri, "image/*");
            intent.putExtra("crop", false);
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", maxSize);
            intent.putExtra("outputY", maxSize);
            intent.putExtra("scale", false);
            intent.putExtra("return-data", false);
            intent.putExtra("quality", 85);
            intent.putExtra("confirmBtnText", "发送");
            intent.putExtra("output", Uri.fromFile(new File(this.outputFilePath)));
            this.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void exit() {
    }

    /**
     * This shows the toast count times, one second apart, on a background thread, then cancels it.
     * A count of 3 shows at 0, 1 and 2 s and cancels at about 3 s. A count of 0 or less cancels at
     * once. An interrupt only shortens one wait.
     */
    private void showToastRepeatedly(final Toast toast, final int count) {
        (new Thread(new Runnable() {
            int n = 0;

            @Override
            public void run() {
                while(this.n < count) {
                    toast.show();

                    try {
                        Thread.sleep(1000L);
                    } catch (InterruptedException e) {
                    }

                    ++this.n;
                }

                toast.cancel();
            }
        })).start();
    }

    /**
     * A null member shows nothing. The kick item (id 3) is added only when the current user's own
     * member entry has role "1".
     */
    public void showMemberMenu(final ChatRoomMember member) {
        if (member != null) {
            ArrayList<MenuItem> menuItems = new ArrayList<>(4);
            menuItems.add(new MenuItem(2, "送礼"));
            menuItems.add(new MenuItem(0, "@他/她"));
            CommonUtils.addMessage(4, "查看资料", menuItems);
            ChatRoomMember roomMember = this.memberGroups.membersByUserId.get(ApplicationBase.getUserInfo().getUserid());
            if (roomMember != null && "1".equals(roomMember.role)) {
                CommonUtils.addMessage(3, "踢出房间", menuItems);
            }

            ActionDialog actionDialog = new ActionDialog(this);
            actionDialog.setTitle("请选择");
            actionDialog.setCanceledOnTouchOutside(true);
            actionDialog.setMenuItems(menuItems, false);
            actionDialog.setCanceledOnTouchOutside(true);
            actionDialog.setCallBack(new ActionDialog.ActionCallBack() {
                @Override
                public void CallBack(int i, ActionDialog dialog1, Object object1, Object object2) {
                    switch(i) {
                        case 0:
                            // The input gets "@nickname " appended, and the cursor moves to the
                            // end. atUserMap is keyed by userid, so picking the same user again
                            // replaces the map value but still appends the text again.
                            ChatRoomChatActivity.this.toggleKeyboard(false);
                            String content = ChatRoomChatActivity.this.inputEditText.getText().toString();
                            String atName = CommonUtils.newBuilderOne("@").append(member.nickname).toString();
                            ChatRoomChatActivity.this.atUserMap.put(member.userid, atName);
                            content = content + atName + " ";
                            ChatRoomChatActivity.this.inputEditText.setText(content);
                            ChatRoomChatActivity.this.inputEditText.setSelection(ChatRoomChatActivity.this.inputEditText.getText().toString().length());
                            break;
                        case 1:
                            dialog1.dismiss();
                            break;
                        case 2:
                            ChatRoomChatActivity.this.showGiftFragment(member.userid, StringUtils.emptyIfNull(member.nickname));
                            break;
                        case 3:
                            // Kicking sends message type 15 aimed at the member's userid.
                            ChatRoomChatActivity.this.sendMessage(member.userid, 15, "", 0L, null);
                            break;
                        case 4:
                            Intent intent = new Intent(ChatRoomChatActivity.this, UserInfoDetailActivity.class);
                            intent.putExtra("comefrom", "room");
                            // The profile screen gets the userid after parseRoomUserId(..., 2),
                            // not the raw room userid.
                            intent.putExtra("userid", ChatRoomChatActivity.this.parseRoomUserId(member.userid, 2));
                            ChatRoomChatActivity.this.startActivity(intent);
                    }

                }
            });
            actionDialog.show();
        }
    }

    private void playEnterAnimation(View view, ChatRoomMember model) {
        // A nobility level of 3 or more needs an EnterFrameLayout3. A lower or unparsable level
        // (0) needs an EnterFrameLayout. The view passed in must match, or the cast throws
        // ClassCastException.
        int nobility = StringUtils.parseIntOrZero(model.getNobility_level());
        if (nobility >= 3) {
            EnterFrameLayout3 layout = (EnterFrameLayout3)view;
            layout.setModel(model);
            layout.playCarAnimation().addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    ChatRoomChatActivity.access$12100(ChatRoomChatActivity.this);
                }
            });
        } else {
            EnterFrameLayout layout = (EnterFrameLayout)view;
            layout.setModel(model);
            layout.startEnterAnimation().addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    ChatRoomChatActivity.access$12100(ChatRoomChatActivity.this);
                }
            });
        }

    }

    /**
     * Gifts are keyed by gift id followed directly by sender id, so id "12" from sender "345"
     * gives "12345". The four layouts are tried in order (first, 2, 3, fourth), and the first one
     * that takes the gift ends the search. If no layout takes it, the gift goes to the waiting
     * queue.
     */
    private void queueGift(LiveGift liveGift) {
        queued: {
            boolean hasVersion = !StringUtils.isNullString(liveGift.getVersion());
            // From 3.7.2 on a gift joins a showing layout only when the combo number matches and the count grows
            if ((hasVersion ? AppUtils.compareVersion(liveGift.getVersion(), "3.7.2") : -1) >= 0) {
                String giftSendId = liveGift.getId() + liveGift.getGiftSenderId();
                StringBuilder builder;
                if (this.firstGiftLayout.getGift() != null) {
                    builder = new StringBuilder();
                    CommonUtils.appendGiftIdOf(this.firstGiftLayout, builder);
                    // On this path a layout whose gift and sender match still passes the gift on
                    // to the next layout, and then to the queue, when the combo number differs or
                    // tryAppendGift refuses it.
                    if (CommonUtils.equalsSender(this.firstGiftLayout, builder, giftSendId) && this.firstGiftLayout.currentGiftNum == Integer.parseInt(liveGift.getGiftNum()) && this.tryAppendGift(this.firstGiftLayout, liveGift)) {
                        break queued;
                    }
                }

                if (this.giftFrame2.getGift() != null) {
                    builder = new StringBuilder();
                    CommonUtils.appendGiftIdOf(this.giftFrame2, builder);
                    if (CommonUtils.equalsSender(this.giftFrame2, builder, giftSendId) && this.giftFrame2.currentGiftNum == Integer.parseInt(liveGift.getGiftNum()) && this.tryAppendGift(this.giftFrame2, liveGift)) {
                        break queued;
                    }
                }

                if (this.giftFrame3.getGift() != null) {
                    builder = new StringBuilder();
                    CommonUtils.appendGiftIdOf(this.giftFrame3, builder);
                    if (CommonUtils.equalsSender(this.giftFrame3, builder, giftSendId) && this.giftFrame3.currentGiftNum == Integer.parseInt(liveGift.getGiftNum()) && this.tryAppendGift(this.giftFrame3, liveGift)) {
                        break queued;
                    }
                }

                if (this.fourthGiftLayout.getGift() != null) {
                    builder = new StringBuilder();
                    CommonUtils.appendGiftIdOf(this.fourthGiftLayout, builder);
                    if (CommonUtils.equalsSender(this.fourthGiftLayout, builder, giftSendId) && this.fourthGiftLayout.currentGiftNum == Integer.parseInt(liveGift.getGiftNum()) && this.tryAppendGift(this.fourthGiftLayout, liveGift)) {
                        break queued;
                    }
                }

                // A gift with the same key as the last queued entry is parked in giftMap under
                // that key, not added to giftList. A run of equal-key gifts therefore stays one
                // queue entry. For example, with queue [A], a second A gift gives giftMap{A:[a2]},
                // and a later B gives queue [A, B].
                if (this.giftList.size() > 0 && giftSendId.equals(((LiveGift)CommonUtils.itemFromEnd(this.giftList, -1)).getId() + ((LiveGift)CommonUtils.itemFromEnd(this.giftList, -1)).getGiftSenderId())) {
                    if (this.giftMap.containsKey(giftSendId)) {
                        this.giftMap.get(giftSendId).add(liveGift);
                    } else {
                        ArrayList<LiveGift> list = new ArrayList<>();
                        list.add(liveGift);
                        this.giftMap.put(giftSendId, list);
                    }
                } else {
                    this.giftList.add(liveGift);
                }
            } else {
                String giftSendId = liveGift.getId() + liveGift.getGiftSenderId();
                StringBuilder builder;
                if (this.firstGiftLayout.getGift() != null) {
                    builder = new StringBuilder();
                    CommonUtils.appendGiftIdOf(this.firstGiftLayout, builder);
                    // On this path a matching layout always ends the search, even when
                    // tryAppendGift returns false.
                    if (CommonUtils.equalsSender(this.firstGiftLayout, builder, giftSendId)) {
                        this.tryAppendGift(this.firstGiftLayout, liveGift);
                        break queued;
                    }
                }

                if (this.giftFrame2.getGift() != null) {
                    builder = new StringBuilder();
                    CommonUtils.appendGiftIdOf(this.giftFrame2, builder);
                    if (CommonUtils.equalsSender(this.giftFrame2, builder, giftSendId)) {
                        this.tryAppendGift(this.giftFrame2, liveGift);
                        break queued;
                    }
                }

                if (this.giftFrame3.getGift() != null) {
                    builder = new StringBuilder();
                    CommonUtils.appendGiftIdOf(this.giftFrame3, builder);
                    if (CommonUtils.equalsSender(this.giftFrame3, builder, giftSendId)) {
                        this.tryAppendGift(this.giftFrame3, liveGift);
                        break queued;
                    }
                }

                if (this.fourthGiftLayout.getGift() != null) {
                    builder = new StringBuilder();
                    CommonUtils.appendGiftIdOf(this.fourthGiftLayout, builder);
                    if (CommonUtils.equalsSender(this.fourthGiftLayout, builder, giftSendId)) {
                        this.tryAppendGift(this.fourthGiftLayout, liveGift);
                        break queued;
                    }
                }

                if (this.giftList.size() > 0 && giftSendId.equals(((LiveGift)CommonUtils.itemFromEnd(this.giftList, -1)).getId() + ((LiveGift)CommonUtils.itemFromEnd(this.giftList, -1)).getGiftSenderId())) {
                    if (this.giftMap.containsKey(giftSendId)) {
                        this.giftMap.get(giftSendId).add(liveGift);
                    } else {
                        ArrayList<LiveGift> list = new ArrayList<>();
                        list.add(liveGift);
                        this.giftMap.put(giftSendId, list);
                    }
                } else {
                    this.giftList.add(liveGift);
                }
            }
        }

        // New gifts are only put into play while fragmentShown is true; otherwise they wait in
        // giftList and giftMap.
        if (this.fragmentShown) {
            this.startGiftAnimation();
        }

    }

    /**
     * This takes the head of giftList. It is only consumed when the layout is idle. In that case
     * any gifts parked under its key in giftMap are handed to the layout, and both the head entry
     * and its giftMap entry are removed. A layout that is still showing leaves the queue
     * untouched.
     */
    private void showNextGift(GiftFrameLayout giftFrameLayout) {
        if (this.giftList.size() > 0) {
            LiveGift gift = this.giftList.get(0);
            if (gift != null) {
                ChatRoomMember member = this.memberGroups.membersByUserId.get(gift.getGiftReceiverId());
                if (member != null) {
                    gift.setSendAnchorOrViceA("0");
                    gift.setGiftReceiver(StringUtils.isNullString(member.nickname) ? "" : member.nickname);
                }
            }

            if (!giftFrameLayout.isShowing()) {
                String str = gift.getId() + gift.getGiftSenderId();
                if (this.giftMap.containsKey(str)) {
                    ArrayList list = (ArrayList)this.giftMap.get(str);
                    giftFrameLayout.getGiftSendModelList().addAll(list);
                }

                giftFrameLayout.setModel(gift);
                // Integer.parseInt throws on an empty or non-numeric count or num.
                AnimatorSet animatorSet = giftFrameLayout.playAnimation(Integer.parseInt(gift.getGiftCount()), Integer.parseInt(gift.getGiftNum()));
                if (animatorSet != null) {
                    animatorSet.addListener(new GiftAnimationEndListener(this, giftFrameLayout));
                }

                this.giftList.remove(0);
                this.giftMap.remove(str);
            }

        }
    }

    /**
     * The new gift is compared with the layout's last pending gift, or with its showing gift when
     * nothing is pending. It is accepted only when both counts are non-empty, the new count is
     * strictly greater, and its giftNum is non-empty and at most 9. For example, last count 3 and
     * new count 5 with num 1 is appended, while a new count of 3 is refused.
     */
    private boolean tryAppendGift(GiftFrameLayout giftFrameLayout, LiveGift liveGift) {
        LiveGift lastGift;
        if (giftFrameLayout.getGiftSendModelList().size() > 0) {
            lastGift = (LiveGift)giftFrameLayout.getGiftSendModelList().get(giftFrameLayout.getGiftSendModelList().size() - 1);
        } else {
            lastGift = giftFrameLayout.getGift();
        }

        if (!StringUtils.isNullString(lastGift.getGiftCount()) && !StringUtils.isNullString(liveGift.getGiftCount()) && Integer.parseInt(lastGift.getGiftCount()) < Integer.parseInt(liveGift.getGiftCount()) && !StringUtils.isNullString(liveGift.getGiftNum()) && Integer.parseInt(liveGift.getGiftNum()) <= 9) {
            giftFrameLayout.getGiftSendModelList().add(liveGift);
            return true;
        } else {
            return false;
        }
    }

    private void showDanmaku(DanmakuFrameLayout danmakuFrameLayout, ChatMessage chatMessage) {
        danmakuFrameLayout.setModel(chatMessage);
        danmakuFrameLayout.startAnimation().addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // At the end this removes the container's child at index 0, which need not be this
                // view. An empty container is left alone.
                if (ChatRoomChatActivity.this.leftContainer.getChildCount() > 0) {
                    ChatRoomChatActivity.this.leftContainer.removeViewAt(0);
                }

            }
        });
    }

    public void release() {
    }

    /**
     * This counts down in the room view; onFinish hides the countdown layout before calling
     * cancelCountDown.
     */
    class RoomCountdownTimer extends CountDownTimer {
        public RoomCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The remaining time is shown in whole seconds, truncated, so 4999 ms shows "4".
            countdownText.setText("" + millisUntilFinished / 1000L);
        }

        @Override
        public void onFinish() {
            countdownLayout.setVisibility(View.GONE);
            cancelCountDown();
        }
    }

    private class BlueClickableSpan extends ClickableSpan {
        BlueClickableSpan(PlaceholderRunnable runnable) {
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // super sets the underline and link color; the color is then replaced, so the
            // underline stays.
            ds.setColor(getResources().getColor(R.color.family_systmsg_blue));
        }

        @Override
        public void onClick(View widget) {
        }
    }

    /**
     * All fields start as "", so the getters return null only after a setter was given null.
     */
    public class Gift_send_top implements Serializable {
        private String userid = "";
        private String username = "";
        private String nickname = "";
        private String avatar = "";

        public String getAvatar() {
            return this.avatar;
        }

        public String getNickname() {
            return this.nickname;
        }

        public String getUserid() {
            return this.userid;
        }

        public String getUsername() {
            return this.username;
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
}
