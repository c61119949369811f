package com.obdario.chatroom.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import app.text.CommonUtils;
import base.android.app.debug.CollectionUtils;
import com.rensavio.obdario.commonlibrary.config.UserConfig;
import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg;
import com.rensavio.obdario.commonlibrary.util.KeyboardChangeListener;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.obdario.chat.activity.GiftShopActivity;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.MessageExt;
import com.obdario.chat.view.BigExpressPopup;
import com.obdario.chat.view.VideoChatGiftAnimView;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.chatroom.entity.SendBean;
import com.obdario.common.dialog.ActionDialog;
import com.obdario.common.dialog.MenuItem;
import com.obdario.common.interfaces.MapCallback;
import com.obdario.common.util.ArrayUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.common.util.text.TextConverter;
import com.obdario.control.init.ApplicationBase;
import com.obdario.find.view.ChatRoomBannerView;
import com.obdario.live.Fragment.GiftChatRoomFragment;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.live.entity.UserExt;
import com.obdario.live.utils.ImageAnimUtils;
import com.obdario.live.view.DanmakuFrameLayout;
import com.obdario.message.codec.ChatMessageJson;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.chatroom.member.ChatRoomMemberStore;
import com.obdario.request.task.TypedRequestTask;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.callback.DataCallback;
import com.ms.rensavio.R;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.regex.Matcher;

/**
 * Chat room screen: sending text, emoji and mentions, the per-user action menu, and playing gift
 * and danmaku animations.
 */
@BindEventMsg
public class ChatRoomChatActivity extends ChatRoomChatBaseActivity implements View.OnClickListener, AbsListView.OnScrollListener, MapCallback, FunctionPanelFragment.OnFunctionItemClickListener, BigExpressPopup.ExpressionPickListener, ExpressPanelFragment.OnExpressItemClickListener, DataCallback, AndroidFragmentApplication.Callbacks, KeyboardChangeListener.OnKeyboardChangeListener, AsyncTaskCallback, EmojiFragment.ExpressionListener, EmojiFragment.TabChangeListener, EmojiFragment.EmojiListener, GiftChatRoomFragment.ViewDestroyListener {

    public EditText inputEditText;
    private VideoChatGiftAnimView giftAnimView;
    private ChatRoomBannerView bannerView;
    private FrameLayout leftContainer;
    private FrameLayout rightContainer;
    private RoomCountdownTimer countDownTimer;
    /**
     * @ 用户
     */
    LinkedHashMap<String, String> atUserMap = new LinkedHashMap<>();
    private LinkedList<LiveRedPacket> redPacketQueue = new LinkedList<>();

    private FragmentManager fragmentManager;
    /**
     * 发送按钮
     */
    private Button sendButton;

    public void sendAnimatedEmoji(String str, String image_id, String image_md5) {
        MessageExt ext = new MessageExt();
        ext.setImage_type(2);
        ext.setWebp_name(getResources().getString(R.string.common_expression_name));
        ext.setWebp(str);
        ext.setImage_url(str);
        ext.setImage_md5(image_md5);
        ext.setImage_id(image_id);
        // Image type 2 is the animated emoji. The body text is the fallback shown by clients that
        // cannot render it.
        sendMessage("发送了一个[动画表情]，请升级到最新版查看", 7, "", 0L, ext);
    }

    public void sendWebpEmoji(String str, String str2) {
        MessageExt ext = new MessageExt();
        ext.setImage_type(1);
        ext.setWebp_name(StringUtils.emptyIfNull(str));
        ext.setWebp(str2);
        ext.setImage_url(str2);
        // Image type 1 sends the emoji name as the message body.
        sendMessage(StringUtils.emptyIfNull(str), 7, "", 0L, ext);
    }

    private int getCursorPosition(EditText editText) {
        // EditText returns -1 when there is no cursor or selection.
        return editText.getSelectionStart();
    }


    public void sendText(CharSequence text) {
        // The input is converted to plain text and sent as type 7, so it goes through mention
        // tagging.
        sendMessage(TextConverter.toPlainText(text), 7, "", 0L, null);
    }

    public void sendMentionText(String userId, String username, CharSequence text) {
        atUserMap.put(userId, username);
        sendText(text);
    }

    private void playScaleAnimation(final TextView textView) {
        if (null != textView) {
            ImageAnimUtils.createScalePulse(textView, 1.8f).start();
        }
    }


