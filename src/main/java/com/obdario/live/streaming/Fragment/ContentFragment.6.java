package com.obdario.live.streaming.Fragment;

import android.animation.AnimatorSet;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import app.text.CommonUtils;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.callback.DataCallback;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.view.GiftLongPressView;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.common.util.StorageUtils2;
import com.obdario.common.util.StringUtils;
import com.obdario.common.util.TickCountDownTimer;
import com.obdario.common.view.CircleTextProgressbar;
import com.obdario.common.view.MaskImageView;
import com.obdario.find.adapter.LiveMessageAdapter;
import com.obdario.live.Fragment.LiveUserInfoFragment;
import com.obdario.live.Fragment.PKGiftListFragment;
import com.obdario.live.adapter.LiveAdapterConfig;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.entity.LiveUsersEntity;
import com.obdario.live.player.activity.PlaybackActivity;
import com.obdario.live.streaming.activity.CapStreamingActivity;
import com.obdario.live.streaming.activity.CapStreamingPKActivity;
import com.obdario.live.streaming.view.PkView;
import com.obdario.live.streaming.view.RecordView;
import com.obdario.live.streaming.view.RedShowCountDownView;
import com.obdario.live.view.AirplaneGiftFrameLayout;
import com.obdario.live.view.BaseGiftFramelayout;
import com.obdario.live.view.BikeGiftFrameLayout;
import com.obdario.live.view.CarGiftFrameLayout;
import com.obdario.live.view.CastleGiftFrameLayout;
import com.obdario.live.view.DanmakuFrameLayout;
import com.obdario.live.view.FenghuangGiftFrameLayout;
import com.obdario.live.view.FireBalloonGiftFrameLayout;
import com.obdario.live.view.FireCrackerGiftFrameLayout;
import com.obdario.live.view.Fireworks2017GiftFrameLayout;
import com.obdario.live.view.GuardGiftFrameLayout;
import com.obdario.live.view.LibgdxGiftFragment;
import com.obdario.live.view.LiveTipsFragmentDialog_ThreeButton;
import com.obdario.live.view.MeteorGiftFrameLayout;
import com.obdario.live.view.RocketGiftFrameLayout;
import com.obdario.live.view.ShipGiftFrameLayout;
import com.obdario.live.view.ZanBitmapDrawable;
import com.obdario.live.view.ZanView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.dorrerel.interfaces.DorrerelInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;

/**
 * Fragment that drives the live-room overlay: chat and danmaku lanes, gift animations, likes, red
 * packets and timers. The one attached instance is published in the static contentInstance and
 * cleared in onDestroy, and the static fields here outlive any single instance, so onDestroy puts
 * them back to their defaults.
 */
public class ContentFragment extends BaseContentFragment implements View.OnClickListener, DataCallback, TickCountDownTimer.TickListener, AsyncTaskCallback, RedShowCountDownView.CountDownListener {
    public static ContentFragment contentInstance;
    FrameLayout danmakuLayout1;
    FrameLayout bigGiftLayer;
    BaseGiftFramelayout giftFrame;
    List<LiveGift> giftQueue2 = new ArrayList<>();
    boolean hasGiftLayout = false;
    private Timer heartbeatTimer;
    private FrameLayout bottomFrame2;
    private ShipGiftFrameLayout mShipGiftLayout;
    private CastleGiftFrameLayout castleGiftLayout;
    private RocketGiftFrameLayout mRocketGiftLayout;
    private LibgdxGiftFragment libgdxGiftFragment;
    private BikeGiftFrameLayout bikeGiftLayout;
    private FireBalloonGiftFrameLayout fireBalloonGiftLayout;
    private MeteorGiftFrameLayout meteorGiftLayout;
    private CarGiftFrameLayout carGiftLayout;
    private FireCrackerGiftFrameLayout fireCrackerGiftLayout;
    private AirplaneGiftFrameLayout airplaneGiftLayout;
    private FenghuangGiftFrameLayout fenghuangGiftLayout;
    private GuardGiftFrameLayout guardGiftLayout;
    private Fireworks2017GiftFrameLayout fireworksGiftLayout;
    private TickCountDownTimer countTimer;
    private TickCountDownTimer countDownTimer;
    private TickCountDownTimer giftTimer;
    private TickCountDownTimer mTimer3;
    private TickCountDownTimer danmuTimer;
    private TickCountDownTimer countdownTimer;
    public static LinkedList<LiveUsersEntity> liveUsers = new LinkedList<>();
    private FragmentManager fragmentManager;
    public static int openPanelCount;
    private int badgeCount;
    String anchorId = "";
    private String anchorNickname = "";
    private String roomName = "";
    private Gift selectedGift = null;
    private int connectCount = 0;
    public static int redPacketState = 0;
    ZanView zanView;
    private boolean isBlocked = false;
    private HashMap<Integer, Bitmap> bitmapCache;
    List<LiveGift> giftQueue = new ArrayList<>();
    List<ChatMessage> chatMessages = new ArrayList<>();
    List<ChatMessage> bottomDanmakuQueue = new ArrayList<>();
    List<ChatRoomMember> mMemberQueue = new ArrayList<>();

