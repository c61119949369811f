package com.obdario.chat.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import app.text.CommonUtils;
import com.rensavio.android.data.callback.Callback2;
import com.rensavio.android.data.db.dao.AppCacheDao;
import com.rensavio.android.data.entity.UserCacheExtEntity;
import com.rensavio.android.sdk.app.SdkConfig;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.log.Logger;
import com.rensavio.android.sdk.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg;
import com.rensavio.obdario.commonlibrary.util.KeyboardChangeListener;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;
import com.rensavio.obdario.module.match.ui.VideoTalkView;
import com.rensavio.obdario.module.match.view.animation.ChatTitleBarAnimation;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.obdario.broadcast.IntentActions;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.activity.fragment.SmallVideoRecorderFragment;
import com.obdario.chat.adapter.NewChatListAdapter;
import com.obdario.chat.asynctask.NewChatTask;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.QinmiduViewConfig;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.utils.RetractManager;
import com.obdario.chat.view.AnimationFrameLayout;
import com.obdario.chat.view.BigExpressPopup;
import com.obdario.chat.view.CircleGiftMultiView;
import com.obdario.chat.view.SimplePopup;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.dialog.ActionDialog;
import com.obdario.common.dialog.ConfirmDialog;
import com.obdario.common.dialog.CustomzieHelp;
import com.obdario.common.dialog.LoadingDialog;
import com.obdario.common.dialog.MenuItem;
import com.obdario.common.interfaces.MapCallback;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.ResourceUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.customView.XListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.blacklist.dao.UserInfoFacade;
import com.obdario.data.user.KeyValueDao;
import com.obdario.express.manager.ExpressModuleManager;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.callback.DataCallback;
import com.obdario.chat.presenter.ChatView;
import com.obdario.chat.scroll.ScaleTransform;
import com.obdario.user.model.UserInfo;
import com.ms.rensavio.R;
import com.dorrerel.tools.SharePreferenceHelp;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;

