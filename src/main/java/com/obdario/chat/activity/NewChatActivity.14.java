package com.obdario.chat.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import app.audio.SoundManager;
import base.app.common.util.CollectionUtils;
import com.rensavio.android.sdk.log.Logger;
import com.rensavio.obdario.commonlibrary.config.UserConfig;
import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg;
import com.rensavio.obdario.commonlibrary.util.KeyboardChangeListener;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.rensavio.obdario.module.match.ui.VideoTalkView;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.google.gson.Gson;
import com.luck.picture.lib.entity.LocalMedia;
import com.obdario.blacklist.dao.UserInfoFacade;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.activity.fragment.SmallVideoRecorderFragment;
import com.obdario.chat.adapter.NewChatListAdapter;
import com.obdario.chat.asynctask.AvatarCacheTask;
import com.obdario.chat.asynctask.TextTask;
import com.obdario.chat.dao.CallRightDao;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.entity.MessageExt;
import com.obdario.chat.entity.QinmiduViewConfig;
import com.obdario.chat.utils.RetractManager;
import com.obdario.chat.view.BigExpressPopup;
import com.obdario.chat.view.VideoChatGiftAnimView;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.interfaces.MapCallback;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.ImageUtils;
import com.obdario.common.util.StorageUtils2;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.AutoHeightLayout.AutoHeightLayout;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ToastHelper;
import com.obdario.chat.presenter.ChatView;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.model.entity.QuestionMessageEntity;
import com.obdario.more.view.PhotosActivity;
import com.obdario.http.ApiClient;
import com.obdario.http.NetworkUtil;
import com.obdario.ranking.views.activitys.PlayVideoActiviy;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.callback.DataCallback;
import com.obdario.service.parser.JsonParser;
import com.obdario.user.model.UserInfo;
import com.obdario.user.model.UserPhotos;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Route(path = "/app/NewChatActivity")
@BindEventMsg
public class NewChatActivity extends NewChatBaseActivity implements View.OnClickListener, DataCallback,
        AsyncTaskCallback, MapCallback, AbsListView.OnScrollListener, FunctionPanelFragment.OnFunctionItemClickListener,
        ExpressPanelFragment.OnExpressItemClickListener, BigExpressPopup.ExpressionPickListener,
        SmallVideoRecorderFragment.OnVideoRecordedListener, AndroidFragmentApplication.Callbacks,
        VideoTalkView.OnVideoTalkClickListener, ChatView, EmojiFragment.ExpressionListener,
        EmojiFragment.TabChangeListener, KeyboardChangeListener.OnKeyboardChangeListener, EmojiFragment.EmojiListener {

    long lastDuration;

    private SoundManager soundManager = new SoundManager();

    private UserInfoFacade userInfoFacade = new UserInfoFacade();

    public NewChatListAdapter chatAdapter;

    public ChatMessageDao chatDao;
    private CallRightDao callRightDao;

    private DisplayImageOptions imageOptions;

    private VideoChatGiftAnimView giftAnimView2;
    private List<QinmiduViewConfig> qinmiduConfigs;

    UserInfo currentUser = null;

    boolean fromMatch;
    ImageButton sendButton;

    @SuppressLint("HandlerLeak")
    Handler messageHandler;

    LinearLayout headerView;

    TextView callStatusText;

    private TextView addFriendHintText;

    private Button actionButton;

    /**
     * Static, so the partner id is shared by every instance and read by the static helpers here.
     */
    public static String chatUserId = "";

    private boolean fromNotification;

    private ImageView avatarView2;
    ImageView closeImage;
    LinearLayout bottomLayout2;
    AutoHeightLayout autoHeightLayout;
    private View editTextPanel;
    EditText inputEditText2;
    private RetractManager chatInputHelper;

    /**
     * An empty callId is read as no call in progress.
     */
    public static String callId = "";
    public static String giftAnimMsgId = "";
    public static boolean isGiftAnimating;
    public static int screenWidth;
    public static int giftViewHeight;
    public static boolean isPreviewShowing = false;
    public static long lastGiftTime = 0L;
    public static Object giftLock = new Object();

    private int chatMode2 = 0;

    @Override
    public void onMapEvent(int funcid, Map param) {
        switch (funcid) {
            case 1: {
                LinearLayout linearLayout = (LinearLayout) param.get("linearlayout");
                ChatMessage item = (ChatMessage) param.get("item");
                // Every item type except 1, 10, 7, 17 and 18 first scrolls the list so the tapped
                // row is in view; those five types are handled without scrolling.
                if (item.getCommType() != 1
                        && item.getCommType() != 10
                        && item.getCommType() != 7
                        && item.getCommType() != 17
                        && item.getCommType() != 18) {
                    scrollToView(linearLayout);//把视区需要滚动到Item处
                }
                if (item.getCommType() == 1) { //图片消息
                    if (item.getUserExt() != null && 2 == item.getUserExt().getImage_type()) {
                        LocalMedia media1 = new LocalMedia();
                        media1.setPath(item.getBody());
                        if (item.getBody().endsWith(".gif")){
                            media1.setPictureType("image/gif");
                        }
                        ARouter.getInstance().build("/picture/PicturePreviewExpressActivity")
                                .withParcelable("KEY_DATA", media1)
                                .navigation();
                    } else {
                        // Nothing to preview when both the body and the local file name are empty.
                        if (StringUtils.isNullString(item.getBody()) &&
                                StringUtils.isNullString(item.getLocalFileName())) {
                            return;
                        }
                        if (!TextUtils.isEmpty(item.getBody()) && item.getBody().startsWith("http://")) {
                            LocalMedia media1 = new LocalMedia();
                            media1.setPath(item.getBody());
                            if (item.getBody().endsWith(".gif")){
                                media1.setPictureType("image/gif");
                            }
                            ARouter.getInstance().build("/picture/PicturePreviewExpressActivity")
                                    .withParcelable("KEY_DATA", media1)
                                    .navigation();
                            return;
                        }
                        if (!TextUtils.isEmpty(item.getLocalFileName()) && item.getLocalFileName().startsWith("http://")) {
                            LocalMedia media1 = new LocalMedia();
                            media1.setPath(item.getBody());
                            if (item.getBody().endsWith(".gif")){
                                media1.setPictureType("image/gif");
                            }
                            ARouter.getInstance().build("/picture/PicturePreviewExpressActivity")
                                    .withParcelable("KEY_DATA", media1)
                                    .navigation();
                            return;
                        }
                        UserPhotos userImages = new UserPhotos();
                        ArrayList<DragUserAlbumInfo> albumInfos = new ArrayList<DragUserAlbumInfo>();
                        int curretPageIndex = -1;
                        int j = 0;
                        // Builds the photo viewer's album from image messages (type 1) that are
                        // not retracted, skipping any message whose body is an http URL.
                        // curretPageIndex counts only the images added, not adapter positions.
                        // With list [text, image A, image B] and B tapped, the viewer gets two
                        // photos and opens at index 1. It stays -1 if the tapped message is not
                        // found in the list.
                        for (int i = 0; i < chatAdapter.getDataList().size(); i++) {
                            ChatMessage chatMessage = chatAdapter.getDataList().get(i);
                            if (!TextUtils.isEmpty(chatMessage.getBody()) && chatMessage.getBody().startsWith("http://")) {
                                continue;
                            }
                            int retract;
                            if (chatMessage.getUserExt() == null) {
                                retract = 0;
                            } else {
                                retract = chatMessage.getUserExt().retract;
                            }
                            if (chatMessage.getCommType() == 1 && retract == 0) {

                                if (item.getMsgID() != null && chatMessage.getMsgID() != null
                                        && item.getMsgID().equals(chatMessage.getMsgID())) {
                                    curretPageIndex = j;
                                }
                                DragUserAlbumInfo albumInfo = new DragUserAlbumInfo();
                                String smallPhotoPath;
                                String largePhotoPath;
                                // With no local file, the image is taken to come from the chat
                                // partner, and both sizes are built from the body through
                                // ApiClient. With a local file, it is attributed to the current
                                // user and both paths point at that file.
                                if (StringUtils.isNullString(chatMessage.getLocalFileName())) {
                                    smallPhotoPath = ApiClient.getImageUrl(chatMessage.getBody(), "1");
                                    albumInfo.userid = chatUserId;
                                    largePhotoPath = ApiClient.getImageUrl(chatMessage.getBody(), "0");
                                } else {
                                    smallPhotoPath = new StringBuilder("file:/")
                                            .append(chatMessage.getLocalFileName())
                                            .toString();
                                    albumInfo.userid = UserConfig.getInstance().getUserId();
                                    largePhotoPath = new StringBuilder("file:/")
                                            .append(chatMessage.getLocalFileName())
                                            .toString();
                                }

                                albumInfo.m_icoNetWorkUrl = smallPhotoPath;
                                albumInfo.m_id = 0;
                                albumInfo.m_imageNetWorkUrl = largePhotoPath;
                                albumInfo.m_myPraiseCount = 0;
                                albumInfo.m_myTreadCount = 0;
                                // m_ord keeps the adapter position i, which can differ from the
                                // photo's index in albumInfos.
                                albumInfo.m_ord = i;
                                albumInfo.m_praiseCount = 0;
                                albumInfo.status = "1";
                                albumInfos.add(albumInfo);
                                j++;
                            }
                        }
                        userImages.setAlbumInfos(albumInfos);
                        Intent intent = new Intent(this, PhotosActivity.class);
                        intent.putExtra("userPhotos", userImages);
                        intent.putExtra("userNickname", currentUser != null ? StringUtils.emptyIfNull(currentUser.getNickname()) : "");
                        intent.putExtra("curretPage", curretPageIndex);
                        intent.putExtra("KEY_PHOTOS_FROM_INDEX", 4);
                        startActivity(intent);
                        chatInputHelper.setCurrentChat(PhotosActivity.class.getName(), item.getMsgID());
                    }
                } else if (item.getCommType() == 10) {
                    // A video from the chat partner is opened by its server URL and needs storage
                    // permission first. Without it, the permission screen opens and the video does
                    // not. An outgoing video uses its local file name.
                    if (item.getFromUserid().equals(chatUserId)) {
                        if (!CollectionUtils.hasPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                            ARouter.getInstance().build("/app/PermissionsActivity")
                                    .withString("KEY_PERMISSION", "android.permission.WRITE_EXTERNAL_STORAGE")
                                    .navigation();
                            return;
                        }
                        com.google.android.gms.common.internal.c_2.a(this, ApiClient.getFileUrl(item.getBody()),
                                item.getMsgID());
                    } else {
                        com.google.android.gms.common.internal.c_2.a(this, item.getLocalFileName(),
                                item.getMsgID());
                    }
                    chatInputHelper.setCurrentChat(PlayVideoActiviy.class.getName(), item.getMsgID());
                } else if (item.getCommType() == 5) {
                    // Replays are ignored while isGiftAnimating is true. This method sets it once
                    // the animation starts and never clears it here.
                    if (isGiftAnimating) { // 未动画完成之前不播放
                        return;
                    }
                    AppLogs.log(5, "giftlog", "开始重播送花动画!：");
                    if (item.isShowDate()) {
                        AppLogs.log(5, "giftlogx", "item.isShowDate()");
                        // With a date header shown, the start point moves down by half of 15dp.
                        // For example, with giftViewHeight 300 and 15dp = 30px, y = 300 + 15 =
                        // 315.
                        addGiftAnimation(screenWidth / 2.0F,
                                (float) (giftViewHeight + AppUtils.dpToPx(this, 15.0F) / 2));
                    } else {
                        addGiftAnimation(screenWidth / 2.0F,
                                (float) giftViewHeight);
                    }
                    // The adapter reads giftAnimMsgId and the flag on redraw, so both are set
                    // before notifyDataSetChanged.
                    giftAnimMsgId = item.getMsgID();
                    isGiftAnimating = true;
                    if (chatAdapter != null) {
                        chatAdapter.notifyDataSetChanged();
                    }
                } else if (item.getCommType() == 3) {
                    if (CommonUtils.checkAudioChatBusy()) {
                        return;
                    }
                    // An empty callId means no call is in progress; only then are the hint texts
                    // hidden and a call started.
                    if (StringUtils.isNullString(callId)) {
                        addFriendHintText.clearAnimation();
                        addFriendHintText.setVisibility(View.GONE);
                        callStatusText.clearAnimation();
                        callStatusText.setVisibility(View.GONE);
                        startCall(0, "call");
                        // The call right is reset to 0 except when chatMode2 is 1 or the chat came
                        // from a match.
                        if (chatMode2 != 1 && !fromMatch) {
                            callRightDao.updateCallRight(chatUserId, 0);
                        }
                        restoreInputState();
                    } else {
                        ToastHelper.getInstance().showToast(this ,"正在通话中");
                    }
                } else if (item.getCommType() == 16) {
                    if (CommonUtils.checkAudioChatBusy()) {
                        return;
                    }
                    if (StringUtils.isNullString(callId)) {
                        addFriendHintText.clearAnimation();
                        addFriendHintText.setVisibility(View.GONE);
                        callStatusText.clearAnimation();
                        callStatusText.setVisibility(View.GONE);
                        startCall(1, "video");
                        if (chatMode2 != 1 && !fromMatch) {
                            callRightDao.updateCallRight(chatUserId, 0);
                        }
                    } else {
                        ToastHelper.getInstance().showToast(this ,"正在通话中");
                    }
                } else if (item.getCommType() == 6) {
                    if (!interceptGiftClick(item)) {
                        // A gift from the partner opens the detail screen as type 3 with the count
                        // taken from getFileLength(). An own gift opens as type 2 and is flagged
                        // as an accost gift when it was sent with accost text.
                        if (item.getFromUserid().equals(chatUserId)) {
                            Gift gift = com.google.android.gms.common.internal.c_2.p(item.getBody());
                            Intent intent = new Intent(this, GiftDetailActivity.class);
                            intent.putExtra("gift", gift);
                            intent.putExtra("type", 3);
                            intent.putExtra("receiver_id", chatUserId);
                            intent.putExtra("gift_total", (int) item.getFileLength());
                            startActivity(intent);
                        } else {
                            Gift gift = com.google.android.gms.common.internal.c_2.p(item.getBody());
                            Intent intent = new Intent(this, GiftDetailActivity.class);
                            intent.putExtra("gift", gift);
                            intent.putExtra("type", 2);
                            boolean isAccostGift =
                                    (item.getCommType() == 6
                                            && item.getMsgSendType().equals("send")
                                            && !StringUtils.isNullString(item.getAccostText())) ? true : false;
                            if (isAccostGift) {
                                intent.putExtra("isSendAccostGift", true);
                            }
                            intent.putExtra("receiver_id", chatUserId);
                            startActivity(intent);
                        }
                    }
                }
                break;
            }
            case 2: {
                handleFlowerMessage(param);
                break;
            }
            case 6: {
                ChatMessage chatMessage = (ChatMessage) param.get("chatMessage");
                // An unavailable network only shows a toast; the resend below still runs.
                if (!NetworkUtil.isNetworkAvailable()) {
                    ToastHelper.getInstance().showToast(this, "网络不可用");
                }
                // Resending replaces the message. The old row is deleted and removed from the
                // list, the state is reset to 0, and a new id is built as userId followed by the
                // current millis, e.g. "1001" + "1234567890123".
                chatDao.deleteMessage(chatMessage.getMsgID());
                chatAdapter.getDataList().remove(chatMessage);
                chatMessage.setState(0);
                long currentTime = System.currentTimeMillis();
                String messageId = userId + String.valueOf(currentTime);
                // The video thumbnail file is named after the message id, so it is renamed to the
                // new id before setMsgID. If the old file is missing, nothing is renamed, and the
                // result of renameTo is not checked.
                if (chatMessage.getCommType() == 10) {
                    String oldFileName = StorageUtils2.smallVideoPath + "/" + chatMessage.getMsgID() + "localSmallVideo.bmp";
                    String newFileName = StorageUtils2.smallVideoPath + "/" + messageId + "localSmallVideo.bmp";
                    StorageUtils2.getInstance();
                    File oldFile = new File(oldFileName);
                    File newFile = new File(newFileName);
                    if (oldFile.exists() && oldFile.isFile()) {
                        oldFile.renameTo(newFile);
                    }
                }
                chatMessage.setMsgID(messageId);
                sendChatMessage(chatMessage, false);
                break;
            }
            case 9: {
                ChatMessage chatMessage = (ChatMessage) param.get("item");
                // Acknowledges the message only once, both in memory and in the database, and
                // redraws only when the ack changes.
                if (chatMessage.getAck() == 0) {
                    chatMessage.setAck(1);
                    ChatMessageDao.getInstance(ApplicationBase.instance, "userid").updateAck(chatMessage.getMsgID(), 1);
                    if (chatAdapter != null) {
                        chatAdapter.notifyDataSetChanged();
                    }
                }
                String cover = chatMessage.getBody();
                String str = ApiClient.getFileUrl(cover);

                // isPreviewShowing is static, so it is shared by every instance of this screen.
                closeImage.setVisibility(View.VISIBLE);
                bottomLayout2.setVisibility(View.VISIBLE);
                isPreviewShowing = true;
                chatInputHelper.setCurrentChat(NewChatActivity.class.getName(), chatMessage.getMsgID());
                ImageLoader.getInstance().loadImage(str, imageOptions, new NewChatAvatarLoadListener(NewChatActivity.this, chatMessage));
                break;
            }
            case 12: {
                int position = ((Integer) param.get("answer")).intValue();
                ChatMessage chatMessage = (ChatMessage) param.get("item");
                JsonParser jsonParser = new JsonParser();
                QuestionMessageEntity questionMessageEntity = jsonParser.parseQuestionMessage(chatMessage.getBody());
                // The body is rewritten so that the question text becomes "问：question\n答：answer".
                // "\\n" puts a backslash and an n into the string, not a line break. Every later
                // occurrence of "answer" in the body is then replaced with "null". position must
                // be a valid index into the answer list.
                String messgae = chatMessage.getBody().replace(
                        questionMessageEntity.getQuestion().getQcontent(), new StringBuilder("问：")
                                .append(questionMessageEntity.getQuestion()
                                        .getQcontent())
                                .append("\\n答：")
                                .append(questionMessageEntity
                                        .getAnswer().get(position).getAcontent()).toString())
                        .replace("answer", "null");

                String qaid = questionMessageEntity.getQaid();
                String aid = questionMessageEntity.getAnswer().get(position).getAid();

                TextTask task = new TextTask(this);
                task.execute(new String[]{qaid, aid});

                // 回答问题
                UserConstants.questionAsAnswer.put(questionMessageEntity.getQaid(), true);
                MessageExt userExt = null;
                // An extension of type 4 is attached to the reply only when the question message
                // itself carries type "4".
                if (chatMessage.getUserExt() != null && "4".equals(chatMessage.getUserExt().getType())) {
                    userExt = new MessageExt();
                    userExt.setType(4);
                }
                sendMessage(messgae, 11, "", 0L, null, userExt);

                com.google.android.gms.common.internal.c_2.b("questionAnswer", new Gson()
                        .toJson(UserConstants.questionAsAnswer));
                break;
            }
            case 13: {
                ChatMessage chatMessage = (ChatMessage) param.get("chatMessage");
                // Only type 7 messages are copied into the input. The keyboard is opened only when
                // it is not already shown, and the text panel is shown first if it is hidden.
                if (chatMessage != null && chatMessage.getCommType() == 7) {
                    inputEditText2.append(chatMessage.getBody());
                    inputEditText2.requestFocus();
                    if (!autoHeightLayout.isKeyboardShown()) {
                        if (editTextPanel.getVisibility() != View.VISIBLE) {
                            showKeyboard(false);
                        }
                        com.google.android.gms.common.internal.c_2.b(this, inputEditText2);
                    }
                }
                break;
            }
            // Cases 14 and 15 share one handler.
            case 14: {
                onRedPacketMessage(param);
                break;
            }
            case 15: {
                onRedPacketMessage(param);
                break;
            }
            case 3: {
                showActionDialog(38);
                break;
            }
            case 7: {
                // Only the timestamp is updated, and only when more than 1500 ms have passed since
                // the last accepted call. With the last one at 10000 ms, a call at 11000 is
                // refused and leaves the time unchanged, and one at 11600 is accepted.
                synchronized (giftLock) {
                    if (System.currentTimeMillis() - lastGiftTime > 1500L) { // 礼物动画播放结束间隔1.5秒才可以播放下一条礼物动画
                        lastGiftTime = System.currentTimeMillis();
                    } else {
                        AppLogs.log(5, "giftlog", "阻止重复送花动画一次：");
                    }
                }
                break;
            }
            case 8: {
                // position must be within the adapter's list.
                int position = (Integer) param.get("position");
                showMessageMenu(chatAdapter.getDataList().get(position));
                break;
            }
            default:
                break;
        }
    }

    /**
     * Sets fromNotification to true at the first message that has accost text, was sent by the
     * current user, and has no extension or an extension type other than "1" or "2". It never sets
     * it back to false, and an empty list leaves it unchanged.
     */
    private void checkAccostMessages(List<ChatMessage> list) {
        for (ChatMessage m : list) {
            if (!CollectionUtils.isNotEmpty(m.getAccostText())) {
                continue;
            }
            Logger.debugWithTag("NewChatActivity", new StringBuilder("fromUserid==").append(m.getFromUserid()).toString());
            if (CollectionUtils.nullToEmpty(m.getFromUserid()).equals(UserConfig.getInstance().getUserId())) {

                if (m.getUserExt() == null ||
                        (!"1".equals(m.getUserExt().getType()) &&
                                !"2".equals(m.getUserExt().getType()))) {
                    fromNotification = true;
                    break;
                }
            }

        }
    }

    // Shows the avatar as a round bitmap and caches it unless skipped or already cached
    static void showAvatarBitmap(NewChatActivity activity, Bitmap bitmap, boolean skipCache) {
        ImageView avatarView = activity.avatarView2;
        // The round bitmap's size is the smaller of the view's width and height, which is 0 before
        // layout.
        avatarView.setImageBitmap(ImageUtils.toRoundBitmap(false, bitmap,
                Math.min(avatarView.getWidth(), activity.avatarView2.getHeight()),
                activity.getResources().getDimensionPixelSize(com.ms.rensavio.R.dimen.head_image_pop_round_stroke_width),
                -1));
        // The cache key is chatUserId plus the avatar. Caching is skipped when the key matches the
        // last cached one, when currentUser is null, or when skipCache is set.
        if (activity.currentUser != null && (StringUtils.isNullString(AvatarCacheTask.lastAvatarKey)
                || !AvatarCacheTask.lastAvatarKey.equals(chatUserId + activity.currentUser.getAvatar())) && !skipCache) {
            new AvatarCacheTask(activity, chatUserId, activity.currentUser.getAvatar()).execute(new Bitmap[]{bitmap});
        }
    }

    /**
     * messageHandler must be assigned before this is called.
     */
    public void sendHandlerMessage(int what, Object object) { // 通过handler发送消息
        Message message = new Message();
        message.what = what;
        message.obj = object;
        messageHandler.sendMessage(message);
    }

    public void sendGiftMessage(String message, int giftId, Gift gift) {
        // Gifts go out as comm type 18, with the gift id passed in the numeric argument.
        sendMessage(message, 18, "", giftId, gift, null);
    }
}
