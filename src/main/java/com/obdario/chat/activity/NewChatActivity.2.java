package com.obdario.chat.activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.PowerManager;
import android.os.Vibrator;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.AbsoluteLayout;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.rensavio.android.data.db.dao.AppCacheDao;
import com.rensavio.android.data.entity.UserCacheExtEntity;
import com.rensavio.android.data.prefs.PrefsHelper;
import com.rensavio.android.sdk.log.Logger;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg;
import com.rensavio.obdario.commonlibrary.util.KeyboardChangeListener;
import com.rensavio.obdario.commonlibrary.view.dialog.ControlCustomizeDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.rensavio.obdario.module.match.ui.VideoTalkView;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.luck.picture.lib.permissions.RxPermissions;
import com.obdario.call.manager.CallManager;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.activity.fragment.SmallVideoRecorderFragment;
import com.obdario.chat.adapter.NewChatListAdapter;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.QinmiduViewConfig;
import com.obdario.chat.model.bean.ChatGifBean;
import com.obdario.chat.utils.EnteringHelper;
import com.obdario.chat.utils.GifPanelController;
import com.obdario.chat.view.BigExpressPopup;
import com.obdario.chat.view.ChatBottomInputView;
import com.obdario.chat.view.CircleGiftMultiView;
import com.obdario.chat.view.VideoChatGiftAnimView;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.interfaces.MapCallback;
import com.obdario.common.util.PermissionTipUtils;
import com.obdario.common.util.ResourceUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.WaveViewSquare2;
import com.obdario.common.view.customView.XListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.dynamic.view.MyBlogActivity;
import com.obdario.chat.presenter.ChatPresenter;
import com.obdario.chat.presenter.ChatView;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.callback.DataCallback;
import com.obdario.user.model.UserInfo;
import com.ms.rensavio.R;
import com.dorrerel.interfaces.DorrerelInterface;
import app.base.util.tools.GeneralUtils;
import app.text.CommonUtils;
import app.audio.SoundManager;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@BindEventMsg
@Route(path = "/app/NewChatActivity")
public class NewChatActivity
        extends NewChatBaseActivity
        implements
        View.OnClickListener,
        DataCallback,
        AsyncTaskCallback,
        MapCallback,
        AbsListView.OnScrollListener,
        FunctionPanelFragment.OnFunctionItemClickListener,
        ExpressPanelFragment.OnExpressItemClickListener,
        BigExpressPopup.ExpressionPickListener,
        SmallVideoRecorderFragment.OnVideoRecordedListener,
        AndroidFragmentApplication.Callbacks, VideoTalkView.OnVideoTalkClickListener, ChatView, EmojiFragment.OnEmojiClickListener, EmojiFragment.OnEmojiDeleteListener, KeyboardChangeListener.OnKeyboardChangeListener, EmojiFragment.OnEmojiSendListener {

    /**
     * This is static, so the static helpers and every instance share one partner id. It is the key
     * for all message and cache queries here.
     */
    public static String chatUserId = "";

    /**
     * Message id looked up by startMessageTimeoutTimer. Empty means no timeout is scheduled.
     */
    public static String callId = "";

    public static boolean isPreviewShowing = false;

    private static String redPacketMinGold = "20聊豆起";

    private RxPermissions rxPermissions;

    public ChatMessageDao chatDao;

    private RecentMessageDao recentMessageDao;

    private TextView statusText;

    ImageView expandIcon;

    XListView messageList;

    public NewChatListAdapter chatAdapter;

    private TextView timerText;

    private CircleGiftMultiView circleGiftView;

    private TextView friendlyText;

    TextView callStatusText;

    private TextView addFriendHintText;

    private ImageView avatarView;

    private ImageView centerOrbitView;

    ImageButton voiceButton;

    Button callButton;

    private ImageView emojiIcon;

    private ImageView backImage;

    private ImageView flowerImage;

    public RelativeLayout titleLayout;

    private ImageView heartImage;

    Timer hideTimer;

    GifPanelController audioHelper;

    TimerTask hideTask;

    private long lastActionTime;

    ChatBottomInputView bottomInputView;

    private PowerManager.WakeLock wakeLock;

    EditText messageEditText;

    private ChatPresenter presenter;

    private TextView inputEditText;

    private WaveViewSquare2 waveView;

    public VideoTalkView videoTalkView;

    private RelativeLayout recordLayout;

    private TextView hintTextView;

    private VideoChatGiftAnimView giftAnimView;

    private List<QinmiduViewConfig> qinmiduViewConfigs;

    private Button actionButton;

    private View callTimeLayout;

    private SoundManager soundManager = new SoundManager();

    private String distanceText = "0km";

    private String currentSearchKey = "";

    UserInfo currentUser = null;

    boolean initialized = false;

    private Timer countdownTimer = null;

    private boolean isKeyboardShown = false;

    private Animation slideInAnimation = null;

    private int userInfoLoadState = 0;

    private boolean isRecording = false;

    private boolean isSendEnabled = true;

    private boolean isInCall = false;

    private Vibrator vibrator = null;

    private String photoPath = null;

    private Bitmap avatarBitmap;

    boolean isSecretChat;

    boolean fromMatch;

    private EnteringHelper enteringHelper;

    String chatSource;

    private String pendingUserId;

    private double friendlyScore;

    private double lastLongitude;

    long searchLongId;

    int pageSize;

    boolean isBlocked;

    long lastRefreshTime;

    boolean isLoadingHistory;

    boolean hasPendingCall;

    final void handleAnswerOrHangUp() {
        AppLogs.log(5, "Alden_", "handleAnswerOrHandUp");
        // Runtime permissions start at API 23, hence > 22. Without RECORD_AUDIO this only requests
        // it with request code 4 and returns, so startCallRequest runs only once the permission is
        // held.
        if (Build.VERSION.SDK_INT > 22
                && ContextCompat.checkSelfPermission(this, "android.permission.RECORD_AUDIO") != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.RECORD_AUDIO"}, 4);
            return;
        }
        startCallRequest(200);
    }

    // Sizes the record panel and wave view to the message list, places the floating record button over the voice button and shows the panel.
    static void showRecordPanel(NewChatActivity activity) {
        float panelHeight = activity.messageList.getHeight() / 2.0F + com.google.android.gms.common.internal.c_2.a(activity, 108.0F);
        int waveHeight = (int) panelHeight;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) activity.recordLayout.getLayoutParams();
        // The panel is taller than the wave view by the 48 term. The wave view gets the truncated
        // int of panelHeight.
        layoutParams.height = com.google.android.gms.common.internal.c_2.a(activity, 48.0F) + waveHeight;
        activity.recordLayout.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams waveParams = (RelativeLayout.LayoutParams) activity.waveView.getLayoutParams();
        waveParams.height = waveHeight;
        activity.waveView.setLayoutParams(waveParams);
        // This is the share of panelHeight left after subtracting the 30 term, as 0 to 100. With
        // panelHeight 800 and a term of 90, it is 710 * 100 / 800 = 88.75.
        float percent = (panelHeight - com.google.android.gms.common.internal.c_2.a(activity, 30.0F)) * 100.0F / panelHeight;
        activity.waveView.setWaveLevel(panelHeight, percent);
        int[] location = new int[2];
        activity.voiceButton.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        // The floating button is placed 10 px left of and 40 px above the voice button's screen
        // position.
        AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                AbsoluteLayout.LayoutParams.WRAP_CONTENT, x - 10, y - 40);
        activity.actionButton.setLayoutParams(params);
        // slideInAnimation starts as null, so it must be assigned before this runs.
        activity.slideInAnimation.setDuration(300L);
        activity.recordLayout.setVisibility(View.VISIBLE);
        activity.recordLayout.startAnimation(activity.slideInAnimation);
        activity.soundManager.play();
    }

    private void handleCallOut() {
        AppLogs.log(5, "Alden_", "handleCallOut");
        if (Build.VERSION.SDK_INT > 22 && !GeneralUtils.hasPermission(this, "android.permission.RECORD_AUDIO")) {
            CommonUtils.navigate("/app/PermissionsActivity", "KEY_PERMISSION", "android.permission.RECORD_AUDIO");
            return;
        }
        checkCallState();
    }

    private void showExpressMaxDialog() {
        ControlCustomizeDialog dialog = new ControlCustomizeDialog(this, null);
        dialog.setTitle("温馨提醒");
        dialog.setMsg(ResourceUtils.getAppString(R.string.express_max_number_tips));
        dialog.setCancelable(true);
        dialog.setButtonText("整理表情", "取消", null);
        dialog.setDialogListener(DialogEnum.DialogType.ok_cancel, new ControlCustomizeDialog.OnDialogEventListener() {
            @Override
            public void EventActivated(DialogEnum.DialogPick pick, ControlCustomizeDialog customizeDialog,
                    Object arg1, Object arg2) {
                if (DialogEnum.DialogPick.ok == pick) {
                    ARouter.getInstance().build("/app/ExpressManagerActivity").navigation();
                }
            }
        });
        dialog.show();
    }

    private boolean requestRecordPermission() {
        boolean[] result = {false};
        // The grant arrives asynchronously through onNext, so recording starts from there. Below
        // API 23 it starts at once.
        if (Build.VERSION.SDK_INT > 22) {
            // RxPermissions is created on first use and reused after that.
            if (rxPermissions == null) {
                rxPermissions = new RxPermissions(this);
            }
            rxPermissions.request("android.permission.RECORD_AUDIO").subscribe(new Observer<Boolean>() {
                @Override
                public void onNext(Boolean granted) {
                    AppLogs.log(5, "Alden", "aBoolean==" + granted);
                    if (granted) {
                        NewChatActivity.this.startAudioRecord();
                    } else {
                        PermissionTipUtils.showPermissionTip(NewChatActivity.this, 1,
                                "蓝鲸需要获取麦克风权限，才能录音。\n\n请在设置-应用-蓝鲸-权限中开启相关权限",
                                new String[]{"android.permission.RECORD_AUDIO"});
                    }
                }

                @Override
                public void onComplete() {}

                @Override
                public void onError(Throwable e) {}

                @Override
                public void onSubscribe(Disposable disposable) {}
            });
        } else {
            startAudioRecord();
        }
        return result[0];
    }

    // Waits longer when the message is addressed to the current chat partner.
    static void startMessageTimeoutTimer(NewChatActivity activity) {
        ChatMessage message = activity.chatAdapter.findMessageByMsgId(callId);
        activity.hideTimer = new Timer();
        activity.hideTask = new MessageTimeoutTask(activity, message);
        // Nothing is scheduled unless callId is non-empty, the message is found in the adapter and
        // it has a recipient. A message to the current partner waits 67 s, any other waits 60 s.
        if (!StringUtils.isNullString(callId) && message != null && message.getToUserid() != null) {
            if (message.getToUserid() != null && message.getToUserid().equals(chatUserId)) {
                activity.hideTimer.schedule(activity.hideTask, 67000L);
            } else {
                activity.hideTimer.schedule(activity.hideTask, 60000L);
            }
        }
    }

    static void hangUp(NewChatActivity activity) {
        // Disabling the button stops a second tap from reaching endCall. EnableHangUpRunnable is
        // posted to run one second later.
        activity.callButton.setEnabled(false);
        activity.callButton.postDelayed(new EnableHangUpRunnable(activity), 1000L);
        DorrerelInterface.endCall();
        activity.finishCall();
        // Only a chat opened from a match clears the call user id and closes the screen.
        if (activity.fromMatch) {
            CallManager.setCallUserId("");
            activity.onCallEnded();
            activity.finish();
        }
    }

    static String getRetract(NewChatActivity activity) {
        UserInfo info = activity.currentUser;
        // Returns "0" while user info has not been loaded.
        return info != null ? info.getRetract() : "0";
    }

    private void hideInputMethod(View view) {
        com.google.android.gms.common.internal.c_2.a(this, inputEditText);
    }

    // Takes the last message of comm type 20 out of the page; when only type 8 messages follow it, it is shown on its own.
    static LinkedList loadPreviousMessages(NewChatActivity activity) {
        // isLoadingHistory is set here but not cleared in this method.
        activity.isLoadingHistory = true;
        String logText = CommonUtils.newBuilderOne("前一页数据 handleMessageListBefore searchLongId:")
                .append(activity.searchLongId).toString();
        int onlyTrailingType8 = 0;
        Logger.debugWithCategory("NewChatActivity", "数据库", logText, false);
        LinkedList<ChatMessage> list = activity.chatDao.loadMessagesBefore(chatUserId, activity.searchLongId, activity.pageSize);
        // A null or empty page is returned as is, without calling showHistoryMessages.
        if (GeneralUtils.isNotEmpty(list) && list.size() > 0) {
            int index = list.size() - 1;
            ChatMessage message;
            // The scan runs from the newest message backwards and stops at the first message of
            // comm type 20. That message is always removed from the page. For types [5, 20, 8, 8]
            // it is removed, leaving [5, 8, 8], and because only type 8 follows it, it is also
            // handed to ShowTopMessageRunnable. For [20, 5, 8] it is removed but not shown.
            // Earlier type 20 messages stay in the list.
            while (true) {
                // If no type 20 message exists, message ends as null and the flag stays 0, so
                // nothing is posted.
                if (index < 0) {
                    message = null;
                    break;
                }
                message = list.get(index);
                if (message.getCommType() == 20) {
                    int next = index + 1;
                    while (true) {
                        if (next >= list.size()) {
                            onlyTrailingType8 = 1;
                            break;
                        }
                        if (list.get(next).getCommType() != 8) {
                            break;
                        }
                        next++;
                    }
                    list.remove(message);
                    break;
                }
                index--;
            }
            if (onlyTrailingType8 != 0) {
                activity.runOnUiThread(new ShowTopMessageRunnable(activity, message));
            }
            activity.showHistoryMessages(list);
            return list;
        }
        return list;
    }

    static void showTextInput(NewChatActivity activity) {
        // The call time row is shown only during a call.
        if (activity.isInCall) {
            activity.callTimeLayout.setVisibility(View.VISIBLE);
        }
        activity.updateQuickSendTip(1);
        com.google.android.gms.common.internal.c_2.a(activity, activity.messageEditText);
        activity.showTextMode();
        activity.expandIcon.setVisibility(View.GONE);
        activity.setInputVisible(true);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            AppLogs.log(5, "Quill", "根容器按下：");
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // While isPreviewShowing is set, lifting a finger anywhere on screen hides the record
            // panel.
            if (isPreviewShowing) {
                hideRecordPanel();
            }
            AppLogs.log(5, "Alden", "dispatchTouchEvent=========up====");
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && isRecording) {
            int[] location = new int[2];
            hintTextView.getLocationInWindow(location);
            int hintTop = location[1];
            // Moves use the same -10 and -40 offsets as showRecordPanel, and also centre the
            // button on the finger. Keep both places in step or the button jumps on the first
            // move.
            int x = (int) event.getX() - actionButton.getWidth() / 2 - 10;
            int y = (int) event.getY() - actionButton.getHeight() / 2 - 40;
            // Sliding the finger above the hint cancels sending the recording
            if (hintTop > y + 5) {
                hintTextView.setTextColor(Color.RED);
                hintTextView.setText("松开手指，取消发送");
                actionButton.setText("松手\n取消");
                isSendEnabled = false;
            } else {
                hintTextView.setTextColor(Color.WHITE);
                hintTextView.setText("手指上滑，取消发送");
                actionButton.setText("松手\n发送");
                isSendEnabled = true;
            }
            AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                    AbsoluteLayout.LayoutParams.WRAP_CONTENT, x, y);
            actionButton.setLayoutParams(params);
        }
        // The event is always passed on, so child views still get every touch.
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void doAfterAscTask(BaseBean q) {

        // Only UserInfo and ChatGifBean results are handled. Any other BaseBean is ignored.
        if(q instanceof UserInfo){
        UserInfo t = (UserInfo) q;
        // Every UI update below needs errno 0. Other results leave the screen unchanged.
        if (t != null && t.getErrno() == 0) {
            currentUser = t;
            // redPacketMinGold is static, so the value carries over to later instances of this
            // screen.
            redPacketMinGold = currentUser.getMingold();
            circleGiftView.setmUserInfo(currentUser);
            distanceText = t.getDistance();
            // A missing distance becomes "0.0", replacing the field's "0km" default.
            if (distanceText == null) {
                distanceText = "0.0";
            }
            AppLogs.log(5, "NewChatActivity", CommonUtils.newBuilderOne("distance:").append(distanceText).toString());
            Logger.debugWithTag("NewChatActivity", "查询接口返回的亲密度:" + currentUser.getFriendly());

            // The distance is stripped of "<", ">" and "km" before use as the room argument.
            // "<1.5km" becomes "1.5".
            getRecentMessageDao().deleteByUserIdAndRoom(chatUserId, distanceText.replace(">", "").replace("<", "").replaceAll("km", ""));
            //更新私聊头部亲密度数据UI
            if (StringUtils.isNotNullString(currentUser.getFriendly())) {
                String friendlyText2 = "";
                if (!StringUtils.isNullString(currentUser.getFriendly_ext())) {
                    friendlyText2 = currentUser.getFriendly_ext();
                }
                friendlyText.setVisibility(View.VISIBLE);
                if (StringUtils.isNullString(friendlyText2)) {
                    friendlyText.setText(ResourceUtils.formatAppString(R.string.chating_friendly_text2, currentUser.getFriendly()));
                } else {
                    friendlyText.setText(CommonUtils.newBuilderOne(friendlyText2).append(ResourceUtils.formatAppString(R.string.chating_friendly_text, currentUser.getFriendly())).toString());
                }

                // Friendly must parse as a number or parseDouble throws. Colours are
                // friendly_color_100 for values between 100 and 1000, and redTxt above 1000.
                // Exactly 100 or 1000, or less, leaves the text white.
                if (Double.parseDouble(currentUser.getFriendly()) > 100 && Double.parseDouble(currentUser.getFriendly()) < 1000) {
                    SpannableStringBuilder style = new SpannableStringBuilder(friendlyText.getText().toString());
                    // The span starts at index 4, so the first four characters keep their colour.
                    // The text must be at least 4 characters or setSpan throws.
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
            // With no friendly_ext, top_desc replaces the friendly text set above and drops the
            // right margin. With neither value the view is hidden.
            if (StringUtils.isNullString(currentUser.getFriendly_ext())) {
                if (!StringUtils.isNullString(currentUser.getTop_desc())) {
                    friendlyText.setVisibility(View.VISIBLE);
                    friendlyText.setText(currentUser.getTop_desc());
                    if (friendlyText.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) friendlyText.getLayoutParams();
                        lp.rightMargin = 0;
                        friendlyText.setLayoutParams(lp);
                    }
                    friendlyText.getLayoutParams();
                } else {
                    friendlyText.setVisibility(View.GONE);
                }
            } else {
                friendlyText.setVisibility(View.VISIBLE);

                // Both fields take the friendly value. lastLongitude is the one compared against
                // the threshold below.
                friendlyScore = Double.parseDouble(currentUser.getFriendly());
                lastLongitude = Double.parseDouble(currentUser.getFriendly());
            }
            refreshDisplayName();

            if (fromMatch) {
                if (UserConstants.getchatMode() && !hasPendingCall && !isBlocked) {
                    showTip("有缘人");
                } else {
                    showTip(currentSearchKey);
                }
            } else {
                showTip(currentSearchKey);
            }
            timerText.setText(distanceText);
            // Marks user info as loaded.
            userInfoLoadState = 1;
            if (userInfoLoadState == 1 || fromMatch) {
                addFriendHintText.setVisibility(View.GONE);
                callStatusText.clearAnimation();
                callStatusText.setVisibility(View.GONE);
                callButton.setVisibility(View.VISIBLE);
            } else {
                loadCallRight();
            }

            loadAvatar();

            chatAdapter.setPeerUserInfo(currentUser);
            BaseAdapter adapter = chatAdapter;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            UserCacheExtEntity entity = AppCacheDao.getInstance().getUserCacheExt(chatUserId);

            // A positive add-friendly value in the cached entry plays the heart animation.
            // Otherwise the title layout is initialised.
            if (entity != null && entity.getAddFriendlyValue() > 0) {
                playHeartAnimation();
            } else {
                initTitleLayout(true);
            }

            // pendingUserId must parse as a number. A value of -1 means unset and falls back to
            // the "key_intimacy_voice" pref, also defaulting to "-1". checkFollowTip runs only
            // when the threshold is set and friendly exceeds it, e.g. threshold 50 with friendly
            // 80.
            double min = Double.parseDouble(pendingUserId);
            if (min == StringUtils.parseDoubleOrZero("-1")) {
                GeneralUtils.printLog("min:" + min);
                pendingUserId = PrefsHelper.getInstance().getString("key_intimacy_voice", "-1");
                min = Double.parseDouble(pendingUserId);
                GeneralUtils.printLog("min第二次查询:" + min);
            }

            if (lastLongitude > min) {
                if (min != StringUtils.parseDoubleOrZero("-1")) {
                    checkFollowTip();
                }
            }


            refreshPeerViews();


            // MyBlogActivity.instance is refreshed only while it is set.
            if (MyBlogActivity.instance != null) {
                MyBlogActivity.instance.blogAdapter.notifyDataSetChanged();
            }

            refreshQuickAccost();

            AfterBean afterBean = ApplicationBase.getAfterBean();
            AfterBean.PrivateChatIconStatusList privateChatIconStatusList = afterBean.getPrivate_chat_icon_status_list();
            if (privateChatIconStatusList != null) {
                // Posted so the icon update runs on the view's queue after the current work.
                bottomInputView.post(new PrivateChatIconStatusRunnable(this, privateChatIconStatusList));
            }

        }}
        else if (q instanceof ChatGifBean) {
            ChatGifBean chatGifBean = (ChatGifBean) q;
            // Only non-empty gif data replaces the panel's data.
            if(chatGifBean.getData()!=null && chatGifBean.getData().size()>0){
                audioHelper.setGifData(chatGifBean);
            }
        }
    }

}