    public static boolean isFullScreen = false;

    private FrameLayout rootFrame;
    private RedShowCountDownView redShowCountDownView;
    MaskImageView maskImageView;
    private FrameLayout giftPanelFrame;
    private long lastClickTime;
    private Button sendButton;
    private GiftLongPressView giftLongPressView;
    private ImageView closeImage;
    private TextView countdownText;
    private CircleTextProgressbar circleProgressbar;
    private ImageView giftImage;
    private PkView pkView;
    private LinearLayout bottomBar;
    private RelativeLayout rootLayout;
    private ImageView shareImage;
    private LiveMessageAdapter messageAdapter;
    private ImageView beautyImage;
    private ImageView switchCameraImage;
    private boolean isMuted;
    RelativeLayout topLayout;
    private TextView tipsText;
    private ImageView moreImage;
    RelativeLayout bottomLayout;
    private FrameLayout userInfoFrame;
    private FrameLayout giftListFrame;
    public RecordView recordView;
    private FrameLayout shareFrame;
    private FrameLayout pkFrame;
    private FrameLayout rankFrame;
    private ImageView redPacketImage;
    private FrameLayout medalFrame;
    private int screenWidth;
    private DisplayImageOptions displayImageOptions = null;
    private List<ChatMessage> messageList = new ArrayList<>();
    protected String fromUserId = "";
    boolean isLiving = false;
    private String anchorRole = "";

