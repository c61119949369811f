package com.obdario.chatroom.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import app.text.CommonUtils;
import com.rensavio.android.sdk.log.Logger;
import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.rensavio.obdario.commonlibrary.util.OnKeyboardChangeListener;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.google.gson.Gson;
import com.obdario.broadcast.IntentActions;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.asynctask.SendMessageTask;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.view.BigExpressPopup;
import com.obdario.chat.view.VideoChatGiftAnimView;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.chatroom.adapter.ChatRoomMessageAdapter2;
import com.obdario.chatroom.entity.SendBean;
import com.obdario.chatroom.member.ChatRoomMemberStore;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.interfaces.MapCallback;
import com.obdario.common.util.FileDownloader;
import com.obdario.common.util.StorageUtils2;
import com.obdario.common.util.StringUtils;
import com.obdario.common.util.span.FaceSpanHelper;
import com.obdario.control.init.ApplicationBase;
import com.obdario.express.manager.ExpressModuleManager;
import com.obdario.family.activity.FamilyAtMeActivity;
import com.obdario.find.entity.XingguanEntity;
import com.obdario.find.view.ChatRoomBannerView;
import com.obdario.live.Fragment.GiftChatRoomFragment;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.live.entity.UserExt;
import com.obdario.live.view.DanmakuFrameLayout;
import com.obdario.message.codec.ChatMessageJson;
import com.obdario.nearby.entity.UserHonor;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.callback.DataCallback;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.dorrerel.interfaces.DorrerelInterface;
import com.dorrerel.parseJson.OperateJson;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is the chat room screen. It shows incoming room messages, dispatches outgoing ones to the
 * channel, and plays gifts and danmaku on two lanes.
 */
