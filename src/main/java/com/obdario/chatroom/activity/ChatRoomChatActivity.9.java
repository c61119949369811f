package com.obdario.chatroom.activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.rensavio.android.sdk.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg;
import com.rensavio.obdario.commonlibrary.util.OnKeyboardChangeListener;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;
import com.alibaba.android.arouter.launcher.ARouter;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.luck.picture.lib.entity.LocalMedia;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.FunctionEntity;
import com.obdario.chat.entity.MessageExt;
import com.obdario.chat.view.BigExpressPopup;
import com.obdario.chat.view.ChatBottomInputView;
import com.obdario.chat.view.RoundImageView;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.chatroom.entity.ChatRoomMembers;
import com.obdario.chatroom.entity.SendBean;
import com.obdario.common.activity.AlertDialogActivity;
import com.obdario.common.dialog.ActionDialog;
import com.obdario.common.dialog.ConfirmDialog;
import com.obdario.common.dialog.CustomzieHelp;
import com.obdario.common.dialog.MenuItem;
import com.obdario.common.interfaces.MapCallback;
import com.obdario.common.util.AnimationListenerAdapter;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.AutoHeightLayout.AutoHeightLayout;
import com.obdario.common.view.customView.XListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.family.View.HorizontalGlideView;
import com.obdario.family.activity.SetFamilyInfoActivity;
import com.obdario.find.view.ChatRoomBannerView;
import com.obdario.http.ApiClient;
import com.obdario.http.NetworkUtil;
import com.obdario.live.Fragment.GiftChatRoomFragment;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.message.codec.ChatMessageJson;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.more.view.GifPhotosActivity;
import com.obdario.more.view.PhotosActivity;
import com.obdario.nearby.asynctask.UserInfoTask;
import com.obdario.chatroom.adapter.ChatRoomMessageAdapter2;
import com.obdario.chatroom.member.ChatRoomMemberStore;
import com.obdario.request.task.TypedRequestTask;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.callback.DataCallback;
import com.obdario.user.model.UserPhotos;
import com.ms.rensavio.R;
import app.audio.SoundManager;
import app.text.CommonUtils;
import app.util.CollectionUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Chat room screen. It routes clicks from the message list, input panels, function panel and
 * popups through the listener interfaces it implements, and dispatches adapter events by numeric
 * tag in onMapEvent.
 */
