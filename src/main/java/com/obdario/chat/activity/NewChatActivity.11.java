package com.obdario.chat.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import androidx.fragment.app.Fragment;
import base.app.common.util.CollectionUtils;
import app.text.CommonUtils;
import com.rensavio.android.sdk.log.Logger;
import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg;
import com.rensavio.obdario.commonlibrary.util.KeyboardChangeListener;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.rensavio.obdario.module.match.ui.VideoTalkView;
import com.rensavio.obdario.module.match.view.animation.ChatTitleBarAnimation;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.activity.fragment.SmallVideoRecorderFragment;
import com.obdario.chat.adapter.NewChatListAdapter;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.QinmiduViewConfig;
import com.obdario.chat.utils.EnteringHelper;
import com.obdario.chat.view.BigExpressPopup;
import com.obdario.chat.view.VideoChatGiftAnimView;
import com.obdario.chat.presenter.ChatPresenter;
import com.obdario.chat.presenter.ChatPresenterImpl;
import com.obdario.chat.presenter.ChatView;
import com.obdario.common.activity.QinmiduPopDetailActivity;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.interfaces.MapCallback;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.NotifyUtil;
import com.obdario.common.util.ResourceUtils;
import com.obdario.common.util.SoundPlayer;
import com.obdario.common.util.StringUtils;
import com.obdario.broadcast.DisplayOptions;
import com.obdario.broadcast.IntentActions;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.callback.DataCallback;
import com.obdario.user.model.UserInfo;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.bugly.crashreport.BuglyLog;
import com.dorrerel.interfaces.DorrerelInterface;
import com.dorrerel.tools.SharePreferenceHelp;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@BindEventMsg
@Route(path = "/app/NewChatActivity")
public class NewChatActivity extends NewChatBaseActivity implements View.OnClickListener, DataCallback, AsyncTaskCallback, MapCallback, AbsListView.OnScrollListener, FunctionPanelFragment.OnFunctionItemClickListener,
        ExpressPanelFragment.OnExpressItemClickListener, BigExpressPopup.ExpressionPickListener, SmallVideoRecorderFragment.OnVideoRecordedListener,
        AndroidFragmentApplication.Callbacks, VideoTalkView.OnVideoTalkClickListener, ChatView, EmojiFragment.ExpressionListener, EmojiFragment.TabChangeListener, KeyboardChangeListener.OnKeyboardChangeListener, EmojiFragment.EmojiListener {

    /**
     * Worker that destroys one message after a countdown. It sleeps one second per tick and
     * broadcasts a chat list refresh on each tick. The destroy steps run after the loop ends
     * normally and also after an interrupt.
     */
    public class CountdownThread extends Thread{
        private String msgId = "";// 消息Id
        /**
         * Public so it can be changed before start. The default of 10 gives ten one-second ticks.
         * A value of zero or less skips the loop and destroys at once.
         */
        public int iSecond = 10;// 计时时长

        public CountdownThread(String msgId) {
            this.msgId = msgId;
        }

        public void run() {
            try {
                while (iSecond > 0) {
                    Thread.sleep(1000L);
                    iSecond--;
                    ApplicationBase.instance.sendBroadcast(new Intent(IntentActions.refreshNewChatListAction));
                }
            } catch (InterruptedException e) {

            }
            // An interrupt only cuts the remaining ticks short. The message is still set to state
            // 6 and the broadcast still goes out.
            CommonUtils.loadChatBean(ApplicationBase.instance, "userid").updateState(msgId, 6);// 销毁消息
            Intent intent = new Intent(IntentActions.fireMessageAction); // 销毁提示
            intent.putExtra("msgId", msgId);
            ApplicationBase.instance.sendBroadcast( intent );
            // The threadPool entry, keyed by msgId, is removed only after the broadcast is sent.
            NewChatActivity.threadPool.remove(msgId);
        }

    }

    //***************************开始字段区域**********************************
    //***************************静态字段**********************************
    public static String targetUserId = "";
    /**最新一条语音cell的id*/
    public static String callId = "";

    public ChatMessageDao chatDao;
    public NewChatListAdapter chatAdapter;

    UserInfo currentUser = null;

    private Timer countdownTimer = null;
    private TimerTask countdownTask = null;
    private int chatMode2 = 0;

    private boolean isRecording = false;
    boolean fromMatch;
    private EnteringHelper enteringHelper;
    private double friendlyScore;

    //***************************ui字段**********************************
    private PowerManager.WakeLock wakeLock2;
    private ChatTitleBarAnimation titleBarAnimation;
    private RelativeLayout titleBarLayout;
    private VideoChatGiftAnimView giftAnimView2;
    Fragment currentFragment;
    private RelativeLayout friendlyLayout;
    private LinearLayout bottomBox;
    private View editTextPanel;
    EditText inputEditText2;
    BigExpressPopup bottomPanelView;
    private ImageView avatarImageView;
    private TextView friendlyText;
    private ImageView leftUserImage;
    private ImageView rightUserImage;
    private TextView friendValueView;
    TextView callStatusText;
    private View callTimeLayout;
    private TextView inputEditText;
    private ToggleButton chatModeToggle;
    ImageButton recordButton;
    Button callButton;
    private ImageView avatarView2;
    private TextView addFriendHintText;
    private ToggleButton muteToggle;
    private TextView hintText;
    RelativeLayout avatarLayout;
    public Bitmap blurredAvatarBitmap;
    private List<QinmiduViewConfig> qinmiduConfigs;
    private ChatPresenter presenter;
    private ChatMessage pendingMessage;

    //***************************结束字段区域**********************************


    boolean isBlocked;
    boolean hasPendingCall;
    private View.OnTouchListener recordTouchListener;

    /**
     * Ends a call or recording and puts the record and call controls back. timeSecond is written
     * as the message state, not used as a duration. Values 17, 18, 13 and 20 also call
     * updateRecordState(32).
     */
    public void endRecording(int timeSecond) {
        callStatusText.clearAnimation();
        callStatusText.setVisibility(View.GONE);
        cancelTimers();
        DorrerelInterface.stopVoice();
        SoundPlayer.stopAudio();
        setMediaMode(true);

        this.isRecording = false;
        AppLogs.log(5, "chatdebug", "waitToFinish3()");
        AppLogs.log(5, "chatdebug", "state:" + timeSecond);
        // The listener is removed before cancel(). Cancelling a running animation fires its end
        // callback, and that callback must not run again here.
        final Animation an = avatarView2.getAnimation();
        if (an != null) {
            AppLogs.log(5, "chatdebug", "an is null" + (an == null));
            an.setAnimationListener(null);
            an.cancel();
        }
        avatarView2.clearAnimation();
        avatarView2.setVisibility(View.GONE);


        callButton.setOnClickListener(this);
        // The body must be read here. The text field is cleared 500 ms later by the delayed
        // runnable below.
        if (this.pendingMessage != null) {
            chatDao.updateBody(callId, inputEditText.getText().toString());
            this.pendingMessage.setBody(inputEditText.getText().toString());
        }

        callButton.setText("");
        callButton.setBackgroundResource(R.drawable.call_button_bg);
        recordButton.setImageResource(R.drawable.chat_record_bg);
        recordButton.setOnTouchListener(recordTouchListener);
        recordButton.setOnClickListener(null);

        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        if (countdownTask != null) {
            countdownTask.cancel();
        }
        inputEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                inputEditText.setText("");
                chatModeToggle.setVisibility(View.GONE);
                muteToggle.setVisibility(View.GONE);
            }
        }, 500);
        // In match chat mode, messages are updated only when hasPendingCall or isBlocked is set.
        // Otherwise both branches do the same work.
        if (fromMatch && UserConstants.getchatMode()) {
            if (hasPendingCall || isBlocked ) {
                if (this.pendingMessage != null) {
                    ChatMessage olderMessage = chatDao.getMessageByMsgId(callId);
                    // Only a stored row in state 14 gets its length rewritten. The length is whole
                    // seconds since creation: a message created 75,500 ms ago gets 75.
                    if (olderMessage != null && olderMessage.getState() == 14) {
                        chatDao.updateStateAndFileLength(callId, timeSecond, (System.currentTimeMillis() - this.pendingMessage.getCreateTime())/1000L);
                    }
                    this.pendingMessage.setFileLength((System.currentTimeMillis() - this.pendingMessage.getCreateTime())/1000L);
                    this.pendingMessage.setState(timeSecond);
                    // Must come after setFileLength. Resetting createTime first would make the
                    // computed length zero.
                    this.pendingMessage.setCreateTime(System.currentTimeMillis());
                    this.chatAdapter.getMessages().add(this.pendingMessage);
                    if (this.chatAdapter != null) {
                        this.chatAdapter.notifyDataSetChanged();
                    }
                    chatDao.resend(callId);
                } else {
                    ChatMessage tempMsg = this.chatAdapter.findMessage(callId);
                    tempMsg.setState(timeSecond);
                    chatDao.updateState(callId, timeSecond);
                }
            }
        } else {
            if (this.pendingMessage != null) {
                if (chatDao.getMessageByMsgId(callId) != null && chatDao.getMessageByMsgId(callId).getState() == 14) {
                    chatDao.updateStateAndFileLength(callId, timeSecond, (System.currentTimeMillis() - this.pendingMessage.getCreateTime())/1000L);
                }
                this.pendingMessage.setFileLength((System.currentTimeMillis() - this.pendingMessage.getCreateTime())/1000L);
                this.pendingMessage.setState(timeSecond);
                this.pendingMessage.setCreateTime(System.currentTimeMillis());
                this.chatAdapter.getMessages().add(this.pendingMessage);
                if (this.chatAdapter != null) {
                    this.chatAdapter.notifyDataSetChanged();
                }
                chatDao.resend(callId);
            } else {
                ChatMessage tempMsg = this.chatAdapter.findMessage(callId);
                tempMsg.setState(timeSecond);
                chatDao.updateState(callId, timeSecond);
            }
        }
        callId = "";
        if (this.chatAdapter != null) {
            this.chatAdapter.notifyDataSetChanged();
        }
        setInputPanelVisible(false);
        if (chatMode2 == 1) {
            addFriendHintText.setVisibility(View.GONE);
            callStatusText.clearAnimation();
            callStatusText.setVisibility(View.GONE);
            callButton.setVisibility(View.VISIBLE);
        } else {
            loadCallRight();
        }

            // Runs in both chatMode2 cases, after the panel reset.
            if (timeSecond == 17 || timeSecond == 18 || timeSecond == 13 || timeSecond == 20) {
                updateRecordState(32);
            }

        // Adds a local gift prompt once the call has lasted at least 60 seconds. In match chat
        // mode, hasPendingCall is also required. The id is the own user id followed by current
        // millis. The prompt is stored as received from targetUserId, with commType 8 and state 6.
        if (fromMatch && UserConstants.getchatMode() && pendingMessage != null) {
            if (hasPendingCall && pendingMessage.getFileLength() >= 60) {
                //起messageID自定义
                ChatMessage message = new ChatMessage();
                StringBuilder builder = new StringBuilder();
                builder.append(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
                builder.append(String.valueOf(System.currentTimeMillis()));
                message.setMsgID(builder.toString());
                message.setCommType(8);
                AppLogs.log(5, "chatdebug", "error 3");
                message.setState(6);
                message.setFromUserid(targetUserId);
                message.setToUserid(userId);
                message.setMsgSendType("receiver");
                message.setAck(0);
                message.setBody("觉得对方不错，送个礼物则增加下亲密度吧~ <tag url=\"obdario://giftshop?userid="+ targetUserId +"\">送礼物</tag>");
                chatDao.save(message);
                this.chatAdapter.getMessages().add(message);
                if (this.chatAdapter != null) {
                    this.chatAdapter.notifyDataSetChanged();
                }
            }
        } else if (pendingMessage != null && pendingMessage.getFileLength() >= 60) {
            //起messageID自定义
            ChatMessage message = new ChatMessage();
            StringBuilder builder = new StringBuilder();
            builder.append(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
            builder.append(String.valueOf(System.currentTimeMillis()));
            message.setMsgID(builder.toString());
            message.setCommType(8);
            AppLogs.log(5, "chatdebug", "error 3");
            message.setState(6);
            message.setFromUserid(targetUserId);
            message.setToUserid(userId);
            message.setMsgSendType("receiver");
            message.setAck(0);
            message.setBody("觉得对方不错，送个礼物则增加下亲密度吧~ <tag url=\"obdario://giftshop?userid="+ targetUserId +"\">送礼物</tag>");
            chatDao.save(message);
            this.chatAdapter.getMessages().add(message);
            if (this.chatAdapter != null) {
                this.chatAdapter.notifyDataSetChanged();
            }
        }
        // Cleared only after the gift check, because that check reads its fileLength.
        this.pendingMessage = null;

        AppLogs.log(5, "chatdebug", "fromMatch:" + fromMatch);
        // PowerManager.WakeLock.release() throws if the lock is not held.
        if (wakeLock2.isHeld()) {
            wakeLock2.release();
        }
        // The id has to match the one the notification was posted with.
        NotifyUtil.cancelNotification(123456789);

        //重置开关切换背景的逻辑
        chatModeToggle.setChecked(false);
        muteToggle.setChecked(false);
        DorrerelInterface.setMicMute(false);

        if (!TextUtils.isEmpty(callId)) {
            ChatMessage message = this.chatAdapter.findMessage(callId);
            if (message != null) {
                message.setState(timeSecond);
            }
        }
    }

    /**
     * Does nothing without currentUser. When friendly_icon_show is "1", the title bar grows to 64
     * dp and shows the heart and both avatars in place of the nickname. Otherwise it is 50 dp with
     * the nickname.
     */
    private void initTitleLayout(boolean update) {
        Logger.debugWithTag("NewChatActivity", "initTitleLayout");
        if (currentUser == null)
            return;
        boolean hasQinmiduAuth = currentUser != null && "1".equals(currentUser.getFriendly_icon_show());
        if (hasQinmiduAuth) {
            if (!CollectionUtils.isEmpty(currentUser.getFriendly())) {
                // Double.parseDouble throws NumberFormatException on non-numeric text. When the
                // value is empty, friendlyScore keeps its previous value.
                friendlyScore = Double.parseDouble(currentUser.getFriendly());
            }
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) titleBarLayout.getLayoutParams();
            layoutParams.height = AppUtils.dpToPx(this, 64.0F);
            ((ChatPresenterImpl) presenter).updateAnimation(update, currentUser.getFriendly(), targetUserId, currentUser.getFriendly_url(), qinmiduConfigs);
            Logger.debugWithTag("NewChatActivity", "因为需要显示心图，所以要隐藏标题昵称");
            hintText.setVisibility(View.GONE);

            friendlyText.setVisibility(View.GONE);
            friendlyLayout.setVisibility(View.VISIBLE);
            if (!StringUtils.isNullString(currentUser.getFriendly_url())) {
                friendlyLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ApplicationBase.instance, QinmiduPopDetailActivity.class);
                        // Needed because the activity is started from the application context, not
                        // from an activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("url", currentUser.getFriendly_url());
                        ApplicationBase.instance.startActivity(intent);
                    }
                });
            }

            leftUserImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(NewChatActivity.this, UserInfoDetailActivity.class);
                    intent.putExtra("comefrom", "message");
                    intent.putExtra("userid", targetUserId);
                    startActivity(intent);
                }
            });

            rightUserImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(NewChatActivity.this, UserInfoDetailActivity.class);
                    intent.putExtra("comefrom", "message");
                    // The right image is the signed-in user, so it opens their own profile.
                    intent.putExtra("userid", ApplicationBase.getUserInfo().getUserid());
                    startActivity(intent);
                }
            });
            ImageLoader.getInstance().displayImage(currentUser.getAvatar(), leftUserImage, DisplayOptions.squareHeaderOptions);
            ImageLoader.getInstance().displayImage(ApplicationBase.getUserInfo().getAvatar(), rightUserImage, DisplayOptions.squareHeaderOptions);
            if (!StringUtils.isNullString(currentUser.getFriendly())) {
                friendValueView.setText(ResourceUtils.formatAppString(R.string.chating_friendly_text2, currentUser.getFriendly()));
                // Bounds are strict: a value above 100 and below 1000 gets friendly_color_100, and
                // a value above 1000 gets red. Exactly 100 or exactly 1000 falls through to white.
                if (Double.parseDouble(currentUser.getFriendly())>100 && Double.parseDouble(currentUser.getFriendly())<1000) {
                    friendValueView.setTextColor(getResources().getColor(R.color.friendly_color_100));
                    friendValueView.setText(friendValueView.getText().toString());
                }else if (Double.parseDouble(currentUser.getFriendly())>1000){
                    friendValueView.setTextColor(getResources().getColor(R.color.redTxt));
                    friendValueView.setText(friendValueView.getText().toString());
                }else{
                    friendValueView.setTextColor(getResources().getColor(R.color.white));
                }
            }
        } else {
            hintText.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) titleBarLayout.getLayoutParams();
            layoutParams.height = AppUtils.dpToPx(this, 50.0F);
            friendlyLayout.setVisibility(View.GONE);
            titleBarAnimation.getLayoutHeart().setVisibility(View.GONE);
        }
    }


    /**
     * Switches the bottom area from the call controls to the text panel. The delayed call on
     * inputEditText2 runs only when showKeyboard is true and the field already has text.
     */
    private void showKeyboard(boolean showKeyboard) {
        callTimeLayout.setVisibility(View.GONE);
        editTextPanel.setVisibility(View.VISIBLE);
        if (currentFragment != null && currentFragment instanceof FunctionPanelFragment) {
            ((FunctionPanelFragment)currentFragment).refreshAdapter();
        }
        bottomBox.setVisibility(View.GONE);
        if (callStatusText != null) {
            callStatusText.setVisibility(View.GONE);
        }
        if (showKeyboard) {
            if (inputEditText2.getText().length() > 0) {
                inputEditText2.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        com.google.android.gms.common.internal.c_2.b(NewChatActivity.this, inputEditText2);
                    }
                }, 200);
            }
        }
        setInputPanelVisible(true);
    }

    /**
     * Loads the cached blurred avatar whose path is stored under "bluedUserHead_<id>_<size>", for
     * example bluedUserHead_42_s. Returns null when no path is stored or decoding fails. The
     * result also replaces blurredAvatarBitmap.
     */
    public Bitmap loadCachedHeadBitmap(String targetUserId, String size) {
        String key = "bluedUserHead_" + targetUserId + "_" + size;
        String pathName = com.google.android.gms.common.internal.c_2.a(key, "");
        AppLogs.log(5, "chatdebug", "取出缓存模糊头像 key:bluedUserHead_" + targetUserId + "_" + size + " value:" + pathName);

        if (StringUtils.isNullString(pathName)) return null;
        Bitmap bitmap = null;
        BuglyLog.e("ImageUtils", "怀疑这里存在OOM ImageUtils createBitmap() pathName:" + pathName);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass reads only the dimensions, so inSampleSize can be chosen before pixels are
        // allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);
        // The larger side decides the factor. A side of 4800 or more gives 8, 2400 or more gives
        // 4, and 1200 or more gives 2. For example, 3000x2000 decodes at 4 to 750x500.
        if (options.outWidth >= 4800 || options.outHeight >= 4800) {
            options.inSampleSize = 8;
        } else if (options.outWidth >= 3600 || options.outHeight >= 3600) {
            options.inSampleSize = 4;
        } else if (options.outWidth >= 2400 || options.outHeight >= 2400) {
            options.inSampleSize = 4;
        } else if (options.outWidth >= 1200 || options.outHeight >= 1200) {
            options.inSampleSize = 2;
        } else {
            options.inSampleSize = 1;
        }
        options.inJustDecodeBounds = false;
        // An OutOfMemoryError is reported and yields null. Other exceptions also leave null.
        try {
            bitmap = BitmapFactory.decodeFile(pathName, options);
        } catch (OutOfMemoryError e) {
            CollectionUtils.reportError(new OutOfMemoryError("内存溢出，ImageUtils createBitmap() :" + pathName));
            bitmap = null;
            e.printStackTrace();
        } catch (Exception e) {

        }
        // Stores the new bitmap even when it is null.
        if (blurredAvatarBitmap == null) {
            blurredAvatarBitmap = bitmap;
        }else{
            // 释放上一张缓存的头像图，避免内存占用
            if (!blurredAvatarBitmap.isRecycled()) {
                Logger.debugWithTag("NewChatActivity", "last.isRecycled()" + blurredAvatarBitmap.isRecycled());
                // The image view is cleared right after recycling, because drawing a recycled
                // Bitmap throws.
                blurredAvatarBitmap.recycle();
                blurredAvatarBitmap = null;
                if (avatarImageView != null) {
                    avatarImageView.setImageDrawable(null);
                    avatarImageView.setImageBitmap(null);
                }
            } else {
                Logger.debugWithTag("NewChatActivity", "不需要释放");
            }
            blurredAvatarBitmap = bitmap;
        }
        return bitmap;
    }

    /**
     * Appends to the adapter's list, refreshes the list and hides the input panel.
     */
    public void addMessage(ChatMessage message) {
        chatAdapter.getMessages().add(message);
        if (chatAdapter != null) {
            chatAdapter.notifyDataSetChanged();
        }
        setInputPanelVisible(false);
    }


}