    @Override
    public void onDestroy() {
        super.onDestroy();
        contentInstance = null;
        com.google.android.gms.common.internal.c_2.d("useBigFontInLive" + this.fromUserId, false);
        MeteorGiftFrameLayout meteorGiftFrameLayout = this.meteorGiftLayout;
        if (meteorGiftFrameLayout != null) {
            meteorGiftFrameLayout.endMeteor();
        }
        BikeGiftFrameLayout bikeGiftFrameLayout = this.bikeGiftLayout;
        if (bikeGiftFrameLayout != null) {
            bikeGiftFrameLayout.stop();
        }
        PkView pkView = this.pkView;
        if (pkView != null) {
            pkView.release(true);
        }
        // isFullScreen is static and would otherwise carry over into the next room.
        isFullScreen = false;
        List<LiveGift> list = this.giftQueue;
        if (list != null) {
            list.clear();
        }
        List<ChatMessage> list2 = this.chatMessages;
        if (list2 != null) {
            list2.clear();
        }
        List<ChatMessage> list3 = this.bottomDanmakuQueue;
        if (list3 != null) {
            list3.clear();
        }
        List<ChatRoomMember> list4 = this.mMemberQueue;
        if (list4 != null) {
            list4.clear();
        }
        List<LiveGift> list5 = this.giftQueue2;
        if (list5 != null) {
            list5.clear();
        }
        // The receiver is unregistered at most once: it is nulled afterwards, because
        // unregistering an already removed receiver throws IllegalArgumentException. When
        // isBlocked is set, the receiver is left registered and no leave message is sent.
        if (!(this.isBlocked || this.actionReceiver == null)) {
            getActivity().unregisterReceiver(this.actionReceiver);
            this.actionReceiver = null;
        }
        // The leave message (type 14) is held back when the playback has ended or is switching
        // rooms, when the streaming activity is already exiting, or when a PK has ended, is
        // exiting or is a private playback. Any other host activity always sends it.
        if (!this.isBlocked) {
            if (getActivity() instanceof PlaybackActivity) {
                if (!((PlaybackActivity) getActivity()).isLiveEnded() && !((PlaybackActivity) getActivity()).isSwitchingRoom) {
                    sendComment("", 14, "", 0L);
                }
            } else if (getActivity() instanceof CapStreamingActivity) {
                if (!((CapStreamingActivity) getActivity()).isExiting) {
                    sendComment("", 14, "", 0L);
                }
            } else if (getActivity() instanceof CapStreamingPKActivity) {
                if (!((CapStreamingPKActivity) getActivity()).isPkEnded() && !((CapStreamingPKActivity) getActivity()).isExiting
                        && !isPlaybackPrivate()) {
                    sendComment("", 14, "", 0L);
                }
            } else {
                sendComment("", 14, "", 0L);
            }
        }
        // Cleared only after the leave message has been queued. onResume installs the callback
        // again for a new instance.
        DorrerelInterface.setMessageCallback(null);
        Timer timer = this.heartbeatTimer;
        if (timer != null) {
            timer.cancel();
            this.heartbeatTimer = null;
        }
        CountDownTimer countDownTimer2 = this.countTimer;
        if (countDownTimer2 != null) {
            countDownTimer2.cancel();
            this.countTimer = null;
        }
        CountDownTimer countDownTimer3 = this.giftTimer;
        if (countDownTimer3 != null) {
            countDownTimer3.cancel();
            this.giftTimer = null;
        }
        // liveUsers is static and its initializer runs only once per class load. After this line
        // it stays null until something assigns it again, so later readers must check for null.
        LinkedList<LiveUsersEntity> linkedList = liveUsers;
        if (linkedList != null) {
            linkedList.clear();
            liveUsers = null;
        }
        // openPanelCount is static and is zeroed here whatever panels were still counted as open.
        openPanelCount = 0;
        LiveUserInfoFragment.isFragmentVisible = false;
        com.google.android.gms.common.internal.c_2.a("share_roomid", "", "pkdtlid", "");
        LiveMessageAdapter liveMessageAdapter = this.messageAdapter;
        if (liveMessageAdapter != null) {
            liveMessageAdapter.clearImageCache();
        }
        this.zanView.stopThread();
        // redPacketState is static and is set back to 0 so the next room starts with no red packet
        // state.
        redPacketState = 0;
        stopPing();
        CountDownTimer countDownTimer4 = this.mTimer3;
        if (countDownTimer4 != null) {
            countDownTimer4.cancel();
            this.mTimer3 = null;
        }
        CountDownTimer countDownTimer5 = this.countDownTimer;
        if (countDownTimer5 != null) {
            countDownTimer5.cancel();
            this.countDownTimer = null;
        }
        CountDownTimer countDownTimer6 = this.danmuTimer;
        if (countDownTimer6 != null) {
            countDownTimer6.cancel();
            this.danmuTimer = null;
        }
        CountDownTimer countDownTimer7 = this.countdownTimer;
        if (countDownTimer7 != null) {
            countDownTimer7.cancel();
            this.countdownTimer = null;
        }
        // These statics outlive the fragment. They are reset here so the next room starts with
        // index "0" and a PK duration of "10分钟".
        LiveAdapterConfig.currentIndex = "0";
        PKGiftListFragment.pkDuration = "10分钟";
        com.google.android.gms.common.internal.c_2.b("currentLiveUserid", "");
        this.recordView.stopRecording();
        this.redShowCountDownView.destroy();

    }


    /**
     * Callback from this fragment's own TickListener registration. The red-packet countdown has
     * its own anonymous listener in startRedPacketCountdown.
     */
    @Override
    public void onFinish() {
        resetCountdown();
    }

    @Override
    public void onPause() {
        super.onPause();
        // isMuted is true only between onResume and onPause.
        this.isMuted = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        this.isMuted = true;
        // Paired with the null callback in onDestroy, so messages reach this fragment only while
        // an instance has been resumed.
        DorrerelInterface.setMessageCallback(this.messageReceiver);
        ZanView zanView2 = this.zanView;
        if (zanView2 != null) {
            zanView2.setDestroyed(false);
        }
    }

