package com.obdario.chat.activity;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;
import android.os.Vibrator;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.rensavio.android.data.db.dao.AppCacheDao;
import com.rensavio.android.data.entity.UserCacheExtEntity;
import com.rensavio.android.sdk.log.Logger;
import com.rensavio.android.sdk.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.config.UserConfig;
import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg;
import com.rensavio.obdario.commonlibrary.util.OnKeyboardChangeListener;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;
import com.rensavio.obdario.module.match.bean.MatchQuickMessageBean;
import com.rensavio.obdario.module.match.ui.VideoTalkView;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.google.gson.Gson;
import com.obdario.broadcast.IntentActions;
import com.obdario.helper.AppHelper;
import com.obdario.http.ApiClient;
import com.obdario.contact.cache.UserSetDao;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.activity.fragment.SmallVideoRecorderFragment;
import com.obdario.chat.adapter.NewChatListAdapter;
import com.obdario.chat.dao.ChatExtraDao;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.entity.MessageExt;
import com.obdario.chat.entity.QinmiduViewConfig;
import com.obdario.chat.entity.RedPacket;
import com.obdario.chat.utils.RetractManager;
import com.obdario.chat.view.BigExpressPopup;
import com.obdario.chat.view.VideoChatGiftAnimView;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.common.event2.RxEventBus;
import com.obdario.common.interfaces.MapCallback;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.FileDownloader;
import com.obdario.common.util.NotifyUtil;
import com.obdario.common.util.ResourceUtils;
import com.obdario.common.util.SoundPlayer;
import com.obdario.common.util.StorageUtils2;
import com.obdario.common.util.StringUtils;
import com.obdario.common.util.callback.ResultCallback;
import com.obdario.common.view.customView.XListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.message.codec.ChatMessageJson;
import com.obdario.chat.presenter.ChatView;
import com.obdario.live.entity.LiveGift;
import com.obdario.model.entity.UserSet;
import com.obdario.model.service.IICallService;
import com.obdario.more.view.PhotosActivity;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.callback.DataCallback;
import com.obdario.ranking.views.activitys.PlayVideoActiviy;
import com.obdario.user.model.UserInfo;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorrerel.contants.Constants;
import com.dorrerel.tools.SharePreferenceHelp;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;
import shared.android.data.util.CollectionUtils;
import app.audio.SoundManager;
import shared.outline.code.util.OutlineUtils;

/**
 * 聊天 activity
 */
