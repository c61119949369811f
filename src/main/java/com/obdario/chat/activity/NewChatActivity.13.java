package com.obdario.chat.activity;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import com.rensavio.android.sdk.log.Logger;
import com.rensavio.obdario.commonlibrary.config.UserConfig;
import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.rensavio.obdario.commonlibrary.upload.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.util.KeyboardChangeListener;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.rensavio.obdario.module.match.bean.MatchQuickMessageBean;
import com.rensavio.obdario.module.match.ui.VideoTalkView;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.google.gson.Gson;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.callback.DataCallback;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.activity.fragment.SmallVideoRecorderFragment;
import com.obdario.chat.adapter.NewChatListAdapter;
import com.obdario.chat.asynctask.AudioChatSettingsTask;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.EnteringContentEntity;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.presenter.ChatView;
import com.obdario.chat.utils.EnteringHelper;
import com.obdario.chat.utils.RetractManager;
import com.obdario.chat.view.BigExpressPopup;
import com.obdario.chat.view.QuickMsgGuideView;
import com.obdario.chat.view.VideoChatGiftAnimView;
import com.obdario.common.database.UserDatabaseManager;
import com.obdario.common.interfaces.MapCallback;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.DialogUtils;
import com.obdario.common.util.PlayerUtils;
import com.obdario.common.util.ResourceUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.common.util.emoji.EmojiSpanHelper;
import com.obdario.common.view.AutoHeightLayout.AutoHeightLayout;
import com.obdario.common.view.WaveViewSquare2;
import com.obdario.common.view.customView.XListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ChatStateManager;
import com.obdario.data.user.UserBehaviorDao;
import com.obdario.express.manager.ExpressModuleManager;
import com.obdario.helper.AppHelper;
import com.obdario.live.utils.ImageAnimUtils;
import com.obdario.user.model.UserBehavior;
import com.obdario.user.model.UserInfo;
import com.ms.rensavio.R;
import com.dorrerel.interfaces.DorrerelInterface;
import com.dorrerel.tools.SharePreferenceHelp;
import support.android.common.util.CollectionUtils;
import support.text.outline.helper.StringHelper;
import java.io.InputStream;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 聊天页面Activity对象
 */