    /**
     * Only the two streaming activities react. In a PK with the mic on, the remote user is kicked,
     * the activity falls back to normal streaming with PK mic mode off, a service PK is reported,
     * and the activity finishes without showing panel 9.
     */
    public void exitRoom() {
        if (getActivity() instanceof CapStreamingPKActivity) {
            if (((CapStreamingPKActivity) getActivity()).isPkMicOn()) {
                ((CapStreamingPKActivity) getActivity()).kickRemoteUser();
                ((CapStreamingPKActivity) getActivity()).jumpToStreaming(true);
                ((CapStreamingPKActivity) getActivity()).setPkMicMode(false);
                if (((CapStreamingPKActivity) getActivity()).isServicePk()) {
                    reportLiveEvent(0);
                }
                getActivity().finish();
                return;
            }
            com.google.android.gms.common.internal.c_2.b(this.fragmentManager, this);
            showPanel(9, true);
        } else if (getActivity() instanceof CapStreamingActivity) {
            com.google.android.gms.common.internal.c_2.b(this.fragmentManager, this);
            showPanel(9, true);
        }
    }

    /**
     * Runs for 10000 ms in 1000 ms steps, so ten ticks, and then sets the red-packet state back to
     * 0. The ticks themselves do nothing.
     */
    private void startRedPacketCountdown() {
        this.countdownTimer = new TickCountDownTimer(10000L, 1000L);
        TickCountDownTimer tickCountDownTimer = this.countdownTimer;
        if (tickCountDownTimer != null) {
            tickCountDownTimer.setListener(new TickCountDownTimer.TickListener() {
                @Override
                public void onFinish() {
                    ContentFragment.this.onRedPacketState(0);
                }

                @Override
                public void onTick2(long j) {
                }
            });
            this.countdownTimer.start();
        }
    }