@BindEventMsg
public class ChatRoomChatActivity extends ChatRoomChatBaseActivity implements View.OnClickListener,
        AbsListView.OnScrollListener, MapCallback, FunctionPanelFragment.OnFunctionItemClickListener,
        BigExpressPopup.ExpressionPickListener, ExpressPanelFragment.OnExpressItemClickListener, DataCallback,
        AndroidFragmentApplication.Callbacks, OnKeyboardChangeListener, AsyncTaskCallback,
        EmojiFragment.ExpressionListener, EmojiFragment.TabChangeListener,
        EmojiFragment.EmojiListener, GiftChatRoomFragment.ViewDestroyListener {

    private ActionDialog             actionDialog;
    private ChatRoomBannerView       bannerView;
    private RoomCountdownTimer       countDownTimer;
    ChatRoomMessageAdapter2          messageAdapter;
    XListView                        messageListView;
    public EditText                  inputEditText;
    private ImageButton              backButton2;
    private TextView                 titleText;
    private RelativeLayout           bottomContainer2;
    private HorizontalGlideView      glideView;
    private TextView                 countdownText;
    private FrameLayout              bottomContainer, rightContainer;
    AutoHeightLayout                 autoHeightLayout;
    View                             contentView;
    ChatBottomInputView              bottomInputView;
    private BigExpressPopup          emojiPanel;
    private int                      pageIndex;
    private String                   announcement;

    private TextView              emptyTipView;
    private SoundManager audioPlayer = new SoundManager();

    private long timestamp = 0L;
    private DisplayImageOptions avatarDisplayOptions = null;

    public String      currentRoomId          = "";
    public ChatRoomMemberStore memberGroups           = new ChatRoomMemberStore();

    public SendBean             sendBean;
    public String roomId = null;

    private int lastPlayedIndex = -1;
    private LinkedList<LiveRedPacket> redPacketQueue = new LinkedList<>();

    /**
     * Only comm type 7 messages flagged top "1" are pinned. Games and new-style stickers or
     * animations are left out.
     */
    private void updateTopMessage(ChatMessage msg) {
        if (sendBean != null && sendBean.init != null) {
            int topmsg_num = sendBean.init.topmsg_num;
        }
        if (msg.getCommType() == 7 && msg.getUserExt() != null && "1".equals(msg.getUserExt().top)) {
            if (msg.getUserExt().getGame()!=null){//猜拳游戏
                return;
            }
            if (1 == msg.getUserExt().getImage_type()) {//新表情
                return;
            }
            if (2 == msg.getUserExt().getImage_type()) {//新动图
                return;
            }
            glideView.setVisibility(View.VISIBLE);
            // The list is cleared before adding, so only the newest pinned message is shown and
            // size is always 1 here.
            glideView.getmTopMsgAdapter().getMessageList().clear();
            glideView.getmTopMsgAdapter().getMessageList().add(msg);
            int size = glideView.getmTopMsgAdapter().getMessageList().size();
            glideView.setViewPagerScroll(size);
            glideView.getmTopMsgAdapter().notifyChanged();
            glideView.refresh();
        }
    }

    /**
     * true jumps to the end without animation after a 200 ms delay; false animates the scroll over
     * 600 ms.
     */
    private void scrollToBottom(final boolean isSmooth) {
        if (isSmooth) {
            messageListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    messageListView.setSelection(messageListView.getBottom());
                }
            }, 200L);
        }else{
            messageListView.smoothScrollToPositionFromTop(messageListView.getBottom(), 0, 600);
        }
    }

    /**
     * Requires sendBean and sendBean.init to be non-null. In audio mode the input mode is switched
     * first, before the keyboard is shown or the panel height is reset.
     */
    static void toggleInputPanel(ChatRoomChatActivity activity, boolean show) {
        if ("audio".equals(activity.sendBean.init.inputmode)) {
            activity.switchInputMode();
            if (show) {
                com.google.android.gms.common.internal.c_2.a(activity, activity.inputEditText);
                activity.autoHeightLayout.postDelayed(new AudioModeKeyboardRunnable(activity), 100L);
            } else {
                // Hiding while in audio mode collapses the auto-height panel to zero instead of
                // closing the keyboard.
                activity.autoHeightLayout.setAutoViewHeight(0);
            }
        } else if (show) {
            com.google.android.gms.common.internal.c_2.a(activity, activity.inputEditText);
            activity.autoHeightLayout.postDelayed(new TextModeKeyboardRunnable(activity), 100L);
        } else {
            com.google.android.gms.common.internal.c_2.b(activity, activity.inputEditText);
        }
        // Runs on every path, so the bottom layout is refreshed whether the panel opened or
        // closed.
        activity.refreshBottomLayout(true);
    }

    @Override
    public void onEmojiSelected(boolean isDelBtn, String key) {
        if (isDelBtn) {
            CollectionUtils.clearText(inputEditText);
        } else {
            // Inserts at the cursor; a null key inserts nothing.
            inputEditText.getText().insert(inputEditText.getSelectionStart(), StringUtils.emptyIfNull(key));
        }
    }

    /**
     * 功能面板功能点击回调
     *
     * @param index        索引
     * @param functionItem 数据
     */
    @Override
    public void onFunctionItemClick(int index, FunctionEntity functionItem) {
        switch (functionItem.titleResId) {
            case R.string.big_express:
                // The popup is built once and reused for later clicks.
                if (emojiPanel == null) {
                    emojiPanel = new BigExpressPopup(ChatRoomChatActivity.this);
                    emojiPanel.setListener(ChatRoomChatActivity.this);
                    emojiPanel.setOnDismissListener(new ChatRoomPopupDismissListener(ChatRoomChatActivity.this));
                }
                emojiPanel.show(autoHeightLayout);
                // Cancels any running animation on contentView before starting the new one.
                contentView.clearAnimation();
                AnimationListenerAdapter slideUpListener = new AnimationListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        contentView.setVisibility(View.GONE);
                        refreshBottomLayout(true);
                    }
                };
                Animation slideUpAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_up_up);
                slideUpAnimation.setFillBefore(false);
                // Keeps contentView at its end position until the listener sets it to GONE.
                slideUpAnimation.setFillAfter(true);
                slideUpAnimation.setAnimationListener(slideUpListener);
                contentView.startAnimation(slideUpAnimation);
                break;
            case R.string.gift:     //礼物
                showGiftFragment(null, null);
                break;
            case R.string.redpacket:    //红包
                showRedPacketSend();
                break;
            case R.string.image:        //图片
                // On page 1 the 502 check is skipped and the picker opens directly.
                if (pageIndex == 1) {
                    showSendPicDialog();
                    return;
                }
                // Status "502" shows the server-supplied content in an alert instead of the
                // picker.
                if (sendBean != null && sendBean.send_image != null && "502".equals(sendBean.send_image.status)) {
                    Intent intent = new Intent(ChatRoomChatActivity.this, AlertDialogActivity.class);
                    intent.putExtra("from", "ChatRoomChat");
                    intent.putExtra("title", "温馨提示");
                    intent.putExtra("content", sendBean.send_image.content);
                    intent.putExtra("ok_text", "确定");
                    intent.putExtra("cancel_text", "取消");
                    startActivity(intent);
                } else {
                    showSendPicDialog();
                }
                break;
            case R.string.family_notice:    //家族公告
                Intent intent = new Intent(this, SetFamilyInfoActivity.class);
                // Needs sendBean.init; there is no null check on this path.
                intent.putExtra("familyId", sendBean.init.familyid);
                intent.putExtra("str_input", announcement);
                intent.putExtra("role", sendBean.init.role);
                intent.putExtra("index", 3);
                handleGiftIntent(intent);
                break;
            case R.string.dice:         //骰子
                // Dice and finger games are both sent as comm type 7, told apart only by ext type
                // 1 or 2. The body is the fallback text for clients that cannot render the game.
                MessageExt messageExt = new MessageExt();
                messageExt.setType(1);
                sendMessage("发送了一个骰子/猜拳游戏，请升级到最新版查看", 7, "", 0L, messageExt);
                break;
            case R.string.finger:       //手指游戏
                MessageExt messageExt1 = new MessageExt();
                messageExt1.setType(2);
                sendMessage("发送了一个骰子/猜拳游戏，请升级到最新版查看", 7, "", 0L, messageExt1);
                break;
            default:
                break;
        }
    }

    // 表情点击回调
    @Override
    public void onExpressionPicked(ExpressionImageInfo expressionImage) {
        if (expressionImage == null) {
            return;
        }
        // A picked expression goes out as comm type 0 with the wrapped face name as body.
        sendMessage(FaceUtil.wrapFaceName(expressionImage.faceId), 0, "", 0L, null);
        if(emojiPanel!=null){
            emojiPanel.hide();
        }
    }

    private void confirmBlockUser(final String userId, String nickName) {
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setTitle("温馨提醒");
        confirmDialog.setContentText("你将对用户[" + nickName + "]进行封号。你确定要这么做吗？ ");
        confirmDialog.setCancelable(true);
        confirmDialog.setButtonTexts("确认", "取消", null);
        confirmDialog.setDialogPickListener(CustomzieHelp.DialogType.ok_cancel, new ConfirmDialog.DialogPickListener() {
            @Override
            public void onPick(CustomzieHelp.DialogPick ok, ConfirmDialog dialog, Object objTag, Object data2) {
                // Only the ok pick blocks the user; cancel or dismiss does nothing.
                if (CustomzieHelp.DialogPick.ok.equals(ok)) {
                    sendUserAction(userId, "");
                }
            }
        });
        confirmDialog.show();
    }

    /**
     * Requires a non-null receiver id and a non-null boyGirl list in each group. The outer loop
     * stops once an avatar is set. If the matched member has an empty avatar, later groups are
     * still searched and may overwrite the nickname.
     */
    private void fillGiftReceiver(LiveGift tmpGift) {
        // 填充送礼物的接受者头像昵称
        if (memberGroups.memberGroups != null) {
            for (int i = 0; i < memberGroups.memberGroups.size(); i++) {
                ChatRoomMembers members = memberGroups.memberGroups.get(i);
                for (int j = 0; j < members.boyGirl.size(); j++) {
                    ChatRoomMember tmpMember = members.boyGirl.get(j);
                    if (tmpGift.getGiftReceiverId().equals(tmpMember.userid)) {
                        tmpGift.setGiftReceiverAvatar(tmpMember.avatar);
                        tmpGift.setGiftReceiver(tmpMember.nickname);
                        break;
                    }
                }
                if (!StringUtils.isNullString(tmpGift.getGiftReceiverAvatar())) {
                    break;
                }
            }
        }
    }

    private void sendRoomRequest(String gift_rank, String avatar) {
        // Request tag 81 takes room id, gift rank and avatar in that order.
        new TypedRequestTask(this, 81).executeTask(new String[]{sendBean.init.room_id, gift_rank, avatar});
    }

    public void requestUserLocation(String userId) {
        if (!TextUtils.isEmpty(userId)) {
            // The location array is read at indexes 0 and 1 and sent after the user id.
            Double[] aendDouble = ApplicationBase.getLocation();
            new UserInfoTask(this).executeTask(new String[]{userId, String.valueOf(aendDouble[0]), String.valueOf(aendDouble[1])});
        }
    }

    // voice message play
    private void onMessageRead(ChatMessage singleMessage) {
        singleMessage.setPlayFlag(true);
        // State 5 moves to 6 only once: it is persisted and a read receipt is sent. Replays skip
        // this step.
        if (singleMessage.getState() == 5) {
            singleMessage.setState(6);
            getUserDao().updateState(singleMessage.getMsgID(), 6);
            ChatMessageJson.sendMessage("ReadMsg",
                    ChatMessageJson.buildReadReceipt(singleMessage, userId), currentRoomId);
        }
        // Stops any current playback first, so only one voice message plays at a time. With no
        // local file nothing plays, but the list is still refreshed.
        stopAudioPlayer();
        if (!StringUtils.isNullString(singleMessage.getLocalFileName())) {
            audioPlayer.playFile(singleMessage.getLocalFileName());
        }
        // The refresh waits 100 ms before the adapter redraws.
        voiceHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                messageAdapter.notifyDataSetChanged();
            }
        }, 100L);
    }

    /**
     * 计算长度。中文等字符算两个字符
     */
    private int getDisplayLength(String s){
        // Any char at or above 0x80 counts 2, which already covers both listed ranges; everything
        // else counts 1. "ab中" gives 1 + 1 + 2 = 4. Each UTF-16 unit is counted separately, so a
        // character outside the BMP counts 4.
        char[] ss = s.toCharArray();
        int count = 0;
        for(int j = 0; j < ss.length; j++){
            if((ss[j] >= 0x2E80 && ss[j] <= 0xFE4F )||(ss[j]>= 0xA13F && ss[j]<= 0xAA40)||(ss[j] >= 0x80)){
                count = count + 2;
            }else{
                count = count + 1;
            }
        }
        return count;
    }

    public void showTopAvatar(boolean isShowAvatar, String avatar) {

        CommonUtils.logLevelMessage("avatar===",avatar,5,"Alex");
        if (isShowAvatar) {
            bottomContainer2.setVisibility(View.VISIBLE);
            // An empty avatar falls back to the placeholder drawable.
            if (!StringUtils.isNullString(avatar)) {
                ImageLoader.getInstance().displayImage(avatar, (RoundImageView) bottomContainer2.findViewById(R.id.top_haoqi_user), avatarDisplayOptions);
            } else {
                ((RoundImageView) bottomContainer2.findViewById(R.id.top_haoqi_user)).setImageResource(R.drawable.waiting_bg);
            }
        } else {
            bottomContainer2.setVisibility(View.GONE);
        }
    }

    @Override
    public void onMapEvent(int tag, Map eventParams) {
        switch (tag) {
            case 1:     //点击图片消息
                ChatMessage cm = (ChatMessage) eventParams.get("item");
                if (cm.getCommType() == 1) {       //图片
                    if (cm.getUserExt() != null && cm.getUserExt().getImage_type() == 2) {      //新gif
                        GifPhotosActivity.GifImageBean playEmojiGifBean = new GifPhotosActivity.GifImageBean();
                        playEmojiGifBean.setGifPath(cm.getBody());
                        Intent intent_emoji = new Intent(this, GifPhotosActivity.class);
                        intent_emoji.putExtra("gifImageBean", playEmojiGifBean);
                        startActivity(intent_emoji);
                    } else {
                        if (!StringUtils.isNullString(cm.getBody()) || !StringUtils.isNullString(cm.getLocalFileName())) {
                            UserPhotos userPhotos = new UserPhotos();
                            ArrayList<DragUserAlbumInfo> albumInfos = new ArrayList<DragUserAlbumInfo>();
                            int current = 0;
                            int currentIndex = -1;
                            // Only comm type 1 (image) messages go into the album, in adapter
                            // order. currentIndex is the clicked image's position among images
                            // only, not among all messages. For data [text, img, text,
                            // img(clicked)], the album has 2 entries and currentIndex is 1.
                            for (int i = 0; i < messageAdapter.getData().size(); i++) {
                                if (((ChatMessage) messageAdapter.getData().get(i)).getCommType() == 1) {
                                    // The clicked message is matched only by a non-null msgID. If
                                    // it has none or it is not found, currentIndex stays -1.
                                    if (cm.getMsgID() != null
                                            && ((ChatMessage) messageAdapter.getData().get(i)).getMsgID() != null
                                            && cm.getMsgID().equals(((ChatMessage) messageAdapter.getData().get(i)).getMsgID())) {
                                        currentIndex = current;
                                    }
                                    DragUserAlbumInfo albumInfo = new DragUserAlbumInfo();
                                    String icoNetworkUrl = "";
                                    String imageNetworkUrl = "";
                                    // A local file takes priority over the server copy. The
                                    // thumbnail and the full image then share the same file URI.
                                    if (StringUtils.isNullString(((ChatMessage) messageAdapter.getData().get(i)).getLocalFileName())) {
                                        icoNetworkUrl = ApiClient.buildPhotoUrl(((ChatMessage) messageAdapter.getData().get(i)).getBody(), "1");
                                        imageNetworkUrl = ApiClient.buildPhotoUrl(((ChatMessage) messageAdapter.getData().get(i)).getBody(), "0");
                                    } else {
                                        icoNetworkUrl = CommonUtils.newBuilderOne("file:/").append(((ChatMessage) messageAdapter.getData().get(i)).getLocalFileName()).toString();
                                        imageNetworkUrl = CommonUtils.newBuilderOne("file:/").append(((ChatMessage) messageAdapter.getData().get(i)).getLocalFileName()).toString();
                                    }
                                    albumInfo.userid = ((ChatMessage) messageAdapter.getData().get(i)).getFromUserid();
                                    albumInfo.m_icoNetWorkUrl = icoNetworkUrl;
                                    albumInfo.m_id = 0L;
                                    albumInfo.m_imageNetWorkUrl = imageNetworkUrl;
                                    albumInfo.m_myPraiseCount = 0L;
                                    albumInfo.m_myTreadCount = 0L;
                                    // m_ord holds the adapter position, not the album position;
                                    // for the example above it is 1 and 3.
                                    albumInfo.m_ord = i;
                                    albumInfo.m_praiseCount = 0L;
                                    albumInfo.status = "1";
                                    albumInfos.add(albumInfo);
                                    current += 1;
                                }
                            }
                            userPhotos.setAlbumInfos(albumInfos);
                            Intent intent = new Intent(ChatRoomChatActivity.this, PhotosActivity.class);
                            intent.putExtra("userPhotos", userPhotos);
                            intent.putExtra("curretPage", currentIndex);
                            intent.putExtra("KEY_PHOTOS_FROM_INDEX", 3);
                            intent.putExtra("KEY_PHOTOS_ROOMID", roomId);
                            startActivity(intent);
                        }
                    }
                } else if (cm.getCommType() == 7) {     //大表情
                    // Only image types 1 and 2 open the preview. The gif MIME type is set only
                    // when the body ends in ".gif".
                    if (cm.getUserExt() != null && (cm.getUserExt().getImage_type() == 2 || cm.getUserExt().getImage_type() == 1)) {
                        LocalMedia m = new LocalMedia();
                        m.setPath(cm.getUserExt().getImage_url());
                        if (cm.getBody().endsWith(".gif")) {
                            m.setPictureType("image/gif");
                        }
                        ARouter.getInstance().build("/picture/PicturePreviewExpressActivity")
                                .withParcelable("KEY_DATA", m)
                                .navigation();
                    }
                }
                break;
            case 6:    //重发消息
                ChatMessage m = (ChatMessage) eventParams.get("chatMessage");
                if (NetworkUtil.isNetworkAvailable()) {
                    // Resets the state to 0 and redraws before resending, so the row leaves its
                    // failed look. With no network the state is left unchanged.
                    m.setState(0);
                    if (messageAdapter != null) {
                        messageAdapter.notifyDataSetChanged();
                    }
                    sendChatMessage(m, true);
                } else {
                    Toast.makeText(this, "网络不可用", Toast.LENGTH_SHORT).show();
                }
                break;
            case 8:    //点击头像@
                int position2;
                // position indexes into the adapter data and is expected to be in range.
                position2 = (Integer) eventParams.get("position");
                m = (ChatMessage) messageAdapter.getData().get(position2);
                atSomebodyByLongClick(m, "", "");
                break;
            case 9:       //长按@
                String fromUserId = (String) eventParams.get("fromUserId");
                if (!StringUtils.isNullString(fromUserId)) {
                    ChatRoomMember chatRoomMember = memberGroups.membersByUserId.get(fromUserId);
                    // Mentions a member only when the member is known and has both a nickname and
                    // a user id.
                    if (chatRoomMember != null && !TextUtils.isEmpty(chatRoomMember.nickname) && !TextUtils.isEmpty(chatRoomMember.userid)) {
                        ChatRoomChatActivity.this.atSomebodyByLongClick(null, chatRoomMember.nickname, chatRoomMember.userid);
                    }
                }
                break;
            case 11:        //长按出菜单
                String fromUserId2 = (String) eventParams.get("fromUserId");
                if (!StringUtils.isNullString(fromUserId2)) {
                    // The lookup may return null; it is passed on as is.
                    showMemberMenu(memberGroups.membersByUserId.get(fromUserId2));
                }
                break;
            case 10:     //点击头像
                int lastPosition = (Integer) eventParams.get("position");
                ChatMessage cMessage = (ChatMessage) messageAdapter.getData().get(lastPosition);
                if (cMessage != null) {
                    // The avatar falls back to "" when the message has no ext.
                    showUserMenu(cMessage.getFromUserid(), cMessage.getShowName(), cMessage.getUserExt() != null? cMessage.getUserExt().avatar: "");
                }
                break;
            case 12:        //长按添加表情
                final ChatMessage itemChatMessage = (ChatMessage) eventParams.get("data");
                if (itemChatMessage == null) {
                    return;
                }
                // Does nothing when there is no logged-in user id.
                if (TextUtils.isEmpty(ApplicationBase.getUserInfo().getUserid())) {
                    return;
                }
                String mImageUrl = itemChatMessage.getUserExt().getImage_url();
                ArrayList<MenuItem> mMenuItems = new ArrayList<MenuItem>();
                if (itemChatMessage.getUserExt() != null
                        && (itemChatMessage.getUserExt().getImage_type() == 2 || itemChatMessage.getUserExt().getImage_type() == 1)
                        && !TextUtils.isEmpty(ApplicationBase.getUserInfo().getUserid())) {
                    // The add-expression entry appears only for image types 1 and 2. Otherwise the
                    // list stays empty and the dialog is not shown.
                    CommonUtils.addMessage(1, "添加表情", mMenuItems);
                }
                actionDialog = new ActionDialog(this);
                actionDialog.setTitle("请选择");
                actionDialog.setCanceledOnTouchOutside(true);
                actionDialog.setMenuItems(mMenuItems, false);
                actionDialog.setCanceledOnTouchOutside(true);
                actionDialog.setCallback(new ExpressionCollectCallback(this, itemChatMessage, mImageUrl));
                if (CollectionUtils.isNotEmpty(mMenuItems)) {
                    actionDialog.show();
                }
                break;
            case 13:        //长按复制
                final ChatMessage msg = (ChatMessage) eventParams.get("data");
                if (msg == null) {
                    return;
                }
                // This local dialog shadows the field, so the field keeps the dialog from tag 12.
                ActionDialog actionDialog = new ActionDialog(this);
                List<MenuItem> mMenuList = new ArrayList<MenuItem>();
                MenuItem copyItem = new MenuItem(1, "复制");
                MenuItem cancelItem = new MenuItem(2, "取消");
                mMenuList.add(copyItem);
                mMenuList.add(cancelItem);
                actionDialog.setMenuItems(mMenuList, false);
                actionDialog.setTitle("请选择");
                actionDialog.setCallback(new ActionDialog.ActionCallBack() {
                    @Override
                    public void CallBack(int type, ActionDialog actionDialog, Object objTag, Object data) {
                        // Item 1 copies the body, with null treated as ""; item 2 only closes the
                        // dialog.
                        if (type == 1) {
                            AppUtils.copyToClipboardWithToast(ChatRoomChatActivity.this, StringUtils.emptyIfNull(msg.getBody()));
                            ToastUtils.showBottom("已复制到剪贴板");
                        }
                    }
                });
                actionDialog.show();
                break;
            default:
                break;
        }
    }

}