@Route(path = "/app/NewChatActivity")
@BindEventMsg
public class NewChatActivity extends NewChatBaseActivity
        implements View.OnClickListener,
            DataCallback,
            AsyncTaskCallback,
            MapCallback,
            AbsListView.OnScrollListener,
            FunctionPanelFragment.OnFunctionItemClickListener,
            ExpressPanelFragment.OnExpressItemClickListener,
            BigExpressPopup.ExpressionPickListener,
            SmallVideoRecorderFragment.OnVideoRecordedListener,
            AndroidFragmentApplication.Callbacks,
            VideoTalkView.OnVideoTalkClickListener,
            ChatView,
            EmojiFragment.ExpressionListener,
            EmojiFragment.TabChangeListener,
            KeyboardChangeListener.OnKeyboardChangeListener,
            EmojiFragment.EmojiListener {

    private AnimationFrameLayout animationLayout;
    LoadingDialog loadingDialog2;
    String createTime;
    long searchLongId;
    private int fromSource;
    String chatSource;
    public static String targetUserId = "";
    private UserInfoFacade userFacade = new UserInfoFacade();

    private String distanceText = "0km";
    private String currentSearchKey = "";
    public ChatMessageDao chatDao;
    private RecentMessageDao messageDao;

    XListView messageList;
    public NewChatListAdapter chatAdapter;

    private FrameLayout svgaContainer;
    boolean isSecretChat;
    private ImageView avatarView;
    private ImageView avatarView2;
    ImageView imageView;
    private long lastActionTime;
    private TextView hintText;
    private TextView timerText;
    public VideoTalkView videoTalkView;
    SimplePopup giftAnimationView;
    private ChatTitleBarAnimation titleBarAnimation;
    private List<QinmiduViewConfig> qinmiduConfigs;
    RecentMessage recentMessage;
    private int chatMode;
    boolean fromMatch;
    public static int chatMessageCount;
    public static int listOffsetY;
    public static int maxRetryCount;
    public static int maxMessageCount;
    LinearLayout headerView;
    LinearLayout bottomPlaceholder;
    AbsListView.LayoutParams headerLayoutParams;
    AbsListView.LayoutParams bottomLayoutParams;
    private TextView addFriendHintText;

    UserInfo currentUser = null;

    private TextView friendlyText;

    private RelativeLayout friendlyLayout;

    private boolean isInitialized = false;
    private Timer countdownTimer = null;
    boolean hasPendingCall;
    private int chatMode2 = 0;
    boolean isBlocked;

    private Button actionButton;
    private Bitmap avatarBitmap;

    private RetractManager chatInputHelper;
    TextView callStatusText;
    ImageButton switchButton;
    Button callButton;

    private CircleGiftMultiView circleGiftView;
    String chatType;

    public void showMessageMenu(ChatMessage msg) {
        if (msg == null) {
            return;
        }
        final ArrayList<MenuItem> menuItemList = new ArrayList<>(5);
        // "Add expression" is offered only for commType 1 with image_type 1 or 2, and only when a
        // logged-in user id exists.
        if (msg.getCommType() == 1 && msg.getUserExt() != null && (msg.getUserExt().getImage_type() == 2 || msg.getUserExt().getImage_type() == 1) && !TextUtils.isEmpty(ApplicationBase.getUserInfo().getUserid())) {
            CommonUtils.addMessage(3, "添加表情", menuItemList);
        }
        if (msg.getCommType() == 7 || msg.getCommType() == 17 || isCopyable(msg)) {
            // Copy is added only for commType 7 with no game and a userExt type other than "2" or
            // "3".
            if (msg.getCommType() == 7 && msg.getUserExt() != null && msg.getUserExt().getGame() == null) {
                if (!"3".equals(msg.getUserExt().getType()) && !"2".equals(msg.getUserExt().getType())) {
                    CommonUtils.addMessage(2, "复制", menuItemList);
                }
            }
        }
        // Delete is always offered.
        menuItemList.add(new MenuItem(0, "删除本条消息"));

        // 增加消息撤回按钮
        if (!TextUtils.isEmpty(ApplicationBase.getUserInfo().getUserid())
                && ApplicationBase.getUserInfo().getUserid().equals(msg.getFromUserid())
                && !isRetractExpired(msg)
                && (msg.getCommType() == 0
                || msg.getCommType() == 1
                || msg.getCommType() == 2
                || msg.getCommType() == 7
                || msg.getCommType() == 9
                || msg.getCommType() == 10)
                && TextUtils.isEmpty(msg.getAccostText()) && msg.getState() != 4) {
            // A null userExt still allows retract. Types "2" and "3" never do.
            if (msg.getUserExt() == null || (!"3".equals(msg.getUserExt().getType()) && !"2".equals(msg.getUserExt().getType()))) {
                CommonUtils.addMessage(1, "撤回", menuItemList);
            }
        }

        final ActionDialog defaultStyleDialog = new ActionDialog(this);
        defaultStyleDialog.setTitle("请选择");
        defaultStyleDialog.setCanceledOnTouchOutside(true);
        defaultStyleDialog.setItems(menuItemList, false);
        defaultStyleDialog.setCanceledOnTouchOutside(true);
        defaultStyleDialog.setCallBack(new ActionDialog.ActionCallBack() {
            @Override
            public void CallBack(int menuId, ActionDialog dialog, Object obj1, Object obj) {

                // Menu ids map as follows: 0 deletes, 1 retracts, 2 copies, 3 adds an expression.
                switch (menuId) {
                    case 0:

                        // The row is removed from the DB first, then from the in-memory list, and
                        // then the list is redrawn.
                        chatDao.deleteByMsgId(msg.getMsgID());
                        chatAdapter.getMessages().remove(msg);
                        chatAdapter.notifyDataSetChanged();
                        break;
                    case 1:
                        if ("0".equals(currentUser.getRetract())) {
                            showRetractDialog("对方版本过低，暂不支持消息撤回");
                            break;
                        }
                        // The checks are repeated at click time because the dialog can stay open
                        // past the retract window. A peer whose retract is "0" cannot accept a
                        // retract.
                        if (isRetractExpired(msg)) {
                            showRetractDialog("发送时间超过2分钟的消息，不能被撤回");
                            break;
                        }
                        showRecallProgress();
                        chatInputHelper.sendMessageWithRetract(msg, targetUserId, chatType);
                        chatAdapter.notifyDataSetChanged();
                        break;
                    case 2:
                        AppUtils.copyToClipboardWithToast(NewChatActivity.this, msg.getBody());
                        break;
                    case 3:
                        if (msg.getUserExt() == null) {
                            ToastUtils.showBottom("添加失败");
                            break;
                        }
                        // Type 2 is added from the file with its id and md5. Type 1 needs a
                        // non-empty body. Any other case ends without a call or a toast.
                        if (msg.getUserExt().getImage_type() == 2) {
                            String img_id = msg.getUserExt().getImage_id();
                            String image_md5 = msg.getUserExt().getImage_md5();
                            ExpressModuleManager.getInstance().addExpressionFromFile(msg.getBody(), img_id, image_md5, new Callback2() {
                                @Override
                                public void onSuccess(Object obj) {
                                    ExpressionImageInfo imagesInfo = (ExpressionImageInfo) obj;
                                    ToastUtils.showCustom(SdkConfig.appContext, SdkConfig.appContext.getResources().getString(R.string.express_collection_succes), R.drawable.ms_upload_photos_ok);
                                }

                                @Override
                                public void onError(NetResult netR) {
                                    // Code 104 routes to handleLoginRequired. Every other error
                                    // shows the server message.
                                    if (netR.getCode() == 104) {
                                        handleLoginRequired();
                                    } else {
                                        ToastUtils.showBottom(netR.getMessage());
                                    }

                                }

                            });
                        } else if (msg.getUserExt().getImage_type() == 1 && !TextUtils.isEmpty(msg.getBody())) {
                            ExpressModuleManager.getInstance().addExpression(msg.getBody(), new Callback2() {
                                @Override
                                public void onSuccess(Object obj) {
                                    ExpressionImageInfo imagesInfo = (ExpressionImageInfo) obj;
                                    ToastUtils.showCustom(SdkConfig.appContext, SdkConfig.appContext.getResources().getString(R.string.express_collection_succes), R.drawable.ms_upload_photos_ok);
                                }

                                @Override
                                public void onError(NetResult netR) {
                                    if (netR.getCode() == 104) {
                                        handleLoginRequired();
                                    } else {
                                        ToastUtils.showBottom(netR.getMessage());
                                    }

                                }

                            });
                        }
                        break;
                }
            }
        });
        defaultStyleDialog.show();
    }

    /**
     * 解锁弹框
     */
    public void showUnlockDialog(final String messageId) {
        final ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setTitle("解锁");
        String msg_desc = com.google.android.gms.common.internal.c_2.a("msg_desc", "对方发来一条秘密语音，需要5聊豆解锁才能收听");
        confirmDialog.setContent(msg_desc);
        confirmDialog.setCancelable(true);
        String positiveString = "解锁";
        String negativeString = "取消";
        confirmDialog.setButtons(positiveString, negativeString, null);
        confirmDialog.setOnPickListener(CustomzieHelp.DialogType.ok_cancel, new ConfirmDialog.DialogPickListener() {
            @Override
            public void onPick(CustomzieHelp.DialogPick pick, ConfirmDialog dialog, Object obj1, Object obj2) {
                // Cancel dismisses the confirm dialog. Ok leaves it open, starts NewChatTask with
                // messageId and shows a loading dialog.
                if (pick.equals(CustomzieHelp.DialogPick.cancel)) {
                    confirmDialog.dismiss();
                } else if (pick.equals(CustomzieHelp.DialogPick.ok)) {
                    new NewChatTask(NewChatActivity.this).execute(new String[]{messageId});
                    loadingDialog2 = new LoadingDialog(NewChatActivity.this);
                    loadingDialog2.show();
                    loadingDialog2.start();

                }
            }
        });

        confirmDialog.show();
    }

    /**
     * 心动效果
     */
    private void playHeartAnimation() {
        // The overlay is created and added to svgaLayout only once, then reused on later calls.
        if (animationLayout == null) {
            // 如果没有就新建，并设置全屏的LayoutParams
            animationLayout = new AnimationFrameLayout(this);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            animationLayout.setLayoutParams(params);
            svgaContainer = findViewById(R.id.svgaLayout);
            svgaContainer.setVisibility(View.VISIBLE);
            svgaContainer.addView(animationLayout);
        }
        // This is posted so the heart has been laid out. Read earlier, its location and height can
        // both be 0.
        titleBarAnimation.post(new Runnable() {
            @Override
            public void run() {
                // 获取大爱心在屏幕上的位置
                int[] location = new int[2];
                titleBarAnimation.getImageHeart().getLocationInWindow(location);
                int bigHeartY = location[1];// 大爱心的Y坐标（窗口坐标系）
                int bigHeartHeight = titleBarAnimation.getImageHeart().getHeight(); // 大爱心的高度
                // 如果获取到的高度为0，则使用整个标题栏的高度
                if (bigHeartHeight == 0) {
                    bigHeartHeight = titleBarAnimation.getHeight();
                    int[] location2 = new int[2];
                    titleBarAnimation.getLocationInWindow(location2);
                }
                // 如果获取到的Y坐标为0，则使用整个标题栏的位置
                if (bigHeartY == 0) {
                    int[] location2 = new int[2];
                    titleBarAnimation.getLocationInWindow(location2);
                    bigHeartY = location2[1];
                }

                animationLayout.setBigHeartY(bigHeartY);
                animationLayout.setBigHeartHeight(bigHeartHeight);
                // 设置动画结束的回调
                animationLayout.setAnimationEndListener(new AnimationFrameLayout.AnimationEndListener() {
                    @Override
                    public void onAnimationEnd() {
                        // A cache entry is created if missing. Its pending friendly increase is
                        // reset to 0 before the title is rebuilt.
                        UserCacheExtEntity userCacheExt = AppCacheDao.getInstance().getUserCacheExt(targetUserId);
                        if (userCacheExt == null) {
                            userCacheExt = new UserCacheExtEntity();
                        }
                        userCacheExt.setAddFriendlyValue(0.00d);
                        AppCacheDao.getInstance().saveUserCacheExt(targetUserId, userCacheExt);
                        initTitleLayout(true);

                    }
                });
            }
        });
    }

    private void initChat(String chatType) {
        isInitialized = false;
        if (!StringUtils.isNullString(userId)) {
            this.chatDao = ChatMessageDao.getInstance(userId);
            this.messageDao = RecentMessageDao.getInstance(userId);
            recentMessage = getRecentMessageDao().getByUserId(chatType);
            if (!StringUtils.isNullString(chatType)) {
                // targetUserId is static, so the most recently initialised chat overwrites it for
                // every instance. An empty chatType leaves the previous value in place.
                targetUserId = chatType;
            }
        }
        // chatDao is assigned only when userId is non-empty. Without it, and without a DAO from an
        // earlier call, no history is loaded.
        if (chatDao != null) {
            chatDao.markExpiredSends();
            // A non-empty createTime or a searchLongId of 0 or more switches chatMode to 4. With
            // searchLongId = -1 and an empty createTime, chatMode stays unchanged.
            if (!TextUtils.isEmpty(createTime) || searchLongId > -1L) {
                chatMode = 4;
            }
            io.reactivex.f.a(new ChatHistoryObservable(this))
                    .b(io.reactivex.u.a_2.b())
                    .a(io.reactivex.n.b.a_2.a())
                    .a(new ChatMessagesLoadConsumer(this));
        }
        messageList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!isInitialized) {
                    listOffsetY = messageList.getHeight() / 2;
                    chatAdapter.setFoldEffect(new ScaleTransform(messageList.getHeight()));
                    isInitialized = true;
                    // Each placeholder gets half of the height left over after its reserved
                    // amount. With a list height of 1600 and maxRetryCount 200, the header is
                    // (1600 - 200) / 2 = 700.
                    headerLayoutParams.height = (messageList.getHeight() - maxRetryCount) / 2;
                    bottomLayoutParams.height = (messageList.getHeight() - maxMessageCount) / 2;
                    headerView.setLayoutParams(headerLayoutParams);
                    bottomPlaceholder.setLayoutParams(bottomLayoutParams);
                    layoutOrbitButtons(Float.valueOf(chatMessageCount / 2f), Float.valueOf(listOffsetY));
                    markMessagesRead();
                    // The adapter is attached only after the fold effect and placeholder heights
                    // are set, so the first draw already uses them.
                    attachAdapter(chatAdapter);
                    refreshBottomState(true);
                }
            }
        });

        hintText = titleBarAnimation.getTextTitle();
        timerText = titleBarAnimation.getTvTitleDistance();
        hintText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewChatActivity.this, UserInfoDetailActivity.class);
                intent.putExtra("comefrom", "message");
                intent.putExtra("userid", targetUserId);
                startActivity(intent);
            }
        });
        distanceText = StringUtils.emptyIfNull(getIntent().getStringExtra("distance"));
        // Only the exact string "0.0km" is replaced, so a zero distance is never shown as is.
        if ("0.0km".equals(distanceText))
            distanceText = "0.01km";
        currentSearchKey = getIntent().getStringExtra("friendShowName");
        if (!StringUtils.isNullString(targetUserId)) {
            if (!fromMatch) {
                String dbname = "userid";
                // currentUser is set to null when no bean is stored under "userid". Otherwise it
                // is read from the DB by targetUserId. For match chats this block is skipped, and
                // currentUser keeps its earlier value.
                if (CommonUtils.loadOtherBean(ApplicationBase.instance, dbname) == null) {
                    currentUser = null;
                } else {
                    // 查询DB对方详细信息
                    currentUser =
                            CommonUtils.loadUserInfo(ApplicationBase.instance, dbname, targetUserId);

                }
                circleGiftView.setmUserInfo(currentUser);
            }

            Logger.debugWithTag("NewChatActivity", "查询出对方信息");
            if (currentUser != null) {

                Logger.debugWithTag("NewChatActivity", CommonUtils.newBuilderOne("查询出对方信息不为null").append(currentUser.getUserid()).append(",亲密度:").append(currentUser.getFriendly()).toString());
                // 此处处理昵称显示
                refreshDisplayName();
                chatMode2 = 1;

                if (StringUtils.isNotNullString(currentUser.getFriendly())) {
                    String friendstr = "";
                    // The friendly text is filled in only while friendlyLayout is hidden.
                    if (friendlyLayout.getVisibility() == View.GONE) {
                        if (StringUtils.isNullString(currentUser.getFriendly_ext())) {
                            friendstr = "";
                        } else {
                            friendstr = currentUser.getFriendly_ext();
                        }
                        friendlyText.setVisibility(View.VISIBLE);
                        if (StringUtils.isNullString(friendstr)) {
                            friendlyText.setText(ResourceUtils.formatAppString(R.string.chating_friendly_text2, currentUser.getFriendly()));
                        } else {
                            friendlyText.setText(CommonUtils.newBuilderOne(friendstr).append(ResourceUtils.formatAppString(R.string.chating_friendly_text, currentUser.getFriendly())).toString());
                        }
                        // The colour depends on friendly. Above 100 and below 1000 it uses
                        // friendly_color_100, above 1000 it uses redTxt, and everything else
                        // (exactly 100, exactly 1000, or 100 and below) uses white. The span
                        // starts at index 4, so the first four characters keep the default colour.
                        if (Double.parseDouble(currentUser.getFriendly()) > 100 && Double.parseDouble(currentUser.getFriendly()) < 1000) {
                            SpannableStringBuilder style = new SpannableStringBuilder(friendlyText.getText().toString());
                            style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.friendly_color_100)), 4, friendlyText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            friendlyText.setText(style);
                        } else if (Double.parseDouble(currentUser.getFriendly()) > 1000) {
                            SpannableStringBuilder style = new SpannableStringBuilder(friendlyText.getText().toString());
                            style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.redTxt)), 4, friendlyText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            friendlyText.setText(style);
                        } else {
                            friendlyText.setTextColor(getResources().getColor(R.color.white));
                        }
                    }
                }
                if (chatMode2 == 1 || fromMatch) {
                    addFriendHintText.setVisibility(View.GONE);
                    callStatusText.clearAnimation();
                    callStatusText.setVisibility(View.GONE);
                    callButton.setVisibility(View.VISIBLE);
                } else {
                    loadCallRight();
                }
                chatAdapter.setPeerUserInfo(currentUser);
            }
            refreshPeerDetails();
        }

        if (fromMatch) {
            // The placeholder name is used only for match chats with chatMode on, no pending call
            // and no block. Every other case shows friendShowName.
            if (UserConstants.getchatMode() && !hasPendingCall && !isBlocked) {
                showDisplayName("有缘人");
            } else {
                showDisplayName(currentSearchKey);
            }
        } else {
            showDisplayName(currentSearchKey);
        }
        timerText.setText(distanceText);
        loadAvatar();
        // The type 0 recent entries are deleted before the broadcast, so listeners refresh against
        // the already cleared count.
        getRecentMessageDao().deleteByUserIdAndType(targetUserId, 0);
        sendBroadcast(new Intent(IntentActions.msgRefreshChatMessageCount));

        // The add-friend hint is hidden and the call button shown when peer info was loaded, when
        // none exists, or for match chats.
        if (chatMode2 == 1 || currentUser == null || fromMatch) {
            addFriendHintText.setVisibility(View.GONE);
            callStatusText.clearAnimation();
            callStatusText.setVisibility(View.GONE);
            callButton.setVisibility(View.VISIBLE);
        }

        String chat_type = targetUserId;// 获取聊天对象ID
        // The store is keyed by the logged-in user id from shared preferences. Entries inside it
        // are keyed by the peer id.
        KeyValueDao dao = KeyValueDao.getInstance(
                SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
        Map<String, String> values = dao.getValues(chat_type);
        int number = 0;
        // 首次进入该会话时初始化解锁状态
        if (values.size() <= 0) {
            // Picks unlockNum uniformly from m to n, inclusive. With m = 3 and n = 5,
            // Math.random() * 3 truncates to 0, 1 or 2, giving 3, 4 or 5. When both are 0, number
            // stays 0.
            int m = Integer.parseInt(com.google.android.gms.common.internal.c_2.a("msg_m", "0"));
            int n = Integer.parseInt(com.google.android.gms.common.internal.c_2.a("msg_n", "0"));
            if (m == 0 && n == 0) {
                number = 0;
            } else {
                number = (m + (int) (Math
                        .random() * (n - m + 1)));
            }
            values.put("userid", chat_type);
            // A nonzero unlockNum is saved with islock "false". A zero, including a random pick of
            // 0 when m is 0, is saved with islock "true".
            if (number != 0) {
                values.put("unlockNum", number + "");
                values.put("islock", "false");
                dao.saveValue(chat_type, "false", String.valueOf(number));
            } else {
                values.put("unlockNum", number + "");
                values.put("islock", "true");
                dao.saveValue(chat_type, "true", String.valueOf(number));
            }
        }
    }

    private void openImagePicker(int i) {
        // The same value is also passed to forResult as the request code.
        fromSource = i;
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage()) // 相册 图片
                .theme(R.style.picture_default_style) // 主题样式
                .minSelectNum(1)// 最小选择数量 int
                .imageSpanCount(4)// 每行显示个数 int
                .selectionMode(1)// 单选
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)
                .enableCrop(false)
                .compress(false)
                .synOrAsy(true)
                .glideOverride(160, 160)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .withAspectRatio(1, 1)// int 裁剪比例
                .minimumCompressSize(100)// 小于多少kb的图片不压缩
                .forResult(i);
    }

    private void dismissGiftAnimationView() {
        // The field is read once into a local variable, then closed only if present.
        SimplePopup popup = giftAnimationView;
        if (popup != null) {
            popup.close();
        }
    }

    @Override
    public void onVideoRecorded(String str) {
        // Recorded video is sent as commType 10, which showMessageMenu lists among the retractable
        // types.
        sendMediaMessage("", 10, str, 0L, null, null);
    }
}
