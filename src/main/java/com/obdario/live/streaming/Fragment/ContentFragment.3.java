package com.obdario.live.streaming.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.rensavio.android.sdk.log.Logger;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.google.android.gms.common.internal.c_2;
import com.luck.picture.lib.permissions.RxPermissions;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.common.globalscreenshot.FloatWindowsService;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.StringUtils;
import com.obdario.common.util.TickCountDownTimer;
import com.obdario.common.view.CircleTextProgressbar;
import com.obdario.common.view.MaskImageView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.EventTracker;
import com.obdario.control.util.ToastUtil;
import com.obdario.find.entity.AdLiveEntity;
import com.obdario.live.Fragment.GiftFragment;
import com.obdario.live.Fragment.LiveScreenShareFragment;
import com.obdario.live.activity.LiveShareActivity;
import com.obdario.live.entity.GetRedPacketBean;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.live.entity.LiveUsersEntity;
import com.obdario.live.player.activity.PlaybackActivity;
import com.obdario.live.streaming.activity.CapStreamingActivity;
import com.obdario.live.streaming.activity.CapStreamingPKActivity;
import com.obdario.live.streaming.view.PkView;
import com.obdario.live.streaming.view.RecordView;
import com.obdario.live.streaming.view.RedShowCountDownView;
import com.obdario.live.streaming.view.recorder.AudioConfig;
import com.obdario.live.streaming.view.recorder.ScreenRecorder;
import com.obdario.live.streaming.view.recorder.VideoConfig;
import com.obdario.live.utils.ImageAnimUtils;
import com.obdario.live.view.CustomRelativeLayout;
import com.obdario.live.view.GiftFrameLayout;
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.obdario.more.view.RechargeCoinsActivity;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.callback.DataCallback;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.dorrerel.interfaces.RecevierMessageInterface;
import com.dorrerel.tools.Base64;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentFragment extends BaseContentFragment implements View.OnClickListener, DataCallback, TickCountDownTimer.TickListener, AsyncTaskCallback, RedShowCountDownView.CountDownListener {
    private FrameLayout bottomLayer;

    MaskImageView avatarImage;

    RelativeLayout bottomLayout6;

    private LinearLayout bottomLayout2;

    public LiveRoomInfo liveRoomInfo;
    private LiveUsersEntity liveUsersEntity;

    private RelativeLayout topLayout;

    private DisplayImageOptions imageOptions = null;
    private DisplayImageOptions imageOptions2 = null;

    private int giftType;

    private FragmentManager fragmentManager;

    public RecordView recordView;

    private ImageView closeImage;

    private TextView shareTipText;

    private TextView countText2;

    private TextView userNumText;
    protected String fromUserId = "";

    private RxPermissions rxPermissions;

    private TimerTask timerTask;

    private FrameLayout bottomLayout;

    GiftFrameLayout giftFrameLayout;

    GiftFrameLayout giftFrame2;

    private FrameLayout redPacketRecordLayout, screenShowLayout;
    private TextView giftCountText;

    private CircleTextProgressbar countdownProgress;

    private Button sendButton2;
    // 接收直播间ID
    String anchorId2 = "";

    public String giftMultiple = "1";

    public int totalMultiGiftNum = 0;

    private TextView countTextView;

    private Gift selectedGift = null;


    private PkView pkView;

    private FrameLayout giftContainerLayout;

    boolean isLiving = false;

    private int connectCount = 0;

    private int goldBalance = 0;

    private boolean isGiftLongPressing = false;
    private boolean hasStartedSending = false;

    CustomRelativeLayout customLayout;

    private int pkStatus = 0;

    private String audienceCount = "0";

    private String anchorUserNumText = "";

    private String linkRequestText = "0人申请连麦";

    private int linkRequestNum = 0;

    private Float scaleStart = 0f, scaleEnd = 0f;

    public boolean isAnchorMode;

    private int lastSeatIndex;

    private RedShowCountDownView redShowCountDownView;

    private FrameLayout giftLayer, lightLayer, guardLayer, enterLayer;

    private ImageView avatarImage3;

    private TextView followButtonText;

    private List<String> blockedUserIds = new ArrayList<>();

    public static int queueSize = 0;

    public static int redPacketState = 0;

    private Map<String, List<LiveGift>> giftsByType = new HashMap<>();

    public void showGiftPanel() {

        c_2.b(fragmentManager, this);
        EventCallback eventCallback = null;
        // Each host activity supplies its own callback. Any other host passes null.
        if (getActivity() instanceof CapStreamingActivity) {
            eventCallback = ((CapStreamingActivity) getActivity()).cameraController;
        } else if (getActivity() instanceof CapStreamingPKActivity) {
            eventCallback = ((CapStreamingPKActivity) getActivity()).beautyHelper;
        }
        c_2.a(fragmentManager, this, com.ms.rensavio.R.id.fl_live_gift_container, eventCallback);
        giftContainerLayout.setVisibility(View.VISIBLE);

        // queueSize is static and shared by every instance. It goes up here and down in
        // closeGiftPanel, closeRedPacketRecord and closeScreenShow.
        queueSize++;
    }


    public void showEndPkDialog() {

        LiveTipsFragmentDialog textDialogFragment = new LiveTipsFragmentDialog();
        textDialogFragment.setTitle("温馨提示");
        textDialogFragment.setContent("亲，你确定要结束连麦？");
        textDialogFragment.setCancelText("取消");
        textDialogFragment.setConfirmText("确定");
        textDialogFragment.setListener(new LiveTipsFragmentDialog.TipsListener() {
            @Override
            public void onConfirm(String string) {
                if (getActivity() instanceof CapStreamingPKActivity) {
                    ((CapStreamingPKActivity) getActivity()).leaveLive();
                    ((CapStreamingPKActivity) getActivity()).setPkMicMode(false);
                    ((CapStreamingPKActivity) getActivity()).jumpToStreaming(false);
                    ((CapStreamingPKActivity) getActivity()).jumpToPlayback();

                }
                // Non-PK hosts finish straight away. The PK host first runs its four teardown
                // calls in this order.
                getActivity().finish();
            }

            @Override
            public void cancel() {


            }
        });
        textDialogFragment.show(getActivity().getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
    }

    @Override
    public void doAfterAscTask(BaseBean obj) {

        if (obj instanceof GetRedPacketBean) {

            // Only a response with errno 0 changes the layout. Failures leave the current state as
            // it is.
            if (obj.getErrno() == 0) {
                GetRedPacketBean getRedPacketBean = (GetRedPacketBean) obj;
                // "left_3" shows the countdown in enterLayer and hides guardLayer, and "right_5"
                // does the opposite. Any other position clears both layers, which also drops the
                // countdown view.
                if ("left_3".equals(getRedPacketBean.getData().getPosition())) {


                    // A view can have only one parent, so it is detached before addView. Otherwise
                    // addView throws IllegalStateException when the packet moves between layers.
                    if (redShowCountDownView.getParent() != null) {
                        ((ViewGroup) redShowCountDownView.getParent()).removeView(redShowCountDownView);
                    }
                    enterLayer.addView(redShowCountDownView);
                    enterLayer.setVisibility(View.VISIBLE);
                    guardLayer.setVisibility(View.GONE);
                    redShowCountDownView.setData(getRedPacketBean);


                } else if ("right_5".equals(getRedPacketBean.getData().getPosition())) {


                    if (redShowCountDownView.getParent() != null) {
                        ((ViewGroup) redShowCountDownView.getParent()).removeView(redShowCountDownView);
                    }
                    guardLayer.addView(redShowCountDownView);
                    guardLayer.setVisibility(View.VISIBLE);
                    enterLayer.setVisibility(View.GONE);

                    redShowCountDownView.setData(getRedPacketBean);

                } else {

                    enterLayer.removeAllViews();
                    guardLayer.removeAllViews();

                }

            }

        }
    }

    private int countDownSeconds = 0;

    List<LiveGift> giftQueue = new ArrayList<>();
    List<ChatMessage> chatMessages = new ArrayList<>();
    List<ChatMessage> bottomDanmakuQueue = new ArrayList<>();
    List<ChatRoomMember> mMemberQueue = new ArrayList<>();
    List<LiveGift> giftQueue2 = new ArrayList<>();

    boolean hasGiftLayout = false;

    public RecevierMessageInterface messageReceiver = new RecevierMessageInterface() {

        @Override
        public void getMessgeContact(final String from, String to, String body, int code, int type, String extra) {
            String content = Base64.decodeStr(body, 2);
            // A decoded body of "error" is ignored without logging.
            if ("error".equals(content)) {
                return;
            }
            try {
                if (!StringUtils.isNullString(content)) {
                    AppLogs.log(5, "lihua", "发出消息的返回码:" + code);
                    AppLogs.log(5, "lihua", "发出消息的回调信息:" + content);
                    JSONObject jsonObject = new JSONObject(content);
                    String cmd = jsonObject.getString("cmd");
                    if ("ClientMsg".equals(cmd)) {
                        // The value is not used, but getString throws when MsgID is missing, so
                        // such messages end in the catch below.
                        jsonObject.getString("MsgID");

                        String msgType = jsonObject.getString("MsgType");
                        if ("gift".equals(msgType)) {
                            // 礼物数据接口
                            if (jsonObject.has("Message")) {
                                String giftJsonStr = jsonObject.getString("Message");

                                final JSONObject message = new JSONObject(giftJsonStr);

                                if (message.has("gift")) {
                                    final Gift gift = c_2.p(message.getJSONObject("gift").toString());
                                    if (!StringUtils.isNullString(gift.getPrice()) && getActivity() != null) {
                                        // The counter update and updateStarLight run on the UI
                                        // thread. Messages with an empty price, or arriving after
                                        // the fragment is detached, are dropped.
                                        getActivity().runOnUiThread(new Runnable() {

                                            @Override
                                            public void run() {
                                                String forUserId = "";
                                                String giftNum = "1";

                                                try {
                                                    // Only the first id in the Forward array is treated
                                                    // as the recipient. An empty array leaves forUserId
                                                    // empty, so nothing is added.
                                                    if (message.has("Forward")) {
                                                        JSONArray jsonArray = message.getJSONArray("Forward");
                                                        String forwardJson = jsonArray.toString();
                                                        JSONArray jsonArray2 = new JSONArray(forwardJson);
                                                        if (jsonArray2.length() > 0) {
                                                            forUserId = jsonArray2.getString(0);
                                                        }
                                                    }

                                                    if (message.has("giftNum")) {
                                                        giftNum = message.getString("giftNum");
                                                    }


                                                } catch (JSONException e) {
                                                    // A JSON error keeps whatever forUserId was already
                                                    // read and falls back to a count of 1.
                                                    giftNum = "1";
                                                }

                                                if (!StringUtils.isNullString(forUserId)) {
                                                    if (forUserId.equals(anchorId2)) {// 礼物赠送给主播
                                                        int giftPrice = StringUtils.parseIntOrZero(gift.getPrice());
                                                        // An empty giftNum counts as 1. Any other value must
                                                        // be numeric, because Integer.parseInt sits outside
                                                        // the JSONException catch.
                                                        int sendGiftCount = StringUtils.isNullString(giftNum) ? 1 : Integer.parseInt(giftNum);

                                                        // Only gifts whose first Forward entry equals
                                                        // anchorId2 add to this sum, weighted by count:
                                                        // price 20 sent 3 times adds 60.
                                                        lastSeatIndex += (giftPrice * sendGiftCount);

                                                    }
                                                }
                                                // This runs for every priced gift message, not only
                                                // the ones that add to lastSeatIndex.
                                                updateStarLight();
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    } else if ("kick_out".equals(cmd)) {

                    }
                }
            } catch (JSONException e) {
                AppLogs.log(5, "ContentFragment", "error " + e.getLocalizedMessage());
            }

        }
    };


    private boolean isPkMode = false;

    private boolean isDestroyed = false;

    int inputHeight = 0;

    InputLengthWatcher textWatcher = new InputLengthWatcher();
    private RecordView.RecordListener recordListener = new RecordView.RecordListener() {

        @Override
        public void onRecordStart() {
            ContentFragment.recordCount(ContentFragment.this);
        }

        @Override
        public void onRecordStop() {
            AppLogs.log(5, "Mark", "recordCancel");
            // Stopping a recording restores the live layout and deletes the partial file.
            ContentFragment.resetRecordLayout(ContentFragment.this);
            deleteRecordFile();
            EventTracker.onEvent(90);
        }

        @Override
        public void onGiftVisibilityChanged(boolean isShow) {
            // 0 and 8 are the values of View.VISIBLE and View.GONE.
            if (isShow) {
                ContentFragment.setOverlayVisibility(ContentFragment.this, 0);
            } else {
                ContentFragment.setOverlayVisibility(ContentFragment.this, 8);
            }
        }
    };

    // 连送礼物：余额足够时再送一次，否则结束连送
    static void handleMultiGiftTick(ContentFragment fragment) {
        Gift gift = fragment.selectedGift;
        if (gift != null) {
            int goldBalance = fragment.goldBalance;
            if (goldBalance > 0) {
                int giftPrice = StringUtils.parseIntOrZero(gift.getPrice());
                // The balance must cover one full step, multiple times price: with giftMultiple
                // "10" and a price of 5, at least 50 coins are needed. A price that parses to 0
                // passes whenever the balance is above zero.
                if (goldBalance >= StringUtils.parseIntOrZero(fragment.giftMultiple) * giftPrice) {
                    int totalMultiGiftNum = fragment.totalMultiGiftNum;
                    // Each successful tick adds one multiple to the running total: three ticks at
                    // multiple 10 give 30.
                    fragment.totalMultiGiftNum = StringUtils.parseIntOrZero(fragment.giftMultiple) + totalMultiGiftNum;
                    Logger.debugBusinessReport("ContentFragment", "直播送礼物",
                            "totalMultiGiftNum:" + fragment.totalMultiGiftNum, false);
                    fragment.deductGoldCoin();
                    fragment.sendGift(1, fragment.selectedGift);
                    CircleTextProgressbar progressbar = fragment.countdownProgress;
                    if (progressbar != null) {
                        // The countdown restarts after each successful send.
                        progressbar.reset();
                    }
                    TextView view = fragment.giftCountText;
                    if (view != null) {
                        ImageAnimUtils.scaleAnimator(view, 1.8F).start();
                    }
                    return;
                }
            }
            // When the balance runs short or reaches zero, long-press sending stops.
            // hasStartedSending lets finishMultiGiftSend run only once per run, even if more ticks
            // arrive.
            fragment.isGiftLongPressing = false;
            if (!fragment.hasStartedSending) {
                fragment.hasStartedSending = true;
                fragment.finishMultiGiftSend("");
            }
        }
    }

    static void startLinkMic(ContentFragment fragment) {
        fragment.prepareLinkMic();
        fragment.isAnchorMode = true;
        fragment.updateLinkState(4, true);
    }

    static void updateUserNumText(ContentFragment fragment) {
        LiveRoomInfo liveRoomInfo = fragment.liveRoomInfo;
        // Without room info the suffix falls back to "人".
        String countDesc = liveRoomInfo != null ? StringUtils.toSafeString(liveRoomInfo.getCount_desc()) : "人";
        TextView view = fragment.userNumText;
        view.setText(fragment.anchorUserNumText + countDesc);
    }

    static void resetRecordLayout(ContentFragment fragment) {
        fragment.resetLiveViews();
        fragment.setLiveLayoutMode(0);
        fragment.bottomLayout6.setVisibility(View.GONE);
    }

    private void closeRedPacketRecord() {
        // The state is cleared before showNextRedPacket, so the next packet starts from 0.
        redPacketState = 0;
        Fragment fragment = fragmentManager.findFragmentByTag("fl_live_redpacket_record");
        fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
        redPacketRecordLayout.setVisibility(View.GONE);
        isLiving = false;

        sendScrollBroadcast(true);
        queueSize--;
        showNextRedPacket(true);
    }


    private void closeScreenShow() {
        // While a screen share is running nothing closes, and queueSize is not decremented.
        if (!LiveScreenShareFragment.sharing) {
            fragmentManager.popBackStack();
            Fragment fragment = fragmentManager.findFragmentByTag("fl_live_screen_show");
            fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
            screenShowLayout.setVisibility(View.GONE);
            isLiving = false;
            sendScrollBroadcast(true);
            queueSize--;
        }

    }

    /**
     * This always returns false, whatever checkInputState finds.
     */
    static boolean runInputCheck(ContentFragment fragment) {
        fragment.checkInputState();
        return false;
    }

    /**
     * 处理ADLive382Click点击事件
     *
     * @param adLive382
     */
    private void handleADLive382Click(AdLiveEntity adLive382, int position) {
        if (adLive382 != null) {
            // Positions 1 to 7 all open the ad URL. Any other position does nothing.
            switch (position) {
                case 1:
                    openAdUrl(adLive382);
                    break;
                case 2:
                    openAdUrl(adLive382);
                    break;
                case 3:
                    openAdUrl(adLive382);

                    break;
                case 4:
                    openAdUrl(adLive382);
                    break;
                case 5:
                    openAdUrl(adLive382);

                    break;
                case 6:
                    openAdUrl(adLive382);
                    break;
                case 7:
                    openAdUrl(adLive382);

                    break;
                default:
                    break;
            }

        }
    }


    private void initPKView(View view) {
        pkView.initView();

    }

    private void deductGoldCoin() {
        // Both strings go through Integer.parseInt here, so price and multiple must be plain
        // integers. Balance 100, price 5, multiple 10 leaves 50. The new value is written to the
        // local field, the "goldcoin" entry and the user info, so all three stay equal.
        goldBalance = goldBalance - (Integer.parseInt(selectedGift.getPrice()) * Integer.parseInt(giftMultiple));
        c_2.b("goldcoin", goldBalance + "");
        ApplicationBase.getUserInfo().setGold(goldBalance + "");

    }

    private void showEndLiveDialog2() {
        LiveTipsFragmentDialog textDialogFragment = new LiveTipsFragmentDialog();
        textDialogFragment.setTitle("温馨提示");
        textDialogFragment.setContent("亲，你确定结束直播？");
        textDialogFragment.setCancelText("取消");
        textDialogFragment.setConfirmText("确定");
        textDialogFragment.setListener(new LiveTipsFragmentDialog.TipsListener() {
            @Override
            public void onConfirm(String string) {
                // Confirming opens the recharge screen and then finishes this activity.
                startActivity(new Intent(getActivity(), RechargeCoinsActivity.class));
                getActivity().finish();
            }

            @Override
            public void cancel() {
            }
        });
        textDialogFragment.show(getActivity().getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
    }

    public void closeGiftPanel() {
        Logger.debugBusinessReport("ContentFragment", "送礼物", "关闭礼物发送层 closeGiftSendLayout :", false);
        Fragment fragment = fragmentManager.findFragmentByTag("GiftFragment");
        // broadcastMultiSend is called while the GiftFragment is still attached, before the
        // removal below.
        if (fragment != null && fragment instanceof GiftFragment) {
            ((GiftFragment) fragment).broadcastMultiSend();
        }

        FragmentManager fragmentManager = this.fragmentManager;
        Fragment fragment2 = fragmentManager.findFragmentByTag("GiftFragment");

        if (fragment2 != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(fragment2);
            // commitAllowingStateLoss lets the removal go through even after the activity has
            // saved its state. The removal may then be missing after a restore.
            transaction.commitAllowingStateLoss();

            toggleOverlayViews(View.VISIBLE);
            sendScrollBroadcast(true);
        }
        // The decrement happens whether or not a GiftFragment was found, so the count only matches
        // showGiftPanel when each close follows an open.
        queueSize--;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent returns before any branch, so the error toast below shows only when a
        // non-OK result still carries data.
        if (data == null || getActivity() == null) {
            return;
        }
        if (requestCode == 2001) {
            if (resultCode == Activity.RESULT_OK) {
                ShareEntity shareEntity = LiveShareActivity.loadShareEntity(anchorId2);
                // The three placeholders in the share URL are replaced before the URL and the
                // projection intent go to FloatWindowsService.
                shareEntity.setUrl(shareEntity.getUrl().replace("{from_userid}", ApplicationBase.getUserInfo().getUserid()));
                shareEntity.setUrl(shareEntity.getUrl().replace("{anchor_userid}", getInputText()));
                shareEntity.setUrl(shareEntity.getUrl().replace("{roomid}", getRoomId()));
                FloatWindowsService.setShareUrl(shareEntity.getUrl());
                FloatWindowsService.setProjectionIntent(data);
                getActivity().startService(new Intent(ApplicationBase.instance, FloatWindowsService.class));
            } else {
                ToastUtil.showToast("截屏错误(-2)");
            }
        } else if (requestCode == 2000) {
            if (resultCode == Activity.RESULT_OK) {
                // MediaProjection needs API level 21. On older devices a granted result does
                // nothing.
                if (Build.VERSION.SDK_INT >= 21) {

                    MediaProjection mediaProjection = recordView.projectionManager.getMediaProjection(resultCode, data);
                    if (mediaProjection == null) {
                        return;
                    }
                    VideoConfig videoConfig = recordView.createVideoConfig();
                    AudioConfig audioConfig = null;

                    // Audio is captured only when the host is PlaybackActivity. Other hosts record
                    // video with a null audio config.
                    if (getActivity() instanceof PlaybackActivity) {
                        audioConfig = recordView.createAudioConfig();
                    }

                    // Without a video config the projection is stopped here, so it is not left
                    // running.
                    if (videoConfig == null) {
                        mediaProjection.stop();
                        return;
                    }

                    File file = new File(StringUtils.isNullString(recordView.recordPath) ? "" : recordView.recordPath);
                    recordView.recorder = new ScreenRecorder(videoConfig, audioConfig, 1, mediaProjection, file.getAbsolutePath());
                    // The callback gets the same File the recorder writes to.
                    recordView.recorder.setCallback(new ScreenRecordCallback(this, file));
                    recordView.startRecording();


                    // The flag is set only after startRecording has been called.
                    if (getActivity() instanceof PlaybackActivity) {
                        ((PlaybackActivity) getActivity()).isRecording = true;
                    }
                }
            }
        }
    }

}