    /**
     * Returns true only when the follow prompt was actually shown, so the caller can leave exiting
     * to the dialog's buttons. A non-zero badgeCount, a null anchorRole or a role other than "0"
     * or "20" returns false at once.
     */
    private boolean showFollowTipsDialogIfNeeded() {
        if (this.badgeCount != 0) {
            return false;
        }
        String str = this.anchorRole;
        if (str == null) {
            return false;
        }
        // Only offered after watching for more than 30 seconds
        if ((!"0".equals(str) && !"20".equals(str)) || this.lastClickTime == 0 || System.currentTimeMillis() - this.lastClickTime <= 30000) {
            return false;
        }
        LiveTipsFragmentDialog_ThreeButton threeButton = new LiveTipsFragmentDialog_ThreeButton();
        threeButton.setMessage("喜欢主播不妨关注一下,下次观看直播不迷路！");
        threeButton.setFirstButtonText("关注并退出");
        threeButton.setSecondButtonText("直接退出");
        threeButton.setThirdButtonText("再看一会");
        threeButton.setOnButtonClickListener(new TipsDialogListener(this));
        threeButton.show(getActivity().getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog_ThreeButton");
        return true;
    }

    /**
     * Takes the oldest message from chatMessages for the top lane. The message is removed only
     * after its view has been added, so when no activity is attached it stays queued for a later
     * call.
     */
    private void showTopDanmaku() {
        if (this.chatMessages.size() > 0) {
            ChatMessage chatMessage = this.chatMessages.get(0);
            if (getActivity() != null) {
                DanmakuFrameLayout danmakuFrameLayout = new DanmakuFrameLayout(getActivity());
                danmakuFrameLayout.setCallback(this.messageListener);
                // The top lane uses tag 1 and the bottom lane uses tag 2, so the two kinds of
                // danmaku views can be told apart.
                danmakuFrameLayout.setTag(1);
                this.danmakuLayout1.addView(danmakuFrameLayout);
                danmakuFrameLayout.setmRecordView(this.recordView);
                danmakuFrameLayout.setModel(chatMessage);
                danmakuFrameLayout.startAnimation().addListener(new HideFirstChildAnimListener(this));
                this.chatMessages.remove(0);
            }
        }
    }

    /**
     * Same as showTopDanmaku, but it reads bottomDanmakuQueue and adds the view to bigGiftLayer.
     */
    private void showBottomDanmaku() {
        if (this.bottomDanmakuQueue.size() > 0) {
            ChatMessage chatMessage = this.bottomDanmakuQueue.get(0);
            if (getActivity() != null) {
                DanmakuFrameLayout danmakuFrameLayout = new DanmakuFrameLayout(getActivity());
                danmakuFrameLayout.setCallback(this.messageListener);
                danmakuFrameLayout.setTag(2);
                this.bigGiftLayer.addView(danmakuFrameLayout);
                danmakuFrameLayout.setmRecordView(this.recordView);
                danmakuFrameLayout.setModel(chatMessage);
                danmakuFrameLayout.startAnimation().addListener(new HideSecondChildAnimListener(this));
                this.bottomDanmakuQueue.remove(0);
            }
        }
    }

    /**
     * connectCount cycles through the keys 0 to 9 of bitmapCache. It is reset on reaching 10,
     * before the lookup, so the 11th like uses key 0 again. A key with no bitmap is skipped, but
     * the counter still advances.
     */
    private void showZanAnimation() {
        // Likes are drawn only when not blocked and while recordView is not VISIBLE (0).
        if (!this.isBlocked && this.recordView.getVisibility() != 0) {
            int i = this.connectCount;
            if (i == 10) {
                this.connectCount = 0;
            }
            Bitmap bitmap = this.bitmapCache.get(this.connectCount);
            if (bitmap != null) {
                ZanBitmapDrawable zanBitmapDrawable = new ZanBitmapDrawable(bitmap, this.zanView);
                this.zanView.addSprite(zanBitmapDrawable);
            }
            this.connectCount++;
        }
    }

    /**
     * Shows the gift at the head of giftQueue2. While no gift layout is claimed (hasGiftLayout
     * false), the head is dispatched by anim_type and then removed. While a layout is claimed, the
     * head is consumed only when it has the same id as the gift already playing. Otherwise it
     * stays queued until the frame frees up.
     */
    final void playGiftAnimation() {
        if (this.giftQueue2.size() > 0) {
            LiveGift liveGift = this.giftQueue2.get(0);
            if (liveGift != null && !StringUtils.isNullString(liveGift.getId())) {
                if (!this.hasGiftLayout) {
                    // Gifts without downloaded animation files fall back to the default animation
                    if (!liveGift.getId().equals("1294") && !liveGift.getId().equals("1295") && !liveGift.getId().equals("788") && !liveGift.getId().equals("312") && !liveGift.getId().equals("1291") && !liveGift.getId().equals("1446") && !liveGift.getId().equals("1762") && !liveGift.getId().equals("1840") && !liveGift.getId().equals("1865") && !"2452".equals(liveGift.getId()) && !"3818".equals(liveGift.getId()) && !"2455".equals(liveGift.getId()) && !"2456".equals(liveGift.getId())) {
                        // The directory checked is giftSrcGiftsDir + "anim_gift_" + id, so id
                        // "500" means ".../anim_gift_500". File.listFiles() returns null when the
                        // path is not a directory or cannot be read, so a missing folder and an
                        // empty folder are treated the same.
                        File file = new File(StorageUtils2.giftSrcGiftsDir + "anim_gift_" + liveGift.getId());
                        if (!file.exists() || file.listFiles() == null || file.listFiles().length <= 0) {
                            // "-1000" matches none of the type branches below, so the gift falls
                            // through to showNextGift. The setter changes the queued LiveGift
                            // object itself, so the type stays changed for any later reader of
                            // that gift.
                            liveGift.setAnim_type("-1000");
                        }
                    }
                    String str2 = liveGift.getAnim_type();
                    // While recordView has a recorder, no type branch runs, but the head is still
                    // removed further down.
                    if (this.recordView.recorder == null) {
                        if ("1".equals(str2)) {
                            showNextGift();
                        } else if ("2".equals(str2)) {
                            if (this.giftQueue2.size() > 0) {
                                LiveGift liveGift2 = this.giftQueue2.get(0);
                                fillGiftReceiver(liveGift2);
                                if (!this.carGiftLayout.isShowing()) {
                                    CarGiftFrameLayout carGiftFrameLayout = this.carGiftLayout;
                                    carGiftFrameLayout.setModel(liveGift2);
                                    AnimatorSet createNumberAnimator = carGiftFrameLayout.createNumberAnimator();
                                    if (createNumberAnimator != null) {
                                        setGiftLayout(carGiftFrameLayout);
                                        createNumberAnimator.addListener(new CarGiftAnimListener(this, carGiftFrameLayout));
                                    }
                                }
                            }
                        } else if ("3".equals(str2)) {
                            if (this.giftQueue2.size() > 0) {
                                LiveGift liveGift3 = this.giftQueue2.get(0);
                                fillGiftReceiver(liveGift3);
                                if (!this.mShipGiftLayout.isShowing()) {
                                    ShipGiftFrameLayout shipGiftFrameLayout = this.mShipGiftLayout;
                                    shipGiftFrameLayout.setModel(liveGift3);
                                    AnimatorSet createNumberAnimator2 = shipGiftFrameLayout.createNumberAnimator();
                                    setGiftLayout(shipGiftFrameLayout);
                                    createNumberAnimator2.addListener(new ShipGiftAnimListener(this));
                                }
                            }
                        } else if ("4".equals(str2)) {
                            if (this.giftQueue2.size() > 0) {
                                LiveGift liveGift4 = this.giftQueue2.get(0);
                                fillGiftReceiver(liveGift4);
                                if (!this.mRocketGiftLayout.isShowing()) {
                                    RocketGiftFrameLayout rocketGiftFrameLayout = this.mRocketGiftLayout;
                                    rocketGiftFrameLayout.setModel(liveGift4);
                                    AnimatorSet createNumberAnimator3 = rocketGiftFrameLayout.createNumberAnimator();
                                    setGiftLayout(rocketGiftFrameLayout);
                                    createNumberAnimator3.addListener(new RocketGiftAnimListener(this));
                                    rocketGiftFrameLayout.setVisibility(0);
                                }
                            }
                        } else if ("5".equals(str2)) {
                            if (this.giftQueue2.size() > 0) {
                                LiveGift liveGift5 = this.giftQueue2.get(0);
                                fillGiftReceiver(liveGift5);
                                if (!this.castleGiftLayout.isShowing()) {
                                    CastleGiftFrameLayout castleGiftFrameLayout = this.castleGiftLayout;
                                    castleGiftFrameLayout.setModel(liveGift5);
                                    AnimatorSet createNumberAnimator4 = castleGiftFrameLayout.createNumberAnimator();
                                    if (createNumberAnimator4 != null) {
                                        setGiftLayout(castleGiftFrameLayout);
                                        createNumberAnimator4.addListener(new CastleGiftAnimListener(this, castleGiftFrameLayout));
                                    }
                                }
                            }
                        } else if ("6".equals(str2)) {
                            // Types 6, 7 and 8 also skip a gift whose layout has its cancelled
                            // flag set. The gift is still dequeued below.
                            if (!this.fireworksGiftLayout.cancelled && this.giftQueue2.size() > 0) {
                                LiveGift liveGift6 = this.giftQueue2.get(0);
                                fillGiftReceiver(liveGift6);
                                if (!this.fireworksGiftLayout.isShowing()) {
                                    Fireworks2017GiftFrameLayout fireworks2017GiftFrameLayout = this.fireworksGiftLayout;
                                    fireworks2017GiftFrameLayout.setModel(liveGift6);
                                    AnimatorSet createNumberAnimator5 = fireworks2017GiftFrameLayout.createNumberAnimator();
                                    if (createNumberAnimator5 != null) {
                                        setGiftLayout(fireworks2017GiftFrameLayout);
                                        createNumberAnimator5.addListener(new FireworksGiftAnimListener(this, fireworks2017GiftFrameLayout));
                                    }
                                }
                            }
                        } else if ("7".equals(str2)) {
                            if (!this.fireCrackerGiftLayout.cancelled && this.giftQueue2.size() > 0) {
                                LiveGift liveGift7 = this.giftQueue2.get(0);
                                fillGiftReceiver(liveGift7);
                                if (!this.fireCrackerGiftLayout.isShowing()) {
                                    FireCrackerGiftFrameLayout fireCrackerGiftFrameLayout = this.fireCrackerGiftLayout;
                                    fireCrackerGiftFrameLayout.setModel(liveGift7);
                                    AnimatorSet createNumberAnimator6 = fireCrackerGiftFrameLayout.createNumberAnimator();
                                    if (createNumberAnimator6 != null) {
                                        setGiftLayout(fireCrackerGiftFrameLayout);
                                        createNumberAnimator6.addListener(new FireCrackerGiftAnimListener(this));
                                    }
                                }
                            }
                        } else if ("8".equals(str2)) {
                            if (!this.fenghuangGiftLayout.cancelled && this.giftQueue2.size() > 0) {
                                LiveGift liveGift8 = this.giftQueue2.get(0);
                                fillGiftReceiver(liveGift8);
                                if (!this.fenghuangGiftLayout.isShowing()) {
                                    FenghuangGiftFrameLayout fenghuangGiftFrameLayout = this.fenghuangGiftLayout;
                                    fenghuangGiftFrameLayout.setModel(liveGift8);
                                    AnimatorSet createNumberAnimator7 = fenghuangGiftFrameLayout.createNumberAnimator();
                                    if (createNumberAnimator7 != null) {
                                        setGiftLayout(fenghuangGiftFrameLayout);
                                        createNumberAnimator7.addListener(new FenghuangGiftAnimListener(this));
                                    }
                                }
                            }
                        } else if ("9".equals(str2)) {
                            if (this.giftQueue2.size() > 0) {
                                LiveGift liveGift9 = this.giftQueue2.get(0);
                                fillGiftReceiver(liveGift9);
                                if (!this.airplaneGiftLayout.isShowing()) {
                                    AirplaneGiftFrameLayout airplaneGiftFrameLayout = this.airplaneGiftLayout;
                                    airplaneGiftFrameLayout.setModel(liveGift9);
                                    AnimatorSet createNumberAnimator8 = airplaneGiftFrameLayout.createNumberAnimator();
                                    if (createNumberAnimator8 != null) {
                                        setGiftLayout(airplaneGiftFrameLayout);
                                        createNumberAnimator8.addListener(new AirplaneGiftAnimListener(this));
                                    } else {
                                        hideGiftFrame();
                                        playGiftAnimation();
                                    }
                                }
                            }
                        } else if ("10".equals(str2)) {
                            if (this.giftQueue2.size() > 0) {
                                LiveGift liveGift10 = this.giftQueue2.get(0);
                                fillGiftReceiver(liveGift10);
                                if (!this.guardGiftLayout.isShowing()) {
                                    GuardGiftFrameLayout guardGiftFrameLayout = this.guardGiftLayout;
                                    guardGiftFrameLayout.setModel(liveGift10);
                                    AnimatorSet createNumberAnimator9 = guardGiftFrameLayout.createNumberAnimator();
                                    setGiftLayout(guardGiftFrameLayout);
                                    createNumberAnimator9.addListener(new GuardGiftAnimListener(this));
                                }
                            }
                        } else if ("11".equals(str2)) {
                            if (this.giftQueue2.size() > 0) {
                                LiveGift liveGift11 = this.giftQueue2.get(0);
                                fillGiftReceiver(liveGift11);
                                if (!this.meteorGiftLayout.isShowing()) {
                                    MeteorGiftFrameLayout meteorGiftFrameLayout = this.meteorGiftLayout;
                                    meteorGiftFrameLayout.setModel(liveGift11);
                                    AnimatorSet createNumberAnimator10 = meteorGiftFrameLayout.createNumberAnimator();
                                    setGiftLayout(meteorGiftFrameLayout);
                                    createNumberAnimator10.addListener(new MeteorGiftAnimListener(this));
                                }
                            }
                        } else if ("12".equals(str2)) {
                            if (this.giftQueue2.size() > 0) {
                                LiveGift liveGift12 = this.giftQueue2.get(0);
                                fillGiftReceiver(liveGift12);
                                if (!this.bikeGiftLayout.isShowing()) {
                                    BikeGiftFrameLayout bikeGiftFrameLayout = this.bikeGiftLayout;
                                    bikeGiftFrameLayout.setModel(liveGift12);
                                    AnimatorSet createNumberAnimator11 = bikeGiftFrameLayout.createNumberAnimator();
                                    setGiftLayout(bikeGiftFrameLayout);
                                    createNumberAnimator11.addListener(new BikeGiftAnimListener(this));
                                }
                            }
                        } else if ("13".equals(str2)) {
                            if (this.giftQueue2.size() > 0) {
                                LiveGift liveGift13 = this.giftQueue2.get(0);
                                fillGiftReceiver(liveGift13);
                                // This type has no AnimatorSet. The libgdx fragment reports
                                // completion through LibgdxGiftCallback, so the showing flag on
                                // its layout is set by hand after the start.
                                if (!this.libgdxGiftFragment.getGiftLayout().isShowing()) {
                                    LibgdxGiftFragment libgdxGiftFragment2 = this.libgdxGiftFragment;
                                    libgdxGiftFragment2.setModel(liveGift13);
                                    setGiftLayout(libgdxGiftFragment2.getGiftLayout());
                                    libgdxGiftFragment2.setCallback(new LibgdxGiftCallback(this));
                                    libgdxGiftFragment2.startAnimation();
                                    libgdxGiftFragment2.getGiftLayout().setShowing(true);
                                }
                            }
                        } else if ("14".equals(str2)) {
                            // This type changes the streaming activity's beauty filter instead of
                            // showing an overlay. It never calls fillGiftReceiver or
                            // setGiftLayout, and it does nothing in a PlaybackActivity.
                            if (this.giftQueue2.size() > 0) {
                                LiveGift liveGift14 = this.giftQueue2.get(0);
                                if (getActivity() != null) {
                                    if (getActivity() instanceof CapStreamingPKActivity) {
                                        ((CapStreamingPKActivity)
                                                getActivity()).setBeautyFilter(StorageUtils2.giftSrcGiftsDir + "anim_gift_" + liveGift14.getId());
                                        startStickerCountdown();
                                    } else if (getActivity() instanceof CapStreamingActivity) {
                                        ((CapStreamingActivity)
                                                getActivity()).updateBeautyFilter(StorageUtils2.giftSrcGiftsDir + "anim_gift_" + liveGift14.getId());
                                        startStickerCountdown();
                                    }
                                }
                            }
                        } else if ("15".equals(str2)) {
                            if (this.giftQueue2.size() > 0) {
                                LiveGift liveGift15 = this.giftQueue2.get(0);
                                fillGiftReceiver(liveGift15);
                                if (!this.fireBalloonGiftLayout.isShowing()) {
                                    FireBalloonGiftFrameLayout fireBalloonGiftFrameLayout = this.fireBalloonGiftLayout;
                                    fireBalloonGiftFrameLayout.setModel(liveGift15);
                                    AnimatorSet createNumberAnimator12 = fireBalloonGiftFrameLayout.createBalloonAnimator();
                                    setGiftLayout(fireBalloonGiftFrameLayout);
                                    createNumberAnimator12.addListener(new FireBalloonGiftAnimListener(this, fireBalloonGiftFrameLayout));
                                }
                            }
                        } else {
                            showNextGift();
                        }
                    }
                    // The head is removed once per call, whichever branch ran, including when its
                    // layout was already showing.
                    this.giftQueue2.remove(0);
                    // Only a type-14 gift in a PlaybackActivity claims no layout and starts no
                    // animation. No end callback will ever advance the queue for it, so the next
                    // gift is played right away.
                    if (!"14".equals(liveGift.getAnim_type()) || getActivity() == null || !(getActivity() instanceof PlaybackActivity)) {
                        return;
                    }
                    playGiftAnimation();
                    return;
                }
                BaseGiftFramelayout baseGiftFramelayout = this.giftFrame;
                // A gift with the same id as the one in giftFrame is merged into the running frame
                // through setModel and dequeued. A different id is left at the head.
                if (baseGiftFramelayout != null && baseGiftFramelayout.getmGift() != null && !StringUtils.isNullString(this.giftFrame.getmGift().getId()) && this.giftFrame.getmGift().getId().equals(liveGift.getId())) {
                    this.giftFrame.setModel(liveGift);
                    this.giftQueue2.remove(0);
                }
            }
        }
    }

    /**
     * Acts only when a fragment tagged "LiveShowRedPacketFragment" exists, so openPanelCount drops
     * once for each panel actually removed.
     */
    private void dismissRedPacketFragment() {
        redPacketState = 0;
        Fragment findFragmentByTag = this.fragmentManager.findFragmentByTag("LiveShowRedPacketFragment");
        if (findFragmentByTag != null) {
            CommonUtils.removeFragment(this.fragmentManager, findFragmentByTag);
            // 8 is View.GONE, so the panel's container takes no space once the packet is removed.
            this.bottomFrame2.setVisibility(8);
            this.isLiving = false;
            sendScrollBroadcast(true);
            // The counter is decremented before showNextRedPacket runs.
            openPanelCount--;
            showNextRedPacket(true);
        }
    }

    /**
     * Unlike dismissRedPacketFragment, every step runs even when no fragment carries the tag, so
     * openPanelCount drops on every call. Call it only while a red-packet panel is counted as
     * open.
     */
    private void removeRedPacketFragment() {
        redPacketState = 0;
        CommonUtils.removeFragment(this.fragmentManager, this.fragmentManager.findFragmentByTag("LiveShowRedPacketFragment"));
        this.bottomFrame2.setVisibility(8);
        this.isLiving = false;
        sendScrollBroadcast(true);
        openPanelCount--;
        showNextRedPacket(true);
    }
}