@BindEventMsg
@Route(path = "/app/NewChatActivity")
public class NewChatActivity extends NewChatBaseActivity implements View.OnClickListener, DataCallback, AsyncTaskCallback, MapCallback,
        AbsListView.OnScrollListener, FunctionPanelFragment.OnFunctionItemClickListener, ExpressPanelFragment.OnExpressItemClickListener,
        BigExpressPopup.ExpressionPickListener, SmallVideoRecorderFragment.OnVideoRecordedListener,
        AndroidFragmentApplication.Callbacks, VideoTalkView.OnVideoTalkClickListener,
        ChatView, EmojiFragment.ExpressionListener, EmojiFragment.TabChangeListener,
        KeyboardChangeListener.OnKeyboardChangeListener, EmojiFragment.EmojiListener {
    /**
     * 聊天对象ID
     */
    public static String chatUserId = "";

    public static int dateItemHeight;
    XListView messageList;
    private TextView hintText;
    AutoHeightLayout autoHeightLayout;
    Fragment currentFragment;
    QuickMsgGuideView quickMsgGuide;
    private VideoChatGiftAnimView giftAnimView2;
    EditText inputEditText2;
    RecyclerView quickAccostList;
    FrameLayout enteringFrameLayout;
    ImageButton toolButton;
    /**
     * 聊天消息列表Adapter对象
     */
    public NewChatListAdapter chatAdapter;
    LinearLayout headerView;
    /**
     * 聊天界面用户信息对象
     */
    UserInfo currentUser = null;
    /**
     * 动画效果
     */
    private Animation slideInAnimation = null;
    private Vibrator vibrator = null;
    private MultiTypeAdapter quickAccostAdapter;
    public boolean audioChatStarted = false;
    private FrameLayout expressionContainer;
    private ImageView avatarView2;
    private PowerManager.WakeLock wakeLock2;
    /**
     * 照片保存的路径
     */
    private String photoPath = null;
    boolean fromMatch;
    private WaveViewSquare2 waveView;
    private TextView hintTextView;
    private TextView addFriendlyView;
    private RelativeLayout friendlyLayout;
    private TextView friendValueView;
    private ImageView centerOrbitView;
    private ImageView enteringImage;
    private EnteringHelper enteringHelper;
    private Runnable hintRunnable;
    boolean isFirstLoad;
    private boolean openTextInputByDefault;
    private boolean autoScrollEnabled;
    private int scrollSkipCount;
    private int cameraRequestCode;
    private long lastEventTime;
    private RetractManager chatInputHelper;
    String chatSource;
    private RecentMessageDao messageDao;
    private List selectedItems;
    private Gson gson;
    private int pendingPosition;
    boolean isCallConnected;

    /**
     * Scrolls to the newest message unless the user is reading older rows, skips are pending or
     * auto scroll is off. In those cases the unread tip is shown instead. Both scroll paths post
     * NewChatScrollEndRunnable 100ms later.
     */
    public void scrollListToTail(boolean immediately) {
        // When the last visible row is more than 4 rows from the end (for 20 messages, a last
        // visible index below 16), only the first load still scrolls. Later calls show the unread
        // tip and leave the position alone.
        if (chatAdapter.getMessages() != null && messageList.getLastVisiblePosition() < chatAdapter.getMessages().size() - 4) {
            if (!isFirstLoad) {
                setUnreadTipVisible(true);
                return;
            }
            isFirstLoad = false;
        }
        AppLogs.log(5, "Nolan", "scollListToTail");
        // Each pending skip absorbs one scroll request and shows the unread tip instead, so N
        // skips hold the list still for the next N calls.
        int skipCount = scrollSkipCount;
        if (skipCount > 0) {
            scrollSkipCount = skipCount - 1;
            setUnreadTipVisible(true);
            return;
        }
        StringHelper.appendAndLog(StringHelper.newBuilder("scollListToTail "), scrollSkipCount, 5, "Nolan");
        if (!autoScrollEnabled) {
            setUnreadTipVisible(true);
            return;
        }
        if (immediately) {
            Logger.log("NewChatActivity", "scollListToTail__setSelection");
            messageList.setSelection(messageList.getBottom());
            messageList.postDelayed(new NewChatScrollEndRunnable(this), 100L);
        } else {
            Logger.log("NewChatActivity", "scollListToTail__smoothScrollBy");
            int extraOffset = AppUtils.dip2px(this, 145.0F) * 2;
            // Scroll distance is one dateItemHeight per message after the first, plus twice 145dp.
            // With 10 messages, dateItemHeight 50px and density 2, that is 9 * 50 + 2 * 290 =
            // 1030px over 1500ms.
            messageList.smoothScrollBy((chatAdapter.getMessages().size() - 1) * dateItemHeight + extraOffset, 1500);
            messageList.postDelayed(new NewChatScrollEndRunnable(this), 100L);
        }
    }

    /**
     * 设置标题昵称，对方正在输入时只保存到Tag
     *
     * @param nickname 昵称
     */
    private void setTitleNickname(String nickname) {
        StringHelper.logJoined("\u8bbe\u7f6e\u6807\u9898\u6635\u79f0:", nickname, "NewChatActivity");
        Logger.log("NewChatActivity",
                hintText.getVisibility() == View.VISIBLE ? "\u8bbe\u7f6e\u4e3a\u53ef\u89c1" : "\u8bbe\u7f6e\u4e3a\u4e0d\u53ef\u89c1");
        // While the other side is entering, the title text holds the entering hint, so only the
        // tag is updated. The tag always keeps the latest nickname.
        if (!enteringHelper.isEntering()) {
            hintText.setText(nickname);
        }
        hintText.setTag(nickname);
    }

    /**
     * 检查相机权限后拍照
     *
     * @param requestCode 拍照请求码
     */
    private void requestCameraAndTakePhoto(int requestCode) {
        // The code is kept in a field because the permission path returns without taking the
        // photo.
        this.cameraRequestCode = requestCode;
        // Runtime permissions apply from API 23 up. Below that the photo is taken directly.
        if (Build.VERSION.SDK_INT > 22) {
            // 0 is PERMISSION_GRANTED, so any other result asks for the camera with request code
            // 1.
            if (ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") != 0) {
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.CAMERA"}, 1);
            } else {
                AppUtils.takePhoto(this, photoPath, this.cameraRequestCode);
            }
        } else {
            AppUtils.takePhoto(this, photoPath, this.cameraRequestCode);
        }
    }

    /**
     * 取消息列表中参考子View的顶部位置，没有时返回0
     */
    static int getListChildTop(NewChatActivity chatActivity, int firstVisibleItem, int extra) {
        View childAt;
        // At the top of the list the third child is used as reference. Otherwise the first visible
        // child is used. A missing child gives 0.
        if (firstVisibleItem == 0) {
            childAt = chatActivity.messageList.getChildAt(2);
        } else {
            childAt = chatActivity.messageList.getChildAt(0);
        }
        return childAt != null ? childAt.getTop() : 0;
    }

    private boolean isExpired(ChatMessage chatMessage) {
        // A message counts as expired 120000ms (2 minutes) after its create time, measured by the
        // device clock.
        return System.currentTimeMillis() - chatMessage.getCreateTime() > 120000;
    }

    /**
     * 播放音效
     *
     * @param index 音效ID
     */
    public void playControlEffect(int index) {
        // Every listed id stops all running sounds first, so only one plays at a time. Other ids
        // do nothing.
        switch (index) {
            case 42: {
                ChatStateManager.getInstance().stopAll();
                ChatStateManager.getInstance().play(42, 1);
                break;
            }
            case 43: {
                ChatStateManager.getInstance().stopAll();
                ChatStateManager.getInstance().play(43, 1);
                break;
            }
            case 30: {
                ChatStateManager.getInstance().stopAll();
                ChatStateManager.getInstance().play(30, 1);
                break;
            }
            case 31: {
                ChatStateManager.getInstance().stopAll();
                ChatStateManager.getInstance().play(31, 1);
                break;
            }
            case 32: {
                ChatStateManager.getInstance().stopAll();
                ChatStateManager.getInstance().play(32, 1);
                break;
            }
            case 33: {
                ChatStateManager.getInstance().stopAll();
                ChatStateManager.getInstance().play(33, 1);
                break;
            }
            case 38: {
                ChatStateManager.getInstance().stopAll();
                ChatStateManager.getInstance().play(38, 1);
                break;
            }
            case 39: {
                ChatStateManager.getInstance().stopAll();
                ChatStateManager.getInstance().play(39, 1);
                break;
            }
            case 40: {
                ChatStateManager.getInstance().stopAll();
                ChatStateManager.getInstance().play(40, 1);
                break;
            }
            case 41: {
                ChatStateManager.getInstance().stopAll();
                ChatStateManager.getInstance().play(41, 1);
                break;
            }
            default: {
            }
            break;
        }
    }

    public void stopFeedback() {
        // The vibrator may never have been set, so it is cancelled only when present. Playback is
        // always stopped.
        if (vibrator != null) {
            vibrator.cancel();
        }

        PlayerUtils.stop();
    }

    /**
     * 恢复输入框草稿和上次的输入方式
     */
    private void restoreDraft(boolean applyInputWay, boolean skipTextInput) {
        UserBehavior behavior = new UserBehaviorDao(UserDatabaseManager.getInstance().getDatabase(myUserId), this)
                .getUserBehavior(chatUserId);
        if (behavior == null) {
            // With no saved behaviour the text input opens only if it is the default and the
            // caller did not ask to skip it.
            if (openTextInputByDefault && !skipTextInput) {
                switchToTextInput(false);
            }
            return;
        }
        // The draft is restored with emoji spans and the cursor at its end.
        if (!TextUtils.isEmpty(behavior.getDraft())) {
            inputEditText2.setText(EmojiSpanHelper.parse(this, behavior.getDraft()));
            inputEditText2.setSelection(inputEditText2.getText().length());
            if (autoHeightLayout != null && !autoHeightLayout.b() && 1 == behavior.getInputWay()) {
                inputEditText2.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        com.google.android.gms.common.internal.c_2.b(NewChatActivity.this, inputEditText2);
                    }
                }, 300L);
            }
        }
        // Input way 0 restores voice input. Every other value restores text input.
        if (applyInputWay) {
            if (behavior.getInputWay() == 0) {
                switchToVoiceInput();
            } else {
                switchToTextInput(false);
            }
        }
    }

    /**
     * 构建最近消息对象
     *
     * @param args0 消息内容
     */
    public RecentMessage buildRecentMessage(final String args0) {
        final RecentMessage recentMessage = new RecentMessage();
        // The id is the own user id followed by the current milliseconds, for user 42 at 1000ms
        // "421000". It is unique only to one per millisecond.
        recentMessage.setMsgID("" + myUserId + System.currentTimeMillis());
        recentMessage.setMessage(args0);// 设置消息内容
        recentMessage.setUserid(chatUserId);
        recentMessage.setState(22);
        boolean flag = false;
        // Flag is 0 when any listed message has a commType other than 19. An empty list or one
        // holding only 19s gives 1.
        if (chatAdapter != null && chatAdapter.getMessages() != null && chatAdapter.getMessages().size() > 0) {
            int index = chatAdapter.getMessages().size() - 1;
            while (index >= 0) {
                if (19 == ((ChatMessage) chatAdapter.getMessages().get(index)).getCommType()) {
                    index--;
                    continue;
                }
                flag = true;
                break;
            }
        }
        if (flag) {
            recentMessage.setFlag(0);
        } else {
            recentMessage.setFlag(1);
        }
        if (currentUser != null) {
            recentMessage.setShowName(currentUser.getNickname());
        }
        recentMessage.setNewNum(0);
        recentMessage.setCreateTime(System.currentTimeMillis());
        recentMessage.setCommType(0);
        recentMessage.setDistance(0.0D);
        // The record is saved to the database before it is returned, so callers get an already
        // persisted object.
        getRecentMessageDao().saveRecentMessage(recentMessage);// 保存最近消息到数据库
        return recentMessage;
    }

    /**
     * 设置本地文件名
     *
     * @param msgId         消息ID
     * @param localFileName 消息本地文件名
     */
    public void setLocalFile(final String msgId, final String localFileName) {
        final ChatMessage chatMessage = chatAdapter.findMessage(msgId);
        if (chatMessage != null) {
            chatMessage.setState(5);
            chatMessage.setLocalFileName(localFileName);
        }
        // The database row is updated even when the message is not in the adapter. In that case
        // only the in-memory copy is skipped.
        ChatMessageDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")).updateStateAndLocalFile(msgId, 5, localFileName);
    }

    /**
     * 切换底部工具面板
     */
    static void switchToolPanel(NewChatActivity chatActivity, Class panelClass) {
        FragmentTransaction transaction = chatActivity.fragmentManager.beginTransaction();
        Fragment current = chatActivity.currentFragment;
        if (current != null) {
            // Reselecting the emoji panel while it is current is a no-op. Any other panel is
            // detached and attached again, which also resets its arguments.
            if (panelClass == EmojiFragment.class && current.getClass() == panelClass) {
                return;
            }
            transaction.detach(chatActivity.currentFragment);
        }
        // Panels are tagged by class name, so each panel class has at most one instance, which is
        // reused on later switches.
        Fragment fragment = chatActivity.fragmentManager.findFragmentByTag(panelClass.getName());
        if (fragment == null) {
            fragment = Fragment.instantiate(chatActivity, panelClass.getName());
            transaction.add(R.id.toolPanel, fragment, panelClass.getName());
        } else {
            transaction.attach(fragment);
        }
        Bundle bundle = new Bundle();
        bundle.putString("KEY_INDEX", "0");
        if (EmojiFragment.class == panelClass) {
            bundle.putBoolean("KEY_OPEN_EXPRESS", ExpressModuleManager.getInstance().isExpressOpen());
            bundle.putBoolean("KEY_EMOJI_SCENE_BOOLEAN", true);
            fragment.setArguments(bundle);
        }
        fragment.setArguments(bundle);
        // The commit may run after state was saved. executePendingTransactions applies it now, so
        // currentFragment matches what is on screen when this returns.
        transaction.commitAllowingStateLoss();
        chatActivity.fragmentManager.executePendingTransactions();
        chatActivity.currentFragment = fragment;
    }

    /**
     * 接听电话
     *
     * @param type 接听类型
     */
    public void answerCall(final int type) {
        DorrerelInterface.answerCall(type);
    }

    public void onContactUpdate(final String args0) {
        // Contact updates are acted on only for chats opened from a match, and they also end the
        // call.
        if (fromMatch) {
            AppHelper.sendContactBroadcast(args0);
            onCallEnded();
        }
    }

    /**
     * 显示心动值
     *
     * @param value 该次递增心动值
     */
    public void showFriendlyDelta(final float value) {
        if (!StringUtils.isNullString(currentUser.getFriendly_ext())) {
            friendValueView.setVisibility(View.VISIBLE);
            // The ".0" pattern keeps one decimal and no forced integer digit, so 0.5 shows as
            // "+.5" and 12.34 as "+12.3".
            final DecimalFormat decimalFormat = new DecimalFormat(".0");
            String friendly = decimalFormat.format(value);
            addFriendlyView.setText("+" + friendly);
            addFriendlyView.setVisibility(View.VISIBLE);

            // Colour bands are exclusive: above 100 and below 1000, or above 1000. A value of
            // exactly 100 or 1000 falls through to white.
            if (currentUser != null && !StringUtils.isNullString(currentUser.getFriendly()) && Double.parseDouble(currentUser.getFriendly()) > 100
                    && Double.parseDouble(currentUser.getFriendly()) < 1000) {
                addFriendlyView.setTextColor(getResources().getColor(R.color.friendly_color_100));
            } else if (currentUser != null && !StringUtils.isNullString(currentUser.getFriendly()) && Double.parseDouble(currentUser.getFriendly()) > 1000) {
                addFriendlyView.setTextColor(getResources().getColor(R.color.redTxt));
            } else {
                addFriendlyView.setTextColor(getResources().getColor(R.color.white));
            }
            final Animation animation = AnimationUtils.loadAnimation(this, R.anim.my_scale_action);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(final Animation animation) {
                }

                @Override
                public void onAnimationEnd(final Animation animation) {
                    addFriendlyView.setVisibility(View.GONE);
                    float value2 = StringUtils.parseFloatOrZero(currentUser.getFriendly());
                    value2 = value2 + value;
                    final BigDecimal bigDecimal = new BigDecimal(value2);
                    // Rounding mode 4 is ROUND_HALF_UP, so 99.96 + 0.1 = 100.06 is stored as
                    // "100.1". The stored value then falls in the 100 to 1000 colour band.
                    final float value3 = bigDecimal.setScale(1, 4).floatValue();
                    currentUser.setFriendly(value3 + "");
                    if (!StringUtils.isNullString(currentUser.getFriendly())) {
                        friendValueView.setText(ResourceUtils.formatAppString(R.string.chating_friendly_text2, currentUser.getFriendly()));
                        if (Double.parseDouble(currentUser.getFriendly()) > 100
                                && Double.parseDouble(currentUser.getFriendly()) < 1000) {
                            friendValueView.setTextColor(getResources().getColor(R.color.friendly_color_100));
                            friendValueView.setText(friendValueView.getText().toString());
                        } else if (Double.parseDouble(currentUser.getFriendly()) > 1000) {
                            friendValueView.setTextColor(getResources().getColor(R.color.redTxt));
                            friendValueView.setText(friendValueView.getText().toString());
                        } else {
                            friendValueView.setTextColor(getResources().getColor(R.color.white));
                        }
                    }
                }

                @Override
                public void onAnimationRepeat(final Animation animation) {
                }

            });
            addFriendlyView.startAnimation(animation);
        } else {
            friendValueView.setVisibility(View.GONE);
        }
    }

    static void showDialogIfForeground(final NewChatActivity chatActivity, final String args0) {
        if (chatActivity.isForeground) {
            DialogUtils.show(chatActivity, "");
        }
    }

    private void handleEnteringMessage(ChatMessage chatMessage) {
        if (chatMessage != null && !TextUtils.isEmpty(chatMessage.getBody())) {
            EnteringContentEntity enteringBean = gson.fromJson(chatMessage.getBody(), EnteringContentEntity.class);
            if (enteringBean != null) {
                // Drops any earlier pending hint before acting on this one, so an old timer cannot
                // overwrite a newer state.
                enteringHelper.getHandler().removeCallbacks(hintRunnable);
                if (enteringBean.getFlag() == 1) {
                    // Only flag 1 with time still left shows a hint. A flag of any other value
                    // ends it through hideSearchResult.
                    long remainingInterval = enteringHelper.getRemainingInterval(chatMessage.getCreateTime());
                    if (remainingInterval > 0) {
                        if (friendlyLayout.getVisibility() == View.VISIBLE) {
                            enteringFrameLayout.setVisibility(View.VISIBLE);
                            enteringImage.setTag(1);
                            if (enteringBean.getEnteringType() == 1) {
                                final Resources resources = getResources();
                                final InputStream registerInputStream = resources.openRawResource(R.raw.characters_gif);
                                ImageAnimUtils.playRawFrames(registerInputStream, 25, 2, 45, 100, 2, enteringImage, null, new NewChatTipHideRunnable(NewChatActivity.this));
                            } else {
                                final Resources resources = getResources();
                                final InputStream registerInputStream = resources.openRawResource(R.raw.voice_gif);
                                ImageAnimUtils.playRawFrames(registerInputStream, 13, 1, 13, 100, 50, enteringImage, null, new NewChatTipHideDelayRunnable(NewChatActivity.this));
                            }
                        } else {
                            hintText.setText(enteringBean.getEnteringType() == 1 ? "对方正在输入..." : "对方正在讲话...");
                            if (enteringBean.getEnteringType() == 1) {
                                // Only the typing hint (type 1) is timed out here, after the
                                // remaining interval. The speaking hint stays until a later
                                // message changes it.
                                enteringHelper.getHandler().postDelayed(hintRunnable, remainingInterval);
                            }
                        }
                        enteringHelper.setEntering(true);
                    }
                } else {
                    hideSearchResult();
                }
            }
        }
    }

    @Override
    public void onTabChanged(int index) {
        // Tab 1 is sent the current expression list through the event bus.
        if (1 == index) {
            EventBusHelper.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0044", ExpressModuleManager.getInstance().getExpressions()));
        }
    }

    /**
     * 从快捷消息中随机挑选最多三条
     */
    private void pickQuickMessages(final List<MatchQuickMessageBean> list) {
        // A null or empty list leaves the previous selection and adapter untouched.
        if (!CollectionUtils.isEmpty(list)) {
            // Works on a copy so the caller's list is untouched. Up to three distinct items are
            // drawn without replacement: 5 items give 3, and 2 items give 2.
            final List<MatchQuickMessageBean> cloneList = new ArrayList<>();
            cloneList.addAll(list);
            final List<MatchQuickMessageBean> defaultList = new ArrayList<>();
            final Random random = new Random();
            if (cloneList.size() > 0) {
                final int value1 = random.nextInt(cloneList.size());
                if (cloneList.size() > value1) {
                    defaultList.add(cloneList.get(value1));
                    cloneList.remove(value1);
                }
            }
            if (cloneList.size() > 0) {
                final int value2 = random.nextInt(cloneList.size());
                if (cloneList.size() > value2) {
                    defaultList.add(cloneList.get(value2));
                    cloneList.remove(value2);
                }
            }
            if (cloneList.size() > 0) {
                final int value3 = random.nextInt(cloneList.size());
                if (cloneList.size() > value3) {
                    defaultList.add(cloneList.get(value3));
                    cloneList.remove(value3);
                }
            }
            selectedItems.clear();
            selectedItems.addAll(defaultList);
            quickAccostAdapter.notifyDataSetChanged();
        }
    }

    public void setCallConnected(final boolean callConnected) {
        isCallConnected = callConnected;
    }

    private void notifyAdapter(final NewChatListAdapter chatListAdapter) {
        if (chatListAdapter != null) {
            chatListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 处理撤回消息，超过5分钟的不可再撤回
     *
     * @param linkedList 消息List
     */
    private void handleRetracts(LinkedList<ChatMessage> linkedList) {
        for (int index = 0; index < linkedList.size(); index++) {
            ChatMessage chatMessage = linkedList.get(index);
            if (chatMessage.getUserExt() != null && chatMessage.getUserExt().retract == 1) {
                final long lastTime = chatMessage.getRetractTime();
                AppLogs.log(5, "Nolan", "retract_handleRetract_time==" + (System.currentTimeMillis() - lastTime) + " lastTime==" + lastTime);
                // A retract older than 300000ms (5 minutes) is marked 2. A newer one is registered
                // once, with the current time rather than the retract time.
                if (System.currentTimeMillis() - lastTime > 300000L) {
                    chatMessage.getUserExt().retract = 2;
                } else if (!chatInputHelper.contains(chatMessage.getMsgID())) {
                    chatInputHelper.put(chatMessage.getMsgID(), System.currentTimeMillis());
                }
            }
        }
    }

    private void startAudioChatTask(int position, String userId) {
        // The position is kept for the task result. The task gets the own id, the chat partner id
        // and userId in that order.
        pendingPosition = position;
        AudioChatSettingsTask audioChatSettingsTask = new AudioChatSettingsTask(this);
        audioChatSettingsTask.execute(new String[]{ApplicationBase.getUserInfo().getUserid(), chatUserId, userId});
    }

    /**
     * 是否是被搭讪
     */
    public boolean isReceivedAccost(ChatMessage message) {
        // True only for a received message with commType 6 that carries accost text.
        return message.getCommType() == 6 &&
                message.getMsgSendType().equals("receiver") &&
                !StringUtils.isNullString(message.getAccostText());
    }

    /**
     * 显示快捷消息引导，每个用户只显示一次
     *
     * @return 是否显示了引导
     */
    final boolean showQuickMessageGuide() {
        // The marker is written only when the guide is actually shown. If the list is hidden or
        // empty, the next call tries again.
        if (!"1".equals(PreferenceHelper.getInstance().getString("common_key_quick_msg_guide_" + UserConfig.getInstance().getUserId()))) {
            refreshQuickAccost();
            if (quickAccostList != null
                    && quickAccostList.getVisibility() == View.VISIBLE
                    && CollectionUtils.isNotEmpty(selectedItems)) {
                quickMsgGuide.setVisibility(View.VISIBLE);
                PreferenceHelper preferenceHelper = PreferenceHelper.getInstance();
                StringHelper.appendAndSave(StringHelper.newBuilder("common_key_quick_msg_guide_"), preferenceHelper, "1");
                return true;
            }
        }
        return false;
    }

}