    /**
     * The back stack is popped and the fragment removed, then pending transactions run so the
     * change takes effect now.
     */
    private void replaceFragment(Fragment fragment) {
        fragmentManager.popBackStack();
        CommonUtils.removeFragment(fragmentManager, fragment);
        fragmentManager.executePendingTransactions();
    }

    static void onGiftReceived(ChatRoomChatActivity activity, LiveGift gift) {
        if (gift != null) {
            activity.showGiftBanner(gift);
            // The combo animation runs only when anim_type is empty or "0" and multi is "1". Any
            // other anim_type goes to the animation queue instead, so a gift never takes both
            // paths.
            if ((StringUtils.isNullString(gift.getAnim_type()) || "0".equals(gift.getAnim_type())) && !StringUtils.isNullString(gift.getMulti())
                    && "1".equals(gift.getMulti())) {
                gift.setVersion("3.7.2");
                activity.playComboGiftAnim(gift);
            }
            if (!StringUtils.isNullString(gift.getAnim_type()) && !"0".equals(gift.getAnim_type())) {
                activity.giftAnimView.giftQueue.add(gift);
                activity.giftAnimView.playNext();
            }
        }
        // The gift panel closes even when gift is null.
        activity.showGiftPanel(false);
    }

    static void sendMediaMessage(ChatRoomChatActivity activity, String extra, long time) {
        activity.sendMessage("", 2, extra, time, null);
    }

    /**
     * 用户行为
     *
     * @param userid
     * @param action
     */
    private void sendUserAction(String userid, String action) {
        new TypedRequestTask(this, 83).execute(new String[]{action, userid});
    }

    /**
     * 点击用户，弹出菜单
     *
     * @param userid
     * @param username
     * @param avatar
     */
    public void showUserMenu(final String userid, final String username, final String avatar) {
        if (TextUtils.isEmpty(userid)) {
            return;
        }
        ArrayList<MenuItem> menuItems = new ArrayList<>(4);
        menuItems.add(new MenuItem(2, "送礼"));
        menuItems.add(new MenuItem(0, "@他/她"));
        menuItems.add(new MenuItem(1, "查看资料"));

        // Mute and private message are offered only for users other than the current one.
        if (!StringUtils.emptyIfNull(userid).equals(UserConfig.getInstance().getUserId())) {//  不管什么身份的房间
            if (isFamilyRoom()) {
                boolean canMute = false;
                if (null != sendBean && null != sendBean.init && !StringUtils.isNullString(sendBean.init.role)) {
                    // In family rooms the owner (role "1") can mute anyone. Roles 15, 10 and 5 can
                    // mute only a non-owner whose role number is lower. For example, 15 can mute
                    // 10 or 5, but 5 cannot mute 10.
                    if ("1".equals(sendBean.init.role)) {//如果我是群主
                        canMute = true;
                    } else if ("15".equals(sendBean.init.role) || "10".equals(sendBean.init.role) || "5".equals(sendBean.init.role)) {//我是管理、正式成员、见习成员
                        if (null != memberGroups.membersByUserId && !StringUtils.isNullString(userid)) {
                            // Members are looked up by the part after the last "_". With no "_",
                            // the whole id is used.
                            String key = userid.substring(userid.lastIndexOf("_") + 1);
                            ChatRoomMember chatRoomMember = memberGroups.membersByUserId.get(key);
                            if (null != chatRoomMember && !StringUtils.isNullString(chatRoomMember.role)) {
                                int myRole = Integer.parseInt(sendBean.init.role);
                                int anotherRole = Integer.parseInt(chatRoomMember.role);
                                if (anotherRole != 1 && myRole > anotherRole) {
                                    canMute = true;
                                }
                            }
                        }
                    }
                }
                if (canMute) {
                    CommonUtils.addMessage(4, "禁言", menuItems);
                    sendRoomRequest(parseRoomUserId(userid, 2));
                }
            } else {//1v1房间
                // In other rooms only roles "1" and "25" get the mute item.
                if (null != sendBean && null != sendBean.init && StringUtils.isNotNullString(sendBean.init.role) && ("1".equals(sendBean.init.role) || "25".equals(sendBean.init.role))) {
                    CommonUtils.addMessage(4, "禁言", menuItems);
                    sendRoomRequest(parseRoomUserId(userid, 2));
                }
            }
        }

        // Only role "1" gets the ban item.
        if (null != sendBean && null != sendBean.init && StringUtils.isNotNullString(sendBean.init.role) && "1".equals(sendBean.init.role)) {
            CommonUtils.addMessage(6, "封号", menuItems);
        }

        if (!StringUtils.emptyIfNull(userid).equals(UserConfig.getInstance().getUserId())) {
            CommonUtils.addMessage(7, "私信", menuItems);
        }

        actionDialog = new ActionDialog(this);
        actionDialog.setTitle("请选择");
        actionDialog.setCanceledOnTouchOutside(true);
        actionDialog.setMenuItems(menuItems, false);
        actionDialog.setCanceledOnTouchOutside(true);
        actionDialog.setActionCallBack(new ActionDialog.ActionCallBack() {

            @Override
            public void CallBack(int position, ActionDialog dialog, Object request, Object response) {
                // The cases use the same numbers as the MenuItem ids added above.
                switch (position) {
                    case 0:
                        toggleKeyboard(false);
                        String content = inputEditText.getText().toString();
                        String userName = CommonUtils.newBuilderOne("@").append(StringUtils.emptyIfNull(username)).toString();
                        // The mention is keyed by the parsed user id. sendMessage looks it up by
                        // that id when it builds the tags.
                        atUserMap.put(parseRoomUserId(userid, 2), userName);
                        // The trailing space ends the mention. The cursor is then moved to the end
                        // of the text.
                        String lsstr = content + userName + " ";
                        inputEditText.setText(lsstr);
                        inputEditText.setSelection(inputEditText.getText().toString().length());
                        break;
                    case 1:
                        Intent userIntent = new Intent(ChatRoomChatActivity.this, UserInfoDetailActivity.class);
                        userIntent.putExtra("comefrom", "room");
                        userIntent.putExtra("userid", parseRoomUserId(userid, 2));
                        userIntent.putExtra("KEY_USERINFODETAIL_AVATAR", StringUtils.emptyIfNull(StringUtils.emptyIfNull(avatar)));
                        startActivity(userIntent);
                        break;
                    case 2:
                        new Intent(ChatRoomChatActivity.this, GiftShopActivity.class);

                        String key = userid.substring(userid.lastIndexOf("_") + 1);
                        showGiftFragment(key, StringUtils.emptyIfNull(username));
                        break;
                    case 3:
                        sendMessage(parseRoomUserId(userid, 2), 15, "", 0L, null);
                        break;
                    case 4:
                        showForbiddenDialog(parseRoomUserId(userid, 2), StringUtils.emptyIfNull(username));
                        break;
                    case 5:
                        sendRoomRequest(parseRoomUserId(userid, 2), "2");
                        break;
                    case 6:
                        confirmBlockUser(parseRoomUserId(userid, 2), StringUtils.emptyIfNull(username));
                        break;
                    case 7:
                        Intent intent1 = new Intent(ChatRoomChatActivity.this, NewChatActivity.class);
                        intent1.putExtra("userid", parseRoomUserId(userid, 2));
                        intent1.putExtra("KEY_USERINFO_BASE", 1);
                        startActivity(intent1);
                        break;
                    default:
                        break;
                }
            }
        });
        actionDialog.show();
    }