@BindEventMsg
@Route(path = "/app/NewChatActivity")
public class NewChatActivity extends NewChatBaseActivity implements View.OnClickListener, DataCallback, AsyncTaskCallback, MapCallback, AbsListView.OnScrollListener, FunctionPanelFragment.OnFunctionItemClickListener, ExpressPanelFragment.OnExpressItemClickListener,
        BigExpressPopup.ExpressionPickListener, SmallVideoRecorderFragment.OnVideoRecordedListener, AndroidFragmentApplication.Callbacks, VideoTalkView.OnVideoTalkClickListener, ChatView, EmojiFragment.ExpressionListener, EmojiFragment.TabChangeListener,
        OnKeyboardChangeListener, EmojiFragment.EmojiListener {

    /**
     * This is static and shared across instances. onChatMessage uses it to decide which incoming
     * messages belong to this screen.
     */
    public static String chatUserId = "";

    public static int chatMessageCount;

    public static boolean flowerAnimating;

    public static int listOffsetY;

    public static String lastFlowerCallMsgId = "";

    /**
     * The monitor for handleFlowerMessage. It guards lastFlowerCallMsgId.
     */
    public static Object flowerLock = new Object();

    public ChatMessageDao chatDao;

    private RecentMessageDao recentMessageDao;

    XListView messageList;

    public NewChatListAdapter chatAdapter;

    private ChatExtraDao chatExtraDao;

    private RelativeLayout friendlyLayout;

    private TextView friendlyText;

    TextView hintText;

    ImageButton toolButton;

    private long timeMillis;

    private PowerManager powerManager;

    EditText inputEdit;

    private TextView statusText;

    private VideoChatGiftAnimView giftAnimView2;

    private TextView friendlyAddText;

    private SoundManager soundManager = new SoundManager();

    private boolean isResumed = false;

    private String distanceText = "0km";

    UserInfo currentUser = null;

    private Vibrator vibrator     = null;


    private List<QinmiduViewConfig> qinmiduConfigs;


    /**
     * This is static, so it outlives a single chat screen. It is set only by showQuickMessages.
     */
    private static List<MatchQuickMessageBean> quickMessageList;


    boolean isFirstRecord;


    private DisplayImageOptions imageOptions;


    private float maxXingguang;


    private List<RedPacket> redPacketList;

    private RetractManager        chatInputHelper;


    private String pendingUserId;

    public static String currentChatNick = "";

    /**
     * 倒计时线程：每秒广播一次，结束后更新消息状态并通知
     */
    public class CountdownThread extends Thread {
        private String msgId = "";
        public int countdown = 10;

        public CountdownThread(String msgId) {
            this.msgId = msgId;
        }

        @Override
        public void run() {
            // An interrupt only ends the ticking early. The message is still set to state 6, the
            // finish broadcast still goes out, and the thread still removes itself from
            // countdownThreads.
            try {
                // With the default countdown of 10, this sends ten tick broadcasts, one per
                // second.
                while (countdown > 0) {
                    Thread.sleep(1000L);
                    countdown--;
                    ApplicationBase.instance.sendBroadcast(new Intent(IntentActions.countdownTick));
                }
            } catch (InterruptedException e) {
            }
            OutlineUtils.openChatDao(ApplicationBase.instance, "userid").updateState(msgId, 6);
            Intent intent = new Intent(IntentActions.countdownFinish);
            intent.putExtra("msgId", msgId);
            ApplicationBase.instance.sendBroadcast(intent);
            NewChatActivity.countdownThreads.remove(msgId);
        }
    }


    public void showFriendlyChange(final float friendly) {
        if (StringUtils.isNullString(currentUser.getFriendly_ext())) {
            friendlyText.setVisibility(View.GONE);
        } else {


            friendlyText.setVisibility(View.VISIBLE);
            // The ".0" pattern keeps one decimal and needs no integer digit. 12.34 shows as
            // "+12.3", and 0.5 shows as "+.5".
            String friendlyFormat = new DecimalFormat(".0").format(friendly);
            friendlyAddText.setText("+" + friendlyFormat);
            friendlyAddText.setVisibility(View.VISIBLE);
            // Colour bands: friendly strictly between 100 and 1000 uses friendly_color_100, and
            // above 1000 uses redTxt. Anything else, including exactly 100 or 1000, uses white.
            if (currentUser != null && !StringUtils.isNullString(currentUser.getFriendly()) && Double.parseDouble(currentUser.getFriendly()) > 100 &&
                    Double.parseDouble(currentUser.getFriendly()) < 1000) {
                friendlyAddText.setTextColor(getResources().getColor(R.color.friendly_color_100));
            } else if (currentUser != null && !StringUtils.isNullString(currentUser.getFriendly()) && Double.parseDouble(currentUser.getFriendly()) > 1000) {
                friendlyAddText.setTextColor(getResources().getColor(R.color.redTxt));
            } else {
                friendlyAddText.setTextColor(getResources().getColor(R.color.white));
            }
            Animation am = AnimationUtils.loadAnimation(this, R.anim.my_scale_action);
            am.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    friendlyAddText.setVisibility(View.GONE);
                    float temp = StringUtils.parseFloatOrZero(currentUser.getFriendly()) + friendly;
                    // Mode 4 is ROUND_HALF_UP at one decimal place. For example, a friendly value
                    // of 12.25 plus a gain of 1.5 gives 13.75, which is stored and shown as 13.8.
                    float afterfriendly = new BigDecimal(temp).setScale(1, 4).floatValue();
                    currentUser.setFriendly(String.valueOf(afterfriendly));
                    String friendly_ext = StringUtils.isNullString(currentUser.getFriendly_ext()) ? "" : currentUser.getFriendly_ext();
                    friendlyText.setVisibility(View.VISIBLE);
                    if (StringUtils.isNullString(friendly_ext)) {
                        friendlyText.setText(ResourceUtils.formatAppString(R.string.chating_friendly_text2, String.valueOf(afterfriendly)));
                    } else {
                        friendlyText.setText(OutlineUtils.newBuilderOne(friendly_ext).append(ResourceUtils.formatAppString(R.string.chating_friendly_text, String.valueOf(afterfriendly))).toString());
                    }
                    if (!StringUtils.isNullString(currentUser.getFriendly()) && Double.parseDouble(currentUser.getFriendly()) > 100 &&
                            Double.parseDouble(currentUser.getFriendly()) < 1000) {
                        SpannableStringBuilder style = new SpannableStringBuilder(friendlyText.getText().toString());
                        // The colour span starts at index 4, so the first four characters keep the
                        // default colour. The text must be at least four characters long, or
                        // setSpan throws.
                        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.friendly_color_100)), 4, friendlyText.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        friendlyText.setText(style);
                    } else if (!StringUtils.isNullString(currentUser.getFriendly()) && Double.parseDouble(currentUser.getFriendly()) > 1000) {
                        SpannableStringBuilder style = new SpannableStringBuilder(friendlyText.getText().toString());
                        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.redTxt)), 4, friendlyText.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        friendlyText.setText(style);
                    } else {
                        // Below the bands the whole view's text colour is set rather than a span,
                        // so the prefix is recoloured too.
                        friendlyText.setTextColor(getResources().getColor(R.color.white));
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            friendlyAddText.startAnimation(am);

        }
    }

    @Override
    public void onChatMessage(final ChatMessage message) {
        if (message == null) {
            return;
        }
        // Only messages from the user this screen is chatting with are handled. Everything else is
        // dropped here.
        if (!chatUserId.equals(message.getFromUserid())) {
            // 不是当前聊天用户的消息
            return;
        }
        Logger.debugWithTag("NewChatActivity", OutlineUtils.newBuilderOne("收到消息：").append(message.toString()).toString());
        // Type 20 messages go entirely to handleAccostMessage. They get no sound, no read receipt
        // and no list entry.
        if (message.getCommType() == 20) {
            handleAccostMessage(message);
            return;
        }

        hideSearchResult();

        hintText.clearAnimation();
        hintText.setVisibility(View.GONE);
        boolean screenOn = powerManager.isScreenOn();
        UserSet userSet = UserSetDao.findUserSet(UserConfig.getInstance().getUserId());
        if (userSet == null) {
            userSet = new UserSet();
        }
        // Sound and vibration need three things: the screen is on, foregroundState is non-zero,
        // and receiving messages is enabled in the user's settings. A missing settings row falls
        // back to a new UserSet.
        if (screenOn && (IICallService.foregroundState != 0) && userSet.m_receive_message != 0) {
            if (userSet.m_system_sound == 0 && StringUtils.emptyIfNull(chatUserId).equals(message.getFromUserid())
                    && !Constants.m_pjSipHelper.isEngagedInCall()) {
                // On Android O and later with a standard ROM, the new_message sound always plays.
                // Otherwise the configured front_chat type picks the sound: "1", "2" or "3" select
                // one, and anything else plays resource 0.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O  && NotifyUtil.isStandardRom()) {
                    SoundPlayer.playAudio(this, R.raw.new_message, false);
                } else {
                    if(ApplicationBase.getAfterBean().getMessage_conf() != null) {
                        String type = CommonUtils.resolveRingNotify(ApplicationBase.getAfterBean().getMessage_conf().getFront_chat());
                        if ("1".equals(type)) {
                            SoundPlayer.playAudio(this, R.raw.new_message, false);
                        } else if ("2".equals(type)) {
                            SoundPlayer.playAudio(this, R.raw.msg_recv, false);
                        } else if ("3".equals(type)) {
                            SoundPlayer.playAudio(this, R.raw.message_outside, false);
                        } else {
                            SoundPlayer.playAudio(this, 0, false);
                        }
                    }else{
                        SoundPlayer.playAudio(this, 0, false);
                    }
                }
            }
            if (userSet.m_shake == 1) {
                // The vibrator service is looked up lazily on the first message that needs it,
                // then reused.
                if (vibrator == null) {
                    vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                }
                if (vibrator != null && SharePreferenceHelp.getInstance(ApplicationBase.instance)
                        .getBooleanValue("set2VibratorMode",true)) {
                    // The pattern means no delay, then vibrate for 250 ms. Repeat index -1 means
                    // it plays once.
                    vibrator.vibrate(new long[]{0, 250}, -1);
                }
            }
        }

        getRecentMessageDao().deleteByUserIdAndType(NewChatActivity.chatUserId, 0);

        if (NewChatActivity.this.distanceText == null) {
            NewChatActivity.this.distanceText = "0.0";
        }
        // The room key is the distance text with "<", ">" and "km" removed. For example, "<1.5km"
        // becomes "1.5", and a null distance becomes "0.0".
        getRecentMessageDao().deleteByUserIdAndRoom(NewChatActivity.chatUserId, NewChatActivity.this.distanceText
                .replace(">", "").replace("<", "").replaceAll("km", ""));

        //刷新未读消息数目
        sendBroadcast(new Intent(IntentActions.msgRefreshChatMessageCount));

        // A gift message (type 6) animates only once: only while it is still "unplay" and this
        // activity is at the top of the running task. It is marked "played" in memory and in the
        // database before anything is shown.
        if (message.getCommType() == 6 &&"unplay".equals(message.getLocalFileName())
                && ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).getRunningTasks(1).get(0)
                .topActivity.getClassName().contains("NewChatActivity")) {
            message.setLocalFileName("played");
            chatDao.updateLocalFile(message.getMsgID(), "played");
            Gift gift = com.google.android.gms.common.internal.c_2.p(message.getBody());
            if(!StringUtils.isNullString(gift.getAnim_type()) && !"0".equals(gift.getAnim_type())){
                showLiveGiftAnim(message,gift);
            }else{
                // The friendliness gain is the gift's friendly value times the gift count held in
                // fileLength. For example, "2.5" times 4 is 10.0. A non-numeric value parses as 0,
                // and then nothing is shown.
                float v = StringUtils.parseFloatOrZero(gift.getFriendly()) * message.getFileLength();
                if (v > 0.0f) {
                    if (this.isResumed) {
                        if (friendlyLayout.getVisibility() == View.VISIBLE) {
                            showFriendlyChangeHidden(v);
                        } else {
                            showFriendlyChange(v);
                        }

                        maxXingguang = 0;
                    } else {
                        // While the activity is not resumed, gains add up in maxXingguang instead
                        // of being animated. The total is cleared to 0 once a gain is shown.
                        maxXingguang += v;
                    }
                }

                AppHelper.sendGiftBroadcast(gift.getImage(), message.getFileLength() + "", 2);
            }
        }

        // A voice message (type 2) moves through these states: 11 before the download, 4 on each
        // progress report, and 5 with the local path on success. A failed download leaves it at 4
        // or 11.
        if (message.getCommType() == 2) {
            String url = ApiClient.parseMediaUrl(message.getBody());
            message.setState(11);
            getChatMessageDao().updateState(message.getMsgID(), 11);
            FileDownloader task = new FileDownloader(url, new ResultCallback() {
                @Override
                public void onProgress(int progress) {
                    message.setState(4);
                    getChatMessageDao().updateState(message.getMsgID(), 4);
                    refreshAdapter(chatAdapter);
                }

                @Override
                public void onSuccess(String path) {
                    message.setState(5);
                    message.setLocalFileName(path);
                    getChatMessageDao().updateStateAndLocalFile(message.getMsgID(), 5, path);
                    refreshAdapter(chatAdapter);
                }

                @Override
                public void onFailure(int code) {
                }
            }, true);
            if (message.getCommType() == 2) {
                // The local file is named after the message ID, inside the audio directory, with
                // an ".amr" suffix.
                task.setPath(OutlineUtils.appendMessageId(new StringBuilder(), StorageUtils2.audioDir, "/", message, ".amr"));
            }
            if (message.getCommType() == 10) {
                task.setPath(OutlineUtils.appendMessageId(new StringBuilder(), StorageUtils2.audioDir, "/", message, ".mp4"));
            }
            task.start();
        } else if (message.getFromUserid().equals(chatUserId) && message.getCommType() != 9 && message.getCommType() != 10) {
            String jsonString = ChatMessageJson.buildReadReceipt(message, this.frameV);
            if (message.getCommType() != 8 && message.getCommType() != 19) {
                ChatMessageJson.sendMessage("ReadMsg", jsonString, NewChatActivity.chatUserId);
            }
            AppLogs.log(5, "dev","error 6");
            message.setState(6);
            getChatMessageDao().updateState(message.getMsgID(), 6);
        }

        boolean found = false;

        // A message whose ID is already in the list replaces that entry at the same position.
        // Otherwise it is appended. Entries with an empty ID never match, so they are always
        // appended.
        if (chatAdapter.getMessages() != null && chatAdapter.getMessages().size() > 0) {
            for (int i = 0; i < chatAdapter.getMessages().size(); i++) {
                ChatMessage temp = (ChatMessage) chatAdapter.getMessages().get(i);
                if (!TextUtils.isEmpty(temp.getMsgID()) && temp.getMsgID().equals(message.getMsgID())) {//修改消息
                    found = true;
                    chatAdapter.getMessages().remove(i);
                    chatAdapter.getMessages().add(i, message);

                    // 通知正在查看该消息的页面
                    int retractFlag = CommonUtils.getRetractFlag(message);
                    if (retractFlag != 0 && !TextUtils.isEmpty(chatInputHelper.getCurrentChatId())
                            && message.getMsgID().equals(chatInputHelper.getCurrentUserId())) {
                        if (PhotosActivity.class.getName().equals(chatInputHelper.getCurrentChatId())) {
                            OutlineUtils.postEvent(1, null, RxEventBus.getInstance(), PhotosActivity.class.getName());
                        } else if (PlayVideoActiviy.class.getName().equals(chatInputHelper.getCurrentChatId())) {
                            OutlineUtils.postEvent(1, null, RxEventBus.getInstance(), PlayVideoActiviy.class.getName());
                        } else if (NewChatActivity.class.getName().equals(chatInputHelper.getCurrentChatId())) {
                            OutlineUtils.postEvent(3, null, RxEventBus.getInstance(), NewChatActivity.class.getName());
                        }
                    }
                    break;
                }
            }
        }
        if (!found) {
            chatAdapter.getMessages().add(message);
        }
        if (chatAdapter != null) {
            chatAdapter.notifyDataSetChanged();
        }
        if (message.getCommType() == 5) {
            // Flower messages (type 5) scroll with true. The orbit layout and flower animation run
            // 100 ms later.
            setListScrollToBottom(true);
            messageList.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // This reads the last adapter item. That is safe only because the incoming
                    // message was appended or replaced above, so the list holds at least one
                    // entry.
                    if(((ChatMessage) chatAdapter.getMessages().get(chatAdapter.getMessages().size() - 1)).isShowDate()){
                        // The orbit buttons are centred at half the message count, so 7 gives 3.5.
                        // When the last item shows a date header, half of 15dp is added to the
                        // list offset.
                        layoutOrbitButtons(chatMessageCount / 2f, Float.valueOf(AppUtils.dpToPx(NewChatActivity.this, 15f)/2 + (listOffsetY)));
                    }else{
                        layoutOrbitButtons(chatMessageCount / 2f, Float.valueOf(listOffsetY));
                    }
                    currentChatNick = message.getMsgID();
                    flowerAnimating = true;
                    refreshAdapter(chatAdapter);
                }
            }, 100);
        } else {
            setListScrollToBottom(false);
        }
        if (message.getCommType() == 9) {
            ImageLoader.getInstance().loadImage(ApiClient.parseMediaUrl(message.getBody()), imageOptions, null);
        }

        if (message.getCommType() == 17) {
            RedPacket redPacket = new Gson().fromJson(message.getBody(), RedPacket.class);
            redPacket.setMsgId(message.getMsgID());
            redPacketList.add(redPacket);
            Fragment fragment = fragmentManager.findFragmentByTag("LiveShowRedPacketFragment");
            // Red packets queue in redPacketList. Only the head is shown, and only when no red
            // packet fragment is currently added. Later packets wait in the list.
            if (fragment == null || !fragment.isAdded()) {
                showRedPacketFragment(redPacketList.get(0));
            }
        }
    }

    BigExpressPopup bottomPanelView;

    private void handleFlowerMessage(Map map) {
        // flowerLock guards lastFlowerCallMsgId, so two flower results for one call cannot both
        // pass the duplicate check.
        synchronized (flowerLock) {
            String callId = (String) map.get("sendFlowerCallMsgId");
            // Only the most recent call ID is remembered. A repeat of the same ID is dropped, but
            // an older ID arriving after a different one is handled again.
            if (lastFlowerCallMsgId.equals(callId)) {
                return;
            }
            lastFlowerCallMsgId = callId;
            // The map must hold an Integer under "flowerNumber". A missing value fails on
            // unboxing.
            int num = (Integer) map.get("flowerNumber");
            playFlowerAnimation(39);
            chatAdapter.findMessage(callId).setFlowerNumber(num);
            chatDao.updateFlowerNumber(callId, num);
            if (chatAdapter != null) {
                chatAdapter.notifyDataSetChanged();
            }
            // The flower count is sent on as a type 5 message whose body is the number as text.
            sendChatMessage(num + "", 5, "", 0, null, null);
        }
    }

    @Override
    public void onExpressionPicked(ExpressionImageInfo express) {
        if (express == null) {
            return;
        }
        // The face is wrapped into its text form and sent as a type 0 message.
        sendChatMessage(FaceUtil.wrapFaceName(express.faceId), 0, "", 0, null, null);
        if (bottomPanelView != null) {
            bottomPanelView.hide();
        }
    }

    @Override
    public void showQuickMessages(final List<MatchQuickMessageBean> messages) {
        if (CollectionUtils.isEmpty(messages)) {
            return;
        }
        // quickMessageList is static, so it is shared by all instances. An empty or null list is
        // ignored and the previous one is kept.
        quickMessageList = messages;
        applyQuickMessages(messages);
    }

    @Override
    public void onExpressionSelected(int selector, ExpressionImageInfo info) {
        if (1 == selector) {
            // The face ID "-1" is the manage entry. It opens the expression manager instead of
            // sending anything.
            if ("-1".equals(info.faceId)) {
                ARouter.getInstance().build("/app/ExpressManagerActivity").navigation();
            } else {
                sendExpressionImage(info.faceId, info.faceUrl, info.fileMd5);
            }
        }
    }

    private void sendExpressionImage(String id, String url, String fileMd5) {
        MessageExt msgExt = new MessageExt();
        // Sent as a type 1 message whose body is the image URL. The extension marks it as image
        // type 2 with the WebP URL, name, ID and MD5.
        msgExt.setImage_type(2);
        msgExt.setWebp(url);
        msgExt.setWebp_name(getResources().getString(R.string.common_expression_name));
        msgExt.setImage_id(id);
        msgExt.setImage_md5(fileMd5);
        sendChatMessage(url, 1, "", 0, null, msgExt);
    }

    @Override
    public void showNotice(String notice) {
        hideGiftAnim();
        AppCacheDao dao = AppCacheDao.getInstance();
        UserCacheExtEntity entity = dao.getUserCacheExt(chatUserId);
        if(entity != null) {
            // Resets this user's cached ChatKitCtime to 0 before the notice is shown.
            entity.setChatKitCtime(0l);
            dao.saveUserCacheExt(chatUserId, entity);
        }
        ToastUtils.showBottom(notice);
    }

    private void showLiveGiftAnim(ChatMessage message,Gift gift){
        try {
            // The body must be JSON. A missing avatar defaults to "" and a missing giftNum to "1".
            // A parse failure skips the animation without notice.
            JSONObject jsonObject = new JSONObject(message.getBody());
            String avatar = "";
            if(jsonObject.has("avatar"))
                avatar = jsonObject.getString("avatar");
            LiveGift giftInfo = new LiveGift();
            giftInfo.setId(gift.getId());
            giftInfo.setPrice(gift.getPrice());
            giftInfo.setGiftSenderAvatar(avatar);
            giftInfo.setImage(gift.getImage());
            giftInfo.setGiftSender(StringUtils.isNullString(message.getShowName()) ? "" : message.getShowName());
            giftInfo.setGiftCount(String.valueOf(message.getFileLength()));
            giftInfo.setGiftSenderId(message.getFromUserid());
            giftInfo.setName(gift.getName());
            giftInfo.setMulti(gift.getMulti());
            giftInfo.setAnim_type(gift.getAnim_type());
            giftInfo.setGiftReceiverId(message.getToUserid());
            giftInfo.setGiftReceiverAvatar(ApplicationBase.getUserInfo().getAvatar());
            giftInfo.setGiftReceiver(ApplicationBase.getUserInfo().getNickname());
            String giftnum = "1";
            if(jsonObject.has("giftNum"))
                giftnum = jsonObject.getString("giftNum");
            // Only gifts with a non-empty animation type other than "0" are queued and played.
            if(!StringUtils.isNullString(giftInfo.getAnim_type()) && !"0".equals(giftInfo.getAnim_type())) {
                giftInfo.setGiftNum(giftnum);
                giftAnimView2.animGiftQueue.add(giftInfo);
                giftAnimView2.playNextGift();
            }
        } catch (JSONException e) {
        }
    }


}