@BindEventMsg
public class ChatRoomChatActivity extends ChatRoomChatBaseActivity implements View.OnClickListener, AbsListView.OnScrollListener, MapCallback, FunctionPanelFragment.OnFunctionItemClickListener, BigExpressPopup.ExpressionPickListener, ExpressPanelFragment.OnExpressItemClickListener, DataCallback,
        AndroidFragmentApplication.Callbacks, OnKeyboardChangeListener, AsyncTaskCallback, EmojiFragment.ExpressionListener, EmojiFragment.TabChangeListener, EmojiFragment.EmojiListener, GiftChatRoomFragment.ViewDestroyListener{

    private int pageIndex;
    public EditText inputEditText;
    public SendBean sendBean;

    private FrameLayout leftContainer;
    private FrameLayout rightContainer;

    String chatChannel;
    private VideoChatGiftAnimView giftAnimView;//礼物动画控件

    private ImageView backIcon;
    ChatMessageDao chatDao;
    View emptyPanelView;
    private FragmentManager fragmentManager;
    private Fragment currentFragment;
    public String currentFragmentTag;
    ChatRoomMessageAdapter2 messageAdapter;
    private DisplayImageOptions imageOptions;

    public ChatRoomMemberStore memberGroups = new ChatRoomMemberStore();
    private ChatRoomBannerView bannerView;
    private RoomCountdownTimer countDownTimer;

    /**
     * This holds the last received message of types 0, 1, 6, 7 or 8 that was added to the list.
     */
    private ChatMessage lastMessage = null;

    private long lastCreateTime = 0;

    private LinkedList<LiveRedPacket> redPacketQueue = new LinkedList<>();

    private Gson gson = new Gson();

    int selectedIndex = -1;

    int giftSendNum = 11;
    int bottomLaneCount = 10;
    /**
     * These are the pending danmaku queues: messageList feeds the left lane and bottomDanmakuQueue
     * the right lane.
     */
    List<ChatMessage> messageList = new ArrayList<>();
    List<ChatMessage> bottomDanmakuQueue = new ArrayList<>();

    /**
     * 发送消息
     */
    public void sendChatMessage(ChatMessage chatMessage, boolean localOnly, String str) {
        String outputFilePath = "";
        String str2;
        // When localOnly is false, a new message is decorated, shown and saved before dispatch.
        // When it is true, the message already exists, so only its state is written and it is
        // dispatched again below.
        if (!localOnly) {
            if (chatMessage != null) {
                // Join (13) and quit (14) messages are saved but get no user extension and never
                // enter the visible list.
                if (chatMessage.getCommType() != 13 && chatMessage.getCommType() != 14) {
                    try {
                        // Gender "1" attaches the tuhao honor level. Any other gender attaches the
                        // charm level, or the xingguang level only when both are present,
                        // non-empty and xingguang is strictly higher. Example: xingguang "5" and
                        // charm "3" sends 5 as xingguang. "3" and "3" sends 3 as charm.
                        if ("1".equals(ApplicationBase.getUserInfo().getGender())) {
                            UserHonor tuhao_honor = ApplicationBase.getUserInfo().getTuhao_honor();
                            str2 = ChatMessageJson.buildUserExt(chatMessage.getCommType(), "", sendBean.init.role, "", "", ApplicationBase.getUserInfo().getAvatar(), "", tuhao_honor != null ? tuhao_honor.getLevel() : "", "", "", null).toString();
                        } else {
                            UserHonor charm_honor = ApplicationBase.getUserInfo().getCharm_honor();
                            XingguanEntity xingguang = ApplicationBase.getUserInfo().getXingguang();
                            if (xingguang == null || charm_honor == null || StringUtils.isEmpty(xingguang.getLevel()) || StringUtils.isEmpty(charm_honor.getLevel()) || StringUtils.toInt(xingguang.getLevel()) <= StringUtils.toInt(charm_honor.getLevel())) {
                                str2 = ChatMessageJson.buildUserExt(chatMessage.getCommType(), "", sendBean.init.role, "", "", ApplicationBase.getUserInfo().getAvatar(), "", "", charm_honor != null ? charm_honor.getLevel() : "", "", null).toString();
                            } else {
                                str2 = ChatMessageJson.buildUserExt(chatMessage.getCommType(), "", sendBean.init.role, "", "", ApplicationBase.getUserInfo().getAvatar(), "", "", "", xingguang.getLevel(), null).toString();
                            }
                        }
                        // The extension is round-tripped through JSON into a UserExt so game and
                        // image fields from the outgoing message's own extension can be merged in.
                        UserExt userExt = gson.fromJson(str2, UserExt.class);
                        if (chatMessage.getUserExt() != null && userExt != null && chatMessage.getUserExt().getGame() != null) {
                            userExt.setGame(chatMessage.getUserExt().getGame());
                            userExt.top = "2";
                        }
                        if (chatMessage.getUserExt() != null) {
                            // If parsing gives null but the message carried an extension, a blank
                            // UserExt is used so the image fields are still kept.
                            if (userExt == null) {
                                userExt = new UserExt();
                            }
                            // Image type 2 also copies md5 and id. Type 1 copies only webp name
                            // and url. Both mark the extension as gif with top "2".
                            if (2 == chatMessage.getUserExt().getImage_type()) {
                                userExt.setIs_gif("1");
                                userExt.setImage_type(chatMessage.getUserExt().getImage_type());
                                userExt.setWebp_name(chatMessage.getUserExt().getWebp_name());
                                userExt.setImage_url(chatMessage.getUserExt().getImage_url());
                                userExt.setImage_md5(chatMessage.getUserExt().getImage_md5());
                                userExt.setImage_id(chatMessage.getUserExt().getImage_id());
                                userExt.top = "2";
                            } else if (1 == chatMessage.getUserExt().getImage_type()) {
                                userExt.setIs_gif("1");
                                userExt.setImage_type(chatMessage.getUserExt().getImage_type());
                                userExt.setWebp_name(chatMessage.getUserExt().getWebp_name());
                                userExt.setImage_url(chatMessage.getUserExt().getImage_url());
                                userExt.top = "2";
                            }
                        }
                        chatMessage.setUserExt(userExt);
                    } catch (Exception e) {
                    }

                    removeChatHeader();
                    try {
                        if (StringUtils.isNotEmpty(chatMessage.getShowName())) {
                            chatMessage.setShowName(chatMessage.getShowName().replace("\n", ""));
                        }
                    } catch (Exception e2) {
                    }
                    // Newlines are already stripped from the display name before the message
                    // enters the list. The input panel is then reset.
                    messageAdapter.getMessages().add(chatMessage);
                    messageAdapter.notifyDataSetChanged();
                    updateInputPanel(false);
                    updateTopMessage(chatMessage);
                }
                // Join and quit messages are saved here too, even though they are not shown.
                chatDao.save(chatMessage);
            }
        } else {
            chatDao.updateState(chatMessage.getMsgID(), chatMessage.getState());
        }
        if (chatMessage.getCommType() == 0) {
            DorrerelInterface.sendMessageByType("Text", ChatMessageJson.buildClientMessage(chatMessage, "Text", sendBean.init.role, null), chatChannel);
        } else if (chatMessage.getCommType() == 7) {
            DorrerelInterface.sendMessageByType("LongText", ChatMessageJson.buildClientMessage(chatMessage, "LongText", sendBean.init.role, str, null), chatChannel);
        } else if (chatMessage.getCommType() == 13) {
            SendBean.InitBean initBean = sendBean.init;
            String str3 = initBean.role;
            // The role is passed twice, along with the group key and gifid from init.
            DorrerelInterface.sendMessageByType("join_room", ChatMessageJson.buildJoinRoom(chatMessage, str3, initBean.group_key, str3, initBean.gifid, "", null), chatChannel);
        } else if (chatMessage.getCommType() == 14) {
            DorrerelInterface.sendMessageByType("quit_room", ChatMessageJson.buildQuitRoom(chatMessage), chatChannel);
        } else if (chatMessage.getCommType() == 15) {
            DorrerelInterface.sendMessageByType("kick_out", ChatMessageJson.buildKickOut(chatMessage), chatChannel);
        } else if (chatMessage.getCommType() == 1 && chatMessage.getUserExt() != null && chatMessage.getUserExt().getImage_type() == 2) {
            DorrerelInterface.sendMessageByType("Image", ChatMessageJson.buildClientMessage(chatMessage, "Image", sendBean.init.role, null), chatChannel);
        } else if (chatMessage.getCommType() == 0 || chatMessage.getCommType() == 7 || chatMessage.getCommType() == 3 || chatMessage.getCommType() == 4 || chatMessage.getCommType() == 5 || chatMessage.getCommType() == 6 || chatMessage.getCommType() == 11) {

        } else if (chatMessage.getCommType() == 1) {
            // The OSS object key is built under "groupmessage" from the local file name. The
            // upload callback receives the message.
            String buildObjectKey = AliOssHelper.getInstance().buildObjectKey("groupmessage", chatMessage.getLocalFileName());
            AliOssHelper.getInstance().uploadFileAsync("type_chat", buildObjectKey, chatMessage.getLocalFileName(), new OssUploadCallback(this,chatMessage));
        } else {
            // The remaining types, such as 2, 9 and 10, upload through SendMessageTask. The
            // channel message is sent only after a 200 response with errno 0.
            AsyncTask<String, Integer, HttpNet.HttpResult> sendMessageTask = new SendMessageTask(new EventCallback() {

                @Override
                public void onEventDetail(int i, Object obj, Object obj2, Object obj3) {
                    Logger.debugBusinessReport("ChatRoomChatActivity", "送礼物", "eventModel:" + i, false);
                }

                @Override
                public void onEvent(int eventModel, final Object result) {
                    if (eventModel == 1) {
                        String str = "";
                        HttpNet.HttpResult httpResult = (HttpNet.HttpResult) result;
                        if (httpResult.code != 200) {
                            chatMessage.setPace("0");
                            chatMessage.setState(4);
                            if (chatDao != null) {
                                chatDao.updateState(chatMessage.getMsgID(), 4);
                            }
                        } else {
                            JSONObject jsonObject = OperateJson.ReadJsonString(httpResult.body, false);
                            if (jsonObject != null) {
                                if (Integer.parseInt(OperateJson.getString(jsonObject, "errno")) == 0) {
                                    try {
                                        // The returned "mid" becomes the message body. If it is
                                        // missing, the body is an empty string.
                                        str = jsonObject.getString("mid");
                                    } catch (JSONException e) {
                                    }
                                    chatMessage.setBody(str);
                                    chatMessage.setPace("100");
                                    chatMessage.setState(1);
                                    String str2;
                                    // The channel type name follows the comm type. Any other type,
                                    // including 1, is sent as "Image".
                                    if (chatMessage.getCommType() == 10) {
                                        str2 = "Video";
                                    } else if (chatMessage.getCommType() == 9) {
                                        str2 = "PrivateImage";
                                    } else if (chatMessage.getCommType() == 2) {
                                        str2 = "Sound";
                                    } else if (chatMessage.getCommType() == 5) {
                                        str2 = "flower";
                                    } else {
                                        str2 = "Image";
                                    }
                                    DorrerelInterface.sendMessageByType(str2, ChatMessageJson.buildClientMessage(chatMessage, str2, sendBean.init.role, null), chatChannel);
                                } else {
                                    chatMessage.setPace("0");
                                    chatMessage.setState(4);
                                    if (chatDao != null) {
                                        chatDao.updateState(chatMessage.getMsgID(), 4);
                                    }
                                }
                            }
                        }
                        // The list is refreshed for every result of event 1, including an
                        // unparsable body that changes nothing.
                        messageAdapter.notifyDataSetChanged();
                    }
                }
            });
            if (chatMessage.getCommType() == 1) {
                outputFilePath = "image";
            } else if (chatMessage.getCommType() == 2) {
                outputFilePath = "sound";
            }
            // The task arguments are, in order: local file, kind ("image", "sound" or empty),
            // message id and room id.
            sendMessageTask.execute(chatMessage.getLocalFileName(), outputFilePath, chatMessage.getMsgID(), sendBean.init.room_id);
        }
    }

    /**
     * 切换功能面板&表情面板
     */
    private void switchPanelFragment(Class<? extends Fragment> fragmentCls) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (currentFragment != null) {
            // Asking for the emoji panel while it is already current only shows the empty panel
            // and returns, leaving the transaction uncommitted. Asking again for any other panel
            // detaches and re-attaches it.
            if(fragmentCls == EmojiFragment.class){
                if (currentFragment.getClass() == fragmentCls) {
                    emptyPanelView.setVisibility(View.VISIBLE);
                    return;
                }
            }
            transaction.detach(currentFragment);
        }
        // Panels are found again by their class name as tag, so each panel class is created at
        // most once and then re-attached.
        Fragment fragment = fragmentManager.findFragmentByTag(fragmentCls.getName());

        if (fragment == null) {
            fragment = Fragment.instantiate(this, fragmentCls.getName());
            // Arguments are set only when the fragment has none. KEY_INDEX is "2" on page 0,
            // otherwise "1". KEY_OPEN_EXPRESS uses the family flag on page 0 and the room flag
            // otherwise.
            if (fragment != null && fragment.getArguments() == null) {
                Bundle bundle = new Bundle();
                bundle.putInt("index", 1);
                bundle.putString("KEY_INDEX", pageIndex != 0 ? "1" : "2");
                bundle.putBoolean("KEY_OPEN_EXPRESS",pageIndex == 0 ? ExpressModuleManager.getInstance().isFamilyEnabled() : ExpressModuleManager.getInstance().isRoomEnabled());
                bundle.putBoolean("KEY_EMOJI_SCENE_BOOLEAN", true);
                fragment.setArguments(bundle);
            }
            transaction.add(R.id.toolPanel, fragment, fragmentCls.getName());
        } else {
            if (fragment != null && fragment.getArguments() == null) {
                Bundle bundle = new Bundle();
                bundle.putInt("index", 1);
                bundle.putString("KEY_INDEX", pageIndex != 0 ? "1" : "2");
                bundle.putBoolean("KEY_OPEN_EXPRESS",pageIndex == 0 ? ExpressModuleManager.getInstance().isFamilyEnabled() : ExpressModuleManager.getInstance().isRoomEnabled());
                bundle.putBoolean("KEY_EMOJI_SCENE_BOOLEAN", true);
                fragment.setArguments(bundle);
            }
            transaction.attach(fragment);
        }
        // Committing with state loss allowed avoids an exception after the activity state is
        // saved. Executing the pending transaction right away attaches the fragment before the
        // EmojiFragment cast and setCollectionVisible below.
        transaction.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
        currentFragment = fragment;
        // The empty panel view is shown only for the function and emoji panels.
        if (FunctionPanelFragment.class == fragmentCls || EmojiFragment.class == fragmentCls) {
            emptyPanelView.setVisibility(View.VISIBLE);
            if (EmojiFragment.class == fragmentCls) {
                ((EmojiFragment) fragment).setCollectionVisible(pageIndex == 0 ? ExpressModuleManager.getInstance().isFamilyEnabled() : ExpressModuleManager.getInstance().isRoomEnabled());
            }
        }
    }

    /** 格式化语音消息时长 */
    public String formatDuration(long size) {
        // This converts seconds to m:ss, capped at one minute. Example: 7 gives "0:07", 42 gives
        // "0:42", and 60 or more gives "1:00".
        if (size < 10) {
            return CommonUtils.concatLong("0:0", size);
        }
        if (size < 60) {
            return CommonUtils.concatLong("0:", size);
        }
        return "1:00";
    }

    @Override
    public void onExpressItemClick(int mode, ExpressionImageInfo expressionImageInfo) {
        if (expressionImageInfo == null) {
            return;
        }
        // A faceId starting with "DE" acts as the delete key and removes the face before the
        // cursor.
        if (expressionImageInfo.faceId.startsWith("DE")) {
            FaceUtil.deleteFaceBeforeCursor(inputEditText, true, null);
            return;
        }
        String wrapFaceName = FaceUtil.wrapFaceName(expressionImageInfo.faceId);
        // Only mode 1 with a faceId in internal_emoji_strings is inserted as an image span.
        // Everything else goes in as the wrapped face name text.
        if (mode != 1 || !Arrays.asList(getResources().getStringArray(R.array.internal_emoji_strings)).contains(expressionImageInfo.faceId)) {
            inputEditText.getText().insert(inputEditText.getSelectionStart(), wrapFaceName);
            return;
        }
        SpannableString faceSpan = FaceSpanHelper.createFaceSpan(this, FaceUtil.getResId(expressionImageInfo.faceId, FaceUtil.FaceType.WXFace), wrapFaceName);
        inputEditText.getText().insert(inputEditText.getSelectionStart(), faceSpan);
    }

    @Override
    public void onChatMessage(ChatMessage chatMessage) {
        String fromUserid = chatMessage.getFromUserid();
        // Only senders whose id contains "roomchat" are handled. The second "_" part must equal
        // this room's id.
        if (StringUtils.isEmpty(fromUserid) || !fromUserid.contains("roomchat")) {
            return;
        }
        String[] split = fromUserid.split("_");
        if (StringUtils.nullToEmpty(sendBean.init.room_id).equals(split[1])) {
            removeChatHeader();
            // Types 0, 1, 6, 7 and 8 are shown in the list. Type 2 (voice) is downloaded instead.
            if (chatMessage.getCommType() == 0 || chatMessage.getCommType() == 1 || chatMessage.getCommType() == 6 || chatMessage.getCommType() == 7 || chatMessage.getCommType() == 8) {
                try {
                    if (StringUtils.isNotEmpty(chatMessage.getShowName())) {
                        chatMessage.setShowName(chatMessage.getShowName().replace("\n", ""));
                    }
                } catch (Exception ignored) {
                }
                this.lastMessage = chatMessage;
                messageAdapter.getMessages().add(chatMessage);
                messageAdapter.notifyDataSetChanged();
                updateTopMessage(chatMessage);
                // The at-me broadcast goes out only while FamilyAtMeActivity is active and the
                // message targets the current user with isatme "1".
                if (FamilyAtMeActivity.isActive && StringUtils.isNotEmpty(chatMessage.getToUserid()) && CommonUtils.isCurrentUser(StringUtils.nullToEmpty(chatMessage.getToUserid())) && StringUtils.isNotEmpty(chatMessage.getIsatme()) && "1".equals(chatMessage.getIsatme())) {
                    Intent intent = new Intent(IntentActions.roomListAtMeNoticeAction);
                    intent.putExtra("chatMessage", chatMessage);
                    sendBroadcast(intent);
                }
                //弹幕
                if (chatMessage.getCommType() == 7 && !StringUtils.isEmpty(chatMessage.getFromUserid()) &&
                        chatMessage.getUserExt() != null && !StringUtils.isEmpty(chatMessage.getUserExt().barrage) &&
                        "1".equals(chatMessage.getUserExt().barrage)) {
                    // A null property list is replaced with an empty one before the message is
                    // shown as a danmaku.
                    if (chatMessage.getUserExt().propertys == null) {
                        chatMessage.getUserExt().propertys = new ArrayList<>();
                    }
                    //新消息放入待显示消息较少的那条弹幕轨道
                    if (messageList.size() <= bottomDanmakuQueue.size()) {
                        messageList.add(chatMessage);
                        if (messageList.size() > 0) {
                            ChatMessage danmakuMessage = messageList.get(0);
                            if (leftContainer.getChildCount() <= 0) {
                                DanmakuFrameLayout danmakuFrameLayout = new DanmakuFrameLayout(this);
                                danmakuFrameLayout.setCallback(giftEventListener);
                                danmakuFrameLayout.setTag(1);
                                leftContainer.addView(danmakuFrameLayout);
                                showDanmaku(danmakuFrameLayout, danmakuMessage);
                                messageList.remove(0);
                            } else if (leftContainer.getChildCount() > 0) {
                                DanmakuFrameLayout danmakuFrameLayout = (DanmakuFrameLayout) leftContainer.getChildAt(leftContainer.getChildCount() - 1);
                                if (danmakuFrameLayout.getCanAddDanmakuItem()) {
                                    danmakuFrameLayout.setCanAddDanmakuItem(false);
                                    if (messageList.size() > 0) {
                                        ChatMessage danmakuMessage2 = messageList.get(0);
                                        DanmakuFrameLayout danmakuFrameLayout2 = new DanmakuFrameLayout(this);
                                        danmakuFrameLayout2.setCallback(giftEventListener);
                                        danmakuFrameLayout2.setTag(1);
                                        leftContainer.addView(danmakuFrameLayout2);
                                        showDanmaku(danmakuFrameLayout2, danmakuMessage2);
                                        messageList.remove(0);
                                    }
                                }
                            }
                        }
                    } else {
                        bottomDanmakuQueue.add(chatMessage);
                        if (bottomDanmakuQueue.size() > 0) {
                            ChatMessage danmakuMessage = bottomDanmakuQueue.get(0);
                            if (rightContainer.getChildCount() <= 0) {
                                DanmakuFrameLayout danmakuFrameLayout = new DanmakuFrameLayout(this);
                                danmakuFrameLayout.setCallback(giftEventListener);
                                danmakuFrameLayout.setTag(2);
                                rightContainer.addView(danmakuFrameLayout);
                                showDanmaku2(danmakuFrameLayout, danmakuMessage);
                                bottomDanmakuQueue.remove(0);
                            } else if (rightContainer.getChildCount() > 0) {
                                DanmakuFrameLayout danmakuFrameLayout = (DanmakuFrameLayout) rightContainer.getChildAt(rightContainer.getChildCount() - 1);
                                if (danmakuFrameLayout.getCanAddDanmakuItem()) {
                                    danmakuFrameLayout.setCanAddDanmakuItem(false);
                                    if (bottomDanmakuQueue.size() > 0) {
                                        ChatMessage danmakuMessage2 = bottomDanmakuQueue.get(0);
                                        DanmakuFrameLayout danmakuFrameLayout2 = new DanmakuFrameLayout(this);
                                        danmakuFrameLayout2.setCallback(giftEventListener);
                                        danmakuFrameLayout2.setTag(2);
                                        rightContainer.addView(danmakuFrameLayout2);
                                        showDanmaku2(danmakuFrameLayout2, danmakuMessage2);
                                        bottomDanmakuQueue.remove(0);
                                    }
                                }
                            }
                        }
                    }
                }
            } else if (chatMessage.getCommType() == 2) {
                String decodeString = ApiClient.getDownloadUrl(chatMessage.getBody());
                // State 11 is set in memory and in the database before the download starts. The
                // file path is built from the audio dir, the message and ".amr".
                chatMessage.setState(11);
                getUserDao().updateState(chatMessage.getMsgID(), 11);
                FileDownloader fileDownloader = new FileDownloader(decodeString, new ChatRoomMessageSendCallback(this,chatMessage), true);
                if (chatMessage.getCommType() == 2) {
                    fileDownloader.setPath(CommonUtils.appendMessageId(new StringBuilder(), StorageUtils2.audioDir, "/", chatMessage, ".amr"));
                }
                fileDownloader.start();
            }

            // Only positive creation times update lastCreateTime. This runs for every message of
            // this room, shown or not.
            if (chatMessage.getCreateTime() > 0) {
                lastCreateTime = chatMessage.getCreateTime();
            }
            checkScrollToEnd();
            // The gift body is JSON holding "gift", a "Forward" array of receiver ids, and
            // optional "avatar", "giftNum" and "version". The receiver is the first Forward entry.
            // Its location is requested only for a single receiver not yet in memberGroups.
            if (chatMessage.getCommType() == 6) {
                try {
                    JSONObject jsonObject = new JSONObject(chatMessage.getBody());
                    Gift gift = com.google.android.gms.common.internal.c_2.p(jsonObject.getJSONObject("gift").toString());
                    String str = "";
                    String objectToString = jsonObject.getJSONArray("Forward").toString();
                    JSONArray jSONArray = new JSONArray(objectToString);
                    if (jSONArray.length() > 0) {
                        str = jSONArray.getString(0);
                        if (jSONArray.length() == 1) {
                            if (!memberGroups.membersByUserId.containsKey(str)) {
                                requestUserLocation(str);
                            }
                        }
                    }
                    String avatar = jsonObject.has("avatar") ? jsonObject.getString("avatar") : "";
                    LiveGift liveGift = new LiveGift();

                    liveGift.setPrice(gift.getPrice());
                    liveGift.setId(gift.getId());
                    liveGift.setGiftSenderAvatar(avatar);
                    liveGift.setImage(gift.getImage());
                    liveGift.setGiftSender(!StringUtils.isEmpty(chatMessage.getShowName()) ? chatMessage.getShowName() : "");
                    liveGift.setGiftReceiverId(str);
                    liveGift.setGiftCount(String.valueOf(chatMessage.getFileLength()));
                    // The sender id is the third "_" part of fromUserid. Without it the gift is
                    // dropped before queueing, though the receiver lookup above has already run.
                    if(split.length<=2){
                        return;
                    }
                    liveGift.setGiftSenderId(split[2]);
                    liveGift.setName(gift.getName());
                    liveGift.setMulti(gift.getMulti());
                    liveGift.setAnim_type(gift.getAnim_type());
                    fillGiftReceiver(liveGift);
                    // The count defaults to "1" when giftNum is absent.
                    String giftNum;
                    if (jsonObject.has("giftNum")) {
                        giftNum = jsonObject.getString("giftNum");
                    } else {
                        giftNum = "1";
                    }
                    if (jsonObject.has("version")) {
                        liveGift.setVersion(jsonObject.getString("version"));
                    }
                    // When giftNum is present, only non-animated gifts (anim_type empty or "0")
                    // with multi "1" are queued, carrying that count. Without giftNum, every gift
                    // is queued.
                    if (jsonObject.has("giftNum")) {
                        if ((StringUtils.isEmpty(gift.getAnim_type()) || "0".equals(gift.getAnim_type())) && !StringUtils.isEmpty(liveGift.getMulti()) && "1".equals(liveGift.getMulti())) {
                            //支持多次送出的礼物
                            liveGift.setGiftNum(giftNum);
                            queueGift(liveGift);//放入队列
                        }
                    } else {
                        queueGift(liveGift);
                    }
                    // A gift with a non-"0" anim_type also goes to the big animation queue.
                    // Without giftNum, such a gift is both queued and animated.
                    if (!StringUtils.isEmpty(liveGift.getAnim_type())) {
                        if (!"0".equals(liveGift.getAnim_type())) {
                            //大型动画礼物
                            liveGift.setGiftNum(giftNum);
                            giftAnimView.animGiftQueue.add(liveGift);
                            giftAnimView.playNextGift();
                        }
                    }
                } catch (JSONException e) {
                }
            }
        }
    }

}