    private void showDanmaku2(DanmakuFrameLayout danmakuFrameLayout, ChatMessage message) {
        danmakuFrameLayout.setModel(message);
        danmakuFrameLayout.startAnimation().addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Each finished danmaku removes the oldest child of rightContainer, at index 0.
                if (rightContainer.getChildCount() > 0) {
                    rightContainer.removeViewAt(0);
                }
            }
        });

    }

    /**
     * 从房间聊天用户id(以roomchat开头、以"_"分隔)中取出指定段
     *
     * @param roomUserId 房间用户id
     * @param type       取第几段, type==2 为用户id
     * @return 非roomchat格式时原样返回, 段数不足时返回空串
     */
    private String parseRoomUserId(String roomUserId, int type) {
        if (!StringUtils.isNotNullString(roomUserId)) {
            return "";
        }

        // Only ids that start with "roomchat" are split on "_". Any other id comes back unchanged,
        // so callers may pass plain user ids too.
        if (roomUserId.startsWith("roomchat")) {
            String[] split = null;
            try {
                split = roomUserId.split("_");
            } catch (Exception e) {

            }
            // At least three segments are needed before split[type] is read. For example,
            // "roomchat_x_123" with type 2 gives "123", while "roomchat_123" gives "".
            if (split != null && split.length > 2) {
                roomUserId = split[type];
            } else {
                roomUserId = "";
            }
        }
        return roomUserId;
    }

    private ActionDialog actionDialog;
    public ChatRoomMemberStore memberGroups = new ChatRoomMemberStore();
    private ChatMessage lastMessage = null;
    public String roomId = null;
    public SendBean sendBean;




    public void sendChatMessage(ChatMessage message, boolean send2ka) {
        sendChatMessage(message, send2ka, "");
    }

    private void sendMessage(String body, int type, String userType, long deadlineTime, MessageExt messageExt) {
        String myNickname = "";
        if (null != ApplicationBase.getUserInfo()) {
            myNickname = ApplicationBase.getUserInfo().getNickname();
        }
        if (StringUtils.isNotNullString(myNickname)) {
            // Newlines are removed from the nickname before it goes into the message.
            myNickname = myNickname.replace("\n", "");
        }
        if (!StringUtils.isNullString(userId)) {
            // The message id is the user id followed by the current time in milliseconds.
            String id = CommonUtils.newBuilderOne("").append(userId).append(String.valueOf(System.currentTimeMillis())).toString();
            // Types 0 and 7 send nothing when the body is empty. The other types send whatever
            // body they get.
            if (type == 0) {
                if (!StringUtils.isNullString(body)) {
                    lastMessage = ChatMessageJson.createMessage(roomId, userId, sendBean.init.room_id, myNickname, id, body, type, userType, deadlineTime, 0, "send");
                    sendChatMessage(lastMessage, false);
                }
            } else if (type == 7) {
                if (!StringUtils.isNullString(body)) {

                    int mark = 0;
                    String[] returnData = new String[2];

                    // Turns each entry in atUserMap into a link tag. userids becomes a quoted list
                    // such as "12","34". usernames becomes entries like @Amy#<tag ...>@Amy</tag>
                    // joined by commas.
                    if (null != atUserMap && atUserMap.size() > 0) { // @的用户, 在发送的时候替换为链接标签
                        StringBuffer userids = new StringBuffer();
                        StringBuffer usernames = new StringBuffer();
                        for (String userId1 : atUserMap.keySet()) {
                            String newUserId = parseRoomUserId(userId1, 2);
                            if (StringUtils.isNotNullString(newUserId)) {
                                String usernameTag = "<tag url=\"obdario://userinfo?userid=useridstring&nickname=nicknamestring\">username</tag>".replace("useridstring", newUserId);
                                // The map lookup uses the parsed id, which matches the keys stored
                                // by the "@他/她" menu action.
                                String usernameString = StringUtils.emptyIfNull(atUserMap.get(newUserId));
                                String nickNameString;
                                try {
                                    // A leading '@' is dropped only when something follows it.
                                    // "@Amy" becomes "Amy", but a lone "@" stays "@".
                                    nickNameString = (usernameString.length() > 1 && usernameString.charAt(0) == '@') ? usernameString.substring(1) : usernameString;
                                } catch (Exception e) {
                                    nickNameString = usernameString;
                                }
                                String usernameTag2 = usernameTag.replace("username", usernameString).replace("nicknamestring", nickNameString);
                                if (mark == 0) {
                                    userids.append("\"" + newUserId + "\"");
                                    usernames.append(atUserMap.get(newUserId) + "#" + usernameTag2);
                                    mark++;
                                } else {
                                    userids.append(",\"" + newUserId + "\"");
                                    usernames.append("," + atUserMap.get(newUserId) + "#" + usernameTag2);
                                }
                            }
                        }
                        returnData[0] = userids.toString();
                        returnData[1] = usernames.toString();
                    }

                    // This stays null when no mention was built, and then the body is sent without
                    // replacement.
                    String str2 = returnData[1];

                    if (StringUtils.isNotNullString(body) && StringUtils.isNotNullString(str2)) {
                        String[] atUsers = null;
                        try {
                            if (!com.obdario.control.util.StringUtils.isEmpty(str2)) {
                                String[] split = str2.split(",");
                                if (split != null && split.length > 0) {
                                    atUsers = split;
                                }
                            }
                        } catch (Exception e) {

                        }
                        // Entries are ordered by ArrayUtils.sortByLength before any replacement
                        // runs, so the order in which overlapping names are rewritten depends on
                        // it.
                        ArrayUtils.sortByLength(atUsers);
                        for (int i = 0; i < atUsers.length; i++) {

                            String atStr;
                            int index = atUsers[i].indexOf("#");
                            if (index != -1) {
                                atStr = atUsers[i].substring(0, index);
                                if (!TextUtils.isEmpty(atStr)) {
                                    // 转义正则特殊字符
                                    String[] regs = {"\\", "$", "(", ")", "*", "+", ".", "[", "]", "?", "^", "{", "}", "|"};
                                    // The display name is used as a regex, so its metacharacters
                                    // are escaped first. Without this, a name such as "a.b" would
                                    // match other text.
                                    for (String reg : regs) {
                                        if (atStr.contains(reg)) {
                                            atStr = atStr.replace(reg, "\\" + reg);
                                        }
                                    }
                                }
                                // The lookbehind skips any "@name" right after "\">", which is the
                                // inner text of a tag already inserted. quoteReplacement keeps "$"
                                // and "\" in the tag literal.
                                body = body.replaceAll(CommonUtils.concatStrings("(?<!\">)", atStr), Matcher.quoteReplacement(atUsers[i].substring(index + 1)));
                            } else {
                                CollectionUtils.log("body 为空");
                            }
                        }
                    }

                    // lastMessage must be set before fillUserExt, because fillUserExt writes its
                    // extension onto it.
                    lastMessage = ChatMessageJson.createMessage(roomId, userId, sendBean.init.room_id, myNickname, id, body, type, userType, deadlineTime, 0, "send");
                    fillUserExt(messageExt);
                    // The quoted id list goes with the message as the third argument. It is ""
                    // when nobody was mentioned.
                    sendChatMessage(lastMessage, false, returnData[0]);
                }
            } else if (type == 13) {
                sendChatMessage(ChatMessageJson.createMessage(roomId, userId, sendBean.init.room_id, myNickname, id, body, type, userType, deadlineTime, 0, "send"), false);
            } else if (type == 14) {
                if (null != sendBean && null != sendBean.init) {
                    sendChatMessage(ChatMessageJson.createMessage(roomId, userId, sendBean.init.room_id, myNickname, id, body, type, userType, deadlineTime, 0, "send"), false);
                }
            } else if (type == 15) {
                sendChatMessage(ChatMessageJson.createMessage(roomId, userId, sendBean.init.room_id, myNickname, id, body, type, userType, deadlineTime, 0, "send"), false);
            } else {
                lastMessage = ChatMessageJson.createMessage(roomId, userId, sendBean.init.room_id, myNickname, id, body, type, userType, deadlineTime, 0, "send");
                // For type 1 with an extension, the body is replaced by the webp value and image
                // type 2 is recorded.
                if (type == 1 && null != messageExt) {
                    UserExt userExt = new UserExt();
                    userExt.setWebp_name(messageExt.getWebp_name());

                    lastMessage.setBody(messageExt.getWebp());

                    userExt.setImage_type(2);
                    userExt.setImage_id(messageExt.getImage_id());
                    userExt.setImage_md5(messageExt.getImage_md5());
                    lastMessage.setUserExt(userExt);
                }
                sendChatMessage(lastMessage, false);
            }
        }
    }

    /**
     * 给消息添加扩展字段
     *
     * @param messageExt
     */
    private void fillUserExt(MessageExt messageExt) {
        if (null != messageExt) {
            if (null != lastMessage) {
                UserExt userExt = new UserExt();
                // Game types are checked before image types, so an extension with type 1 or 2
                // never carries image fields. Math.random() is in [0,1), so this gives 1..6 and
                // the next branch gives 1..3.
                if (1 == messageExt.getType()) {
                    int value = (int) (Math.random() * 6.0 + 1.0);
                    userExt.setGame(new UserExt.Game(String.valueOf(messageExt.getType()), String.valueOf(value)));
                } else if (2 == messageExt.getType()) {
                    int value = (int) (Math.random() * 3.0 + 1.0);
                    userExt.setGame(new UserExt.Game(String.valueOf(messageExt.getType()), String.valueOf(value)));
                } else if (messageExt.getImage_type() == 2) {//表明是 快捷表情
                    userExt.setWebp_name(getResources().getString(R.string.common_expression_name));
                    userExt.setIs_gif("1");
                    userExt.setImage_type(2);
                    userExt.setImage_url(messageExt.getImage_url());
                    userExt.setImage_md5(messageExt.getImage_md5());
                    userExt.setImage_id(messageExt.getImage_id());
                } else if (messageExt.getImage_type() == 1) {//表明是 webp表情
                    userExt.setWebp_name(StringUtils.emptyIfNull(messageExt.getWebp_name()));
                    userExt.setIs_gif("1");
                    userExt.setImage_type(1);
                    userExt.setImage_url(messageExt.getImage_url());
                }
                lastMessage.setUserExt(userExt);
            }
        }
    }

}
