/*
 * Queues incoming gifts and barrage messages and plays them as animated overlays inside an
 * inflated layout. Counted gifts enter through addGiftToList and go one of three ways: into a busy
 * slot with a matching gift, into mComboGiftMap, or onto mGiftList. startGiftAnimation then hands
 * the queue head to whichever of the four slot layouts is idle. Full-screen gifts are appended to
 * the public mAnimGiftList, and showAnimGift plays its head on the layout chosen by anim_type;
 * mIsAnimShowing and mShowingGiftLayout allow only one at a time until resetAnimState clears them.
 * setmFragmentManager must run before setCallback, hideAllGift or any anim type "13" gift, because
 * only it assigns mLibgdxGiftFragment.
 */
package com.obdario.chat.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.rensavio.android.sdk.log.Logger;
import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.chat.activity.RTCStreamingActivity;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.StorageUtils2;
import com.obdario.common.util.StringUtils;
import com.obdario.common.util.TickCountDownTimer;
import com.obdario.control.tools.AppLogs;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.view.AirplaneGiftFrameLayout;
import com.obdario.live.view.BaseGiftFramelayout;
import com.obdario.live.view.BikeGiftFrameLayout;
import com.obdario.live.view.CarGiftFrameLayout;
import com.obdario.live.view.CastleGiftFrameLayout;
import com.obdario.live.view.CommonGiftFrameLayout;
import com.obdario.live.view.DanmakuFrameLayout;
import com.obdario.live.view.FenghuangGiftFrameLayout;
import com.obdario.live.view.FireBalloonGiftFrameLayout;
import com.obdario.live.view.FireCrackerGiftFrameLayout;
import com.obdario.live.view.Fireworks2017GiftFrameLayout;
import com.obdario.live.view.GiftFrameLayout;
import com.obdario.live.view.GuardGiftFrameLayout;
import com.obdario.live.view.LibgdxGiftFragment;
import com.obdario.live.view.MeteorGiftFrameLayout;
import com.obdario.live.view.RocketGiftFrameLayout;
import com.obdario.live.view.ShipGiftFrameLayout;
import com.obdario.user.model.UserInfo;
import com.ms.rensavio.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hosts two independent gift queues: four combo slots that can run side by side, and a single
 * full-screen stage shared by every other gift layout; barrage messages have their own queue and
 * container.
 */
public class VideoChatGiftAnimView extends FrameLayout implements View.OnClickListener {
    /**
     * Combo slots, offered work in order 1 to 4 by startGiftAnimation; each keeps its current gift
     * plus a send-model list of follow-up gifts from the same sender with the same gift id.
     */
    private GiftFrameLayout mGiftLayout1;
    private GiftFrameLayout mGiftLayout2;
    private GiftFrameLayout mGiftLayout3;
    private GiftFrameLayout mGiftLayout4;
    private MeteorGiftFrameLayout mMeteorGiftLayout;
    private FireBalloonGiftFrameLayout mFireBalloonGiftLayout; //热气球礼物层
    private BikeGiftFrameLayout mBikeGiftLayout;
    private Fireworks2017GiftFrameLayout mFireworksGiftLayout;
    private FireCrackerGiftFrameLayout mFireCrackerGiftLayout;
    private FenghuangGiftFrameLayout mFenghuangGiftLayout;
    private AirplaneGiftFrameLayout mAirplaneGiftLayout;
    private ShipGiftFrameLayout mShipGiftLayout;
    private CastleGiftFrameLayout mCastleGiftLayout;
    private CarGiftFrameLayout mCarGiftLayout;
    private RocketGiftFrameLayout mRocketGiftLayout;
    private CommonGiftFrameLayout mCommonGiftLayout;
    private GuardGiftFrameLayout mGuardGiftLayout;
    /**
     * Stays null until setmFragmentManager looks it up by fragment id; the constructor does not
     * set it.
     */
    private LibgdxGiftFragment mLibgdxGiftFragment;
    private FrameLayout mDanmakuLayout;
    private EventCallback callback;
    Context mContext;
    /**
     * Keyed by gift id concatenated with sender id, so "7" and "u1" give "7u1". It holds follow-up
     * gifts that arrived while the newest entry of mGiftList had the same key; startGiftLayout
     * moves them into the slot together with that entry.
     */
    private Map<String, List<LiveGift>> mComboGiftMap = new HashMap<>();
    /**
     * Gifts waiting for a free combo slot; the head at index 0 is always taken first.
     */
    List<LiveGift> mGiftList = new ArrayList<>();
    /**
     * Full-screen gift queue, filled from outside this class and consumed one head at a time by
     * showAnimGift.
     */
    public List<LiveGift> mAnimGiftList = new ArrayList<>();
    //待显示的弹幕消息队列
    List<ChatMessage> mDanmakuList = new ArrayList<>();
    /**
     * True while a full-screen gift or a sticker countdown occupies the stage; showAnimGift then
     * only folds same-id gifts into the running layout instead of starting a new one.
     */
    boolean mIsAnimShowing = false;
    /**
     * Layout of the running full-screen gift, compared by gift id with the next queued gift; the
     * sticker branch sets mIsAnimShowing without setting this.
     */
    BaseGiftFramelayout mShowingGiftLayout;
    /**
     * Starts true, so addGiftToList only queues until init or setmIsActivityPaused(false) allows
     * playback.
     */
    private boolean mIsActivityPaused = true;
    private FragmentManager mFragmentManager;
    /**
     * Countdown started by anim type "14"; it is cancelled and replaced when another such gift
     * arrives, and cancelled in release.
     */
    private TickCountDownTimer mStickerTimer;
    /**
     * Seconds read once from the "sticker_follow_time" preference; zero or less means it has not
     * been read yet or the preference gave no positive value.
     */
    private int mStickerFollowTime = 0;

    /**
     * Forwards the callback to mLibgdxGiftFragment, so setmFragmentManager must have run first;
     * barrage children created later in addDanmaku pick up the stored callback.
     */
    public void setCallback(EventCallback callback) {
        this.callback = callback;
        mLibgdxGiftFragment.setCallback(callback);
    }

    public void setDanmakuTopMargin(int danmakuHeight) {
        // The cast requires mDanmakuLayout to sit in a RelativeLayout in the inflated layout,
        // otherwise a ClassCastException is thrown.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mDanmakuLayout.getLayoutParams();
        // Places the barrage area 55dp above the given height; if dpToPx yields 110 px for 55dp, a
        // height of 400 gives a top margin of 290.
        layoutParams.topMargin = danmakuHeight - AppUtils.dpToPx(mContext, 55.0F);
        mDanmakuLayout.setLayoutParams(layoutParams);
    }

    public void setmFragmentManager(FragmentManager mFragmentManager) {
        this.mFragmentManager = mFragmentManager;
        // The fragment with this id must already be in the given manager, otherwise the lookup
        // returns null and the attach call below fails.
        mLibgdxGiftFragment = (LibgdxGiftFragment) mFragmentManager.findFragmentById(R.id.live_libgdx_gift);
        mLibgdxGiftFragment.attach(mFragmentManager);
    }

    public void setmIsActivityPaused(boolean mIsActivityPaused) {
        // While true, addGiftToList only enqueues; turning it false does not by itself start the
        // queued gifts.
        this.mIsActivityPaused = mIsActivityPaused;
    }

    public void setmUserInfo(UserInfo mUserInfo) {
    }

    public VideoChatGiftAnimView(@NonNull Context context) {
        this(context, null);
    }

    public VideoChatGiftAnimView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoChatGiftAnimView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Inflating with this view as the root attaches the layout's children directly under it,
        // which is where the lookups below find them.
        View view = View.inflate(mContext, R.layout.video_chat_gift_anim_view, this);
        RelativeLayout rel_giftframelayout = view.findViewById(R.id.rel_giftframelayout);
        mGiftLayout1 = view.findViewById(R.id.live_gift_layout1);
        mGiftLayout2 = view.findViewById(R.id.live_gift_layout2);
        mGiftLayout3 = view.findViewById(R.id.live_gift_layout3);
        mGiftLayout4 = view.findViewById(R.id.live_gift_layout4);
        mMeteorGiftLayout = view.findViewById(R.id.live_meteor_gift);
        mFireBalloonGiftLayout = view.findViewById(R.id.fire_balloon_gift);
        mBikeGiftLayout = view.findViewById(R.id.live_bike_gift);
        mFireworksGiftLayout = view.findViewById(R.id.live_fireworks_2017_gift);
        mFireCrackerGiftLayout = view.findViewById(R.id.live_fireCracker_gift);
        mFenghuangGiftLayout = view.findViewById(R.id.live_fenghuang_gift);
        mAirplaneGiftLayout = view.findViewById(R.id.live_airplane_gift);
        mShipGiftLayout = view.findViewById(R.id.live_ship_gift);
        mCastleGiftLayout = view.findViewById(R.id.live_castle_gift);
        mCarGiftLayout = view.findViewById(R.id.live_car_gift);
        mRocketGiftLayout = view.findViewById(R.id.live_rocket_gift);
        mCommonGiftLayout = view.findViewById(R.id.live_common_gift);
        mGuardGiftLayout = view.findViewById(R.id.live_guard_gift);
        mDanmakuLayout = view.findViewById(R.id.live_danmaku_layout1);
    }

    /**
     * Decides whether a follow-up gift may join a slot. It compares the gift with the slot's last
     * queued follow-up, or with the slot's current gift when none is queued. It appends only when
     * both counts are present, the new count is strictly higher, and giftNum is present and at
     * most 9, and it returns true only when it appended. For example, last count "3", new count
     * "5", giftNum "1" is appended; a new count of "3" or a giftNum of "10" is not. Non-numeric
     * counts make Integer.parseInt throw NumberFormatException.
     */
    private boolean handleGift(GiftFrameLayout giftFrameLayout, LiveGift liveGift) {
        Logger.debugBusinessReport("VideoChatGiftAnimView", "送礼物", "handleGift", false);

        LiveGift lastLiveGift;
        // An empty send-model list means the slot has no pending follow-ups, so the slot's current
        // gift is the reference; the callers check that getGift() is non-null before calling.
        if (giftFrameLayout.getGiftSendModelList().size() > 0) {
            lastLiveGift = (LiveGift) giftFrameLayout.getGiftSendModelList().get(giftFrameLayout.getGiftSendModelList().size() - 1);
        } else {
            lastLiveGift = giftFrameLayout.getGift();
        }
        // The empty branch is the rejection case: missing counts, or a count that does not go up,
        // fall through to return false.
        if (StringUtils.isNullString(lastLiveGift.getGiftCount()) ||
                StringUtils.isNullString(liveGift.getGiftCount()) ||
                Integer.parseInt(lastLiveGift.getGiftCount()) >= Integer.parseInt(liveGift.getGiftCount())) {
        } else {
            // Same pattern: a missing giftNum or one above 9 is rejected, anything else is
            // appended.
            if (StringUtils.isNullString(liveGift.getGiftNum()) ||
                    Integer.parseInt(liveGift.getGiftNum()) > 9 ) {

            } else {
                giftFrameLayout.getGiftSendModelList().add(liveGift);
                return true;
            }
        }
        return false;

    }

    /**
     * Routes one counted gift into a busy slot with the same key, into mComboGiftMap when it
     * matches the newest queued gift, or onto the end of mGiftList, then starts the slots unless
     * paused. The version check picks how strict a slot match is.
     */
    public void addGiftToList(LiveGift liveGift) {
        // Stays -1 when the gift has no version, so versionless gifts take the older branch; only
        // a comparison result of 0 or more selects the newer branch.
        int versionCompare = -1;
        if (!StringUtils.isNullString(liveGift.getVersion())) {
            versionCompare = AppUtils.compareVersion(liveGift.getVersion(), "3.7.2");
        }
        Logger.debugBusinessReport("VideoChatGiftAnimView", "送礼物", "addGiftToList versionCompare:" + versionCompare, false);
        if (versionCompare >= 0) {
            //是新的版本
            String key = liveGift.getId() + liveGift.getGiftSenderId();
            // A slot matches only when the key, the slot's currentGiftNum and the parsed giftNum
            // agree and handleGift accepts the gift. If handleGift rejects it, the chain tries the
            // next slot and may end with the gift queued in mGiftList. For example, with slot 1
            // showing "7u1" at currentGiftNum 1, a "7u1" gift with giftNum "1" and a higher count
            // joins slot 1. Short-circuit evaluation parses giftNum only after the key matches.
            if (mGiftLayout1.getGift() != null && key.equals(mGiftLayout1.getGift().getId() + mGiftLayout1.getGift().getGiftSenderId()) && mGiftLayout1.currentGiftNum == Integer.parseInt(liveGift.getGiftNum()) && handleGift(mGiftLayout1, liveGift)) {
            } else if (mGiftLayout2.getGift() != null && key.equals(mGiftLayout2.getGift().getId() + mGiftLayout2.getGift().getGiftSenderId()) && mGiftLayout2.currentGiftNum == Integer.parseInt(liveGift.getGiftNum()) && handleGift(mGiftLayout2, liveGift)) {
            } else if (mGiftLayout3.getGift() != null && key.equals(mGiftLayout3.getGift().getId() + mGiftLayout3.getGift().getGiftSenderId()) && mGiftLayout3.currentGiftNum == Integer.parseInt(liveGift.getGiftNum()) && handleGift(mGiftLayout3, liveGift)) {
            } else if (mGiftLayout4.getGift() != null && key.equals(mGiftLayout4.getGift().getId() + mGiftLayout4.getGift().getGiftSenderId()) && mGiftLayout4.currentGiftNum == Integer.parseInt(liveGift.getGiftNum()) && handleGift(mGiftLayout4, liveGift)) {
            } else if (mGiftList.size() > 0 && key.equals(mGiftList.get(mGiftList.size() - 1).getId() + mGiftList.get(mGiftList.size() - 1).getGiftSenderId())) {
                // Reached when no slot took the gift and the newest entry of mGiftList has the
                // same key. The gift is parked in mComboGiftMap instead of queued and plays only
                // when that entry is handed to a slot.
                if (mComboGiftMap.containsKey(key)) {
                    // Every value put into the map is an ArrayList, so the cast holds.
                    ArrayList<LiveGift> list = (ArrayList<LiveGift>) mComboGiftMap.get(key);
                    list.add(liveGift);
                } else {
                    ArrayList<LiveGift> list = new ArrayList<>();
                    list.add(liveGift);
                    mComboGiftMap.put(key, list);
                }
            } else {
                // A gift whose key differs from the newest queued entry starts a new entry, even
                // if an older entry in mGiftList shares its key.
                mGiftList.add(liveGift);
            }
        } else {
            //旧版本
            String key = liveGift.getId() + liveGift.getGiftSenderId();
            // Older branch: a key match alone selects the slot and handleGift's result is ignored,
            // so a gift it rejects is neither queued nor parked.
            if (mGiftLayout1.getGift() != null && key.equals(mGiftLayout1.getGift().getId() + mGiftLayout1.getGift().getGiftSenderId())) {
                handleGift(mGiftLayout1, liveGift);
            } else if (mGiftLayout2.getGift() != null && key.equals(mGiftLayout2.getGift().getId() + mGiftLayout2.getGift().getGiftSenderId())) {
                handleGift(mGiftLayout2, liveGift);
            } else if (mGiftLayout3.getGift() != null && key.equals(mGiftLayout3.getGift().getId() + mGiftLayout3.getGift().getGiftSenderId())) {
                handleGift(mGiftLayout3, liveGift);
            } else if (mGiftLayout4.getGift() != null && key.equals(mGiftLayout4.getGift().getId() + mGiftLayout4.getGift().getGiftSenderId())) {
                handleGift(mGiftLayout4, liveGift);
            } else if (mGiftList.size() > 0 && key.equals(mGiftList.get(mGiftList.size() - 1).getId() + mGiftList.get(mGiftList.size() - 1).getGiftSenderId())) {
                if (mComboGiftMap.containsKey(key)) {
                    ArrayList<LiveGift> list = (ArrayList<LiveGift>) mComboGiftMap.get(key);
                    list.add(liveGift);
                } else {
                    ArrayList<LiveGift> list = new ArrayList<>();
                    list.add(liveGift);
                    mComboGiftMap.put(key, list);
                }
            } else {
                mGiftList.add(liveGift);
            }
        }
        // A paused view only collects gifts; the slots are started by the next call made while not
        // paused.
        if (!mIsActivityPaused) {
            startGiftAnimation();
        }
    }

    /**
     * Hands the head of mGiftList to one slot if that slot is idle; an empty queue or a busy slot
     * leaves everything unchanged.
     */
    private void startGiftLayout(GiftFrameLayout giftFrameLayout) {
        if (mGiftList.size() > 0) {
            LiveGift liveGift = mGiftList.get(0);
            if (!giftFrameLayout.isShowing()) {
                String key = liveGift.getId() + liveGift.getGiftSenderId();
                // Parked follow-ups for this key are added to the slot's send-model list before
                // setModel, and the map entry is dropped below so they are not added twice.
                if (mComboGiftMap.containsKey(key)) {
                    ArrayList<LiveGift> combList = (ArrayList<LiveGift>) mComboGiftMap.get(key);
                    giftFrameLayout.getGiftSendModelList().addAll(combList);
                }
                giftFrameLayout.setModel(liveGift);
                AnimatorSet animatorSet;
                // Both the count and the giftNum strings are parsed here, so a non-numeric value
                // throws NumberFormatException before the head is removed.
                animatorSet = giftFrameLayout.playWithCounts(Integer.parseInt(liveGift.getGiftCount()), Integer.parseInt(liveGift.getGiftNum()));
                // A null animator set means no end listener is attached, but the head is still
                // removed from the queue below.
                if (animatorSet != null) {
                    animatorSet.addListener(new GiftFrameAnimEndListener(this, giftFrameLayout));
                }
                mGiftList.remove(0);
                // Parked gifts are keyed only by id and sender, so gifts parked behind a later
                // queue entry with the same key are merged into this slot as well.
                mComboGiftMap.remove(key);
            }
        }
    }

    /**
     * Offers the queue head to slots 1 to 4 in order; each idle slot consumes one entry, so one
     * call can start up to four queued gifts while busy slots are skipped.
     */
    final void startGiftAnimation() {
        Logger.debugBusinessReport("VideoChatGiftAnimView", "送礼物", "startGiftAnimation", false);
        startGiftLayout(mGiftLayout1);
        startGiftLayout(mGiftLayout2);
        startGiftLayout(mGiftLayout3);
        startGiftLayout(mGiftLayout4);

    }

    /**
     * Plays or merges the head of mAnimGiftList. While the stage is free it picks a layout from
     * anim_type, starts it and removes the head. While a gift is showing, it removes the head only
     * when that head has the same id as the showing gift. An empty queue, a null head or a head
     * with no id does nothing and leaves the head in place.
     */
    public void showAnimGift() {
        if (mAnimGiftList.size() > 0) {
            LiveGift liveGift = mAnimGiftList.get(0);
            if (liveGift != null && !StringUtils.isNullString(liveGift.getId())) {
                if (!mIsAnimShowing) {
                    //不在此列表中的礼物，若本地动画资源目录不存在或为空，则按普通礼物展示
                    if (!liveGift.getId().equals("1294") &&
                            !liveGift.getId().equals("1295") &&
                            !liveGift.getId().equals("788") &&
                            !liveGift.getId().equals("312") &&
                            !liveGift.getId().equals("1291") &&
                            !liveGift.getId().equals("1446") &&
                            !liveGift.getId().equals("1762") &&
                            !liveGift.getId().equals("1840") &&
                            !liveGift.getId().equals("1865") &&
                            !"2452".equals(liveGift.getId()) &&
                            !"3818".equals(liveGift.getId()) &&
                            !"2455".equals(liveGift.getId()) &&
                            !"2456".equals(liveGift.getId())


                            ) {
                        // Gifts outside the list above need their resources in this directory. A
                        // missing or empty directory downgrades anim_type to "-1000", which
                        // matches no branch below, so such a gift plays on the common layout.
                        File anim_file = new File(StorageUtils2.giftSrcGiftsDir + "anim_gift_" + liveGift.getId());
                        // File.listFiles returns null when the path is not a readable directory,
                        // so such a path is treated as empty too.
                        if (anim_file.exists() && anim_file.listFiles() != null && anim_file.listFiles().length > 0) {

                        } else {
                            liveGift.setAnim_type("-1000");
                        }
                    }

                    String anim_type = liveGift.getAnim_type();

                    // Each check calls equals on the literal, so a null anim_type skips every
                    // branch and ends in showCommonGift.
                    if ("1".equals(anim_type) ) {
                        showCommonGift();
                    } else if ("2".equals(anim_type) ) {
                        if (mAnimGiftList.size() > 0) {
                            LiveGift carLiveGift = mAnimGiftList.get(0);
                            // Every branch follows the same steps: skip if its layout is already
                            // showing, set the model, build the animator, mark the stage busy and
                            // attach an end listener. Where the animator is null-checked, a null
                            // animator leaves the stage free.
                            if (!mCarGiftLayout.isShowing()) {
                                mCarGiftLayout.setModel(carLiveGift);
                                AnimatorSet carAnimatorSet = mCarGiftLayout.createNumberAnimator();
                                if (carAnimatorSet != null) {
                                    mIsAnimShowing = true;
                                    mShowingGiftLayout = mCarGiftLayout;
                                    carAnimatorSet.addListener(new CarGiftAnimEndListener(this, mCarGiftLayout));
                                }
                            }
                        }
                    } else if ("3".equals(anim_type) ) {
                        if (mAnimGiftList.size() > 0) {
                            LiveGift shipLiveGift = mAnimGiftList.get(0);
                            if (!mShipGiftLayout.isShowing()) {
                                mShipGiftLayout.setModel(shipLiveGift);
                                AnimatorSet shipAnimatorSet = mShipGiftLayout.createNumberAnimator();
                                mIsAnimShowing = true;
                                mShowingGiftLayout = mShipGiftLayout;
                                shipAnimatorSet.addListener(new GiftAnimEndListenerB(this));
                            }
                        }

                    } else if ("4".equals(anim_type)) {
                        if (mAnimGiftList.size() > 0) {
                            LiveGift rocketLiveGift = mAnimGiftList.get(0);
                            if (!mRocketGiftLayout.isShowing()) {
                                mRocketGiftLayout.setModel(rocketLiveGift);
                                AnimatorSet shipAnimatorSet = mRocketGiftLayout.createNumberAnimator();
                                mIsAnimShowing = true;
                                mShowingGiftLayout = mRocketGiftLayout;
                                shipAnimatorSet.addListener(new GiftAnimEndListenerC(this));
                                mRocketGiftLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    } else if ("5".equals(anim_type) ) {
                        if (mAnimGiftList.size() > 0) {
                            LiveGift castleLiveGift = mAnimGiftList.get(0);
                            if (!mCastleGiftLayout.isShowing()) {
                                mCastleGiftLayout.setModel(castleLiveGift);
                                AnimatorSet castleAnimatorSet = mCastleGiftLayout.createNumberAnimator();
                                if (castleAnimatorSet != null) {
                                    mIsAnimShowing = true;
                                    mShowingGiftLayout = mCastleGiftLayout;
                                    castleAnimatorSet.addListener(new CastleGiftAnimEndListener(this, mCastleGiftLayout));
                                }
                            }
                        }
                    } else if ("6".equals(anim_type)) {
                        // The fireworks, firecracker and Fenghuang branches also do nothing when
                        // their layout's cancelled flag is set, yet the head is still removed
                        // below.
                        if (!mFireworksGiftLayout.cancelled) {
                            if (mAnimGiftList.size() > 0) {
                                LiveGift fireworks2017LiveGift = mAnimGiftList.get(0);
                                if (!mFireworksGiftLayout.isShowing()) {
                                    mFireworksGiftLayout.setModel(fireworks2017LiveGift);
                                    AnimatorSet castleAnimatorSet = mFireworksGiftLayout.createNumberAnimator();
                                    if (castleAnimatorSet != null) {
                                        mIsAnimShowing = true;
                                        mShowingGiftLayout = mFireworksGiftLayout;
                                        castleAnimatorSet.addListener(new FireworksGiftAnimEndListener(this, mFireworksGiftLayout));
                                    }
                                }
                            }
                        }
                    } else if ("7".equals(anim_type)) {
                        if (!mFireCrackerGiftLayout.cancelled) {
                            if (mAnimGiftList.size() > 0) {
                                LiveGift fireCrackerLiveGift = mAnimGiftList.get(0);
                                if (!mFireCrackerGiftLayout.isShowing()) {
                                    mFireCrackerGiftLayout.setModel(fireCrackerLiveGift);
                                    AnimatorSet castleAnimatorSet = mFireCrackerGiftLayout.createNumberAnimator();
                                    if (castleAnimatorSet != null) {
                                        mIsAnimShowing = true;
                                        mShowingGiftLayout = mFireCrackerGiftLayout;
                                        castleAnimatorSet.addListener(new GiftAnimEndListenerD(this));
                                    }
                                }
                            }
                        }
                    } else if ("8".equals(anim_type)) {
                        if (!mFenghuangGiftLayout.cancelled) {
                            if (mAnimGiftList.size() > 0) {
                                LiveGift fenghuangLiveGift = mAnimGiftList.get(0);
                                if (!mFenghuangGiftLayout.isShowing()) {
                                    mFenghuangGiftLayout.setModel(fenghuangLiveGift);
                                    AnimatorSet animatorSet2 = mFenghuangGiftLayout.createNumberAnimator();
                                    if (animatorSet2 != null) {
                                        mIsAnimShowing = true;
                                        mShowingGiftLayout = mFenghuangGiftLayout;
                                        animatorSet2.addListener(new GiftAnimEndListenerE(this));
                                    }
                                }
                            }
                        }
                    } else if ("9".equals(anim_type)) {
                        if (mAnimGiftList.size() > 0) {
                            LiveGift airplaneLiveGift = mAnimGiftList.get(0);
                            if (!mAirplaneGiftLayout.isShowing()) {
                                mAirplaneGiftLayout.setModel(airplaneLiveGift);
                                AnimatorSet airPlaneAnimatorSet = mAirplaneGiftLayout.createNumberAnimator();
                                if (airPlaneAnimatorSet != null) {
                                    mIsAnimShowing = true;
                                    mShowingGiftLayout = mAirplaneGiftLayout;
                                    airPlaneAnimatorSet.addListener(new GiftAnimEndListenerF(this));
                                } else {
                                    resetAnimState();
                                    showAnimGift();
                                }
                            }
                        }
                    } else if ("10".equals(anim_type)) {
                        if (mAnimGiftList.size() > 0) {
                            LiveGift guardLiveGift = mAnimGiftList.get(0);
                            if (!mGuardGiftLayout.isShowing()) {
                                mGuardGiftLayout.setModel(guardLiveGift);
                                AnimatorSet guardAnimatorSet = mGuardGiftLayout.createNumberAnimator();
                                mIsAnimShowing = true;
                                mShowingGiftLayout = mGuardGiftLayout;
                                guardAnimatorSet.addListener(new GiftAnimEndListenerQ(this));
                            }
                        }
                    } else if ("11".equals(anim_type)) {
                        if (mAnimGiftList.size() > 0) {
                            LiveGift meteorLiveGift = mAnimGiftList.get(0);
                            if (!mMeteorGiftLayout.isShowing()) {
                                mMeteorGiftLayout.setModel(meteorLiveGift);
                                AnimatorSet guardAnimatorSet = mMeteorGiftLayout.createNumberAnimator();
                                mIsAnimShowing = true;
                                mShowingGiftLayout = mMeteorGiftLayout;
                                guardAnimatorSet.addListener(new GiftAnimEndListenerT(this));
                            }
                        }
                    } else if ("12".equals(anim_type)) {
                        if (mAnimGiftList.size() > 0) {
                            LiveGift bikeLiveGift = mAnimGiftList.get(0);
                            if (!mBikeGiftLayout.isShowing()) {
                                mBikeGiftLayout.setModel(bikeLiveGift);
                                AnimatorSet guardAnimatorSet = mBikeGiftLayout.playBikeAnimation();
                                mIsAnimShowing = true;
                                mShowingGiftLayout = mBikeGiftLayout;
                                guardAnimatorSet.addListener(new GiftAnimEndListenerU(this));
                            }
                        }
                    } else if ("13".equals(anim_type)) {
                        if (mAnimGiftList.size() > 0) {
                            LiveGift liveGift2 = mAnimGiftList.get(0);
                            // Needs mLibgdxGiftFragment from setmFragmentManager. The fragment's
                            // layout becomes the showing layout, so a same-id follow-up can merge
                            // into it.
                            if (!mLibgdxGiftFragment.getLayout().isShowing()) {
                                mLibgdxGiftFragment.playGift(liveGift2);
                                setShowingGiftLayout(mLibgdxGiftFragment.getLayout());
                                mLibgdxGiftFragment.setEndCallback(new LibgdxGiftEndCallback(this));
                                mLibgdxGiftFragment.start();
                                mLibgdxGiftFragment.getLayout().setShowing(true);
                            }
                        }
                    } else if ("14".equals(anim_type)) {
                        if (mAnimGiftList.size() > 0) {
                            LiveGift liveGift14 = mAnimGiftList.get(0);
                            // Applied only when the context is RTCStreamingActivity. Otherwise
                            // nothing plays, the stage stays free and the recursive call below
                            // moves straight to the next head.
                            if (mContext instanceof RTCStreamingActivity) {
                                ((RTCStreamingActivity) mContext).updateBeauty(StorageUtils2.giftSrcGiftsDir + "anim_gift_" + liveGift14.getId());

                                // A new sticker gift replaces the running countdown instead of
                                // stacking a second one.
                                if (mStickerTimer != null) {
                                    mStickerTimer.cancel();
                                    mStickerTimer = null;
                                }
                                if (mStickerFollowTime <= 0) {
                                    mStickerFollowTime = AppPrefs.getInt("sticker_follow_time", 0);
                                }
                                // The preference is in seconds: 8 gives 8000 ms, while 0 or a
                                // negative value falls back to 10000 ms; ticks arrive every 5000
                                // ms.
                                long timerTime = mStickerFollowTime <= 0 ? 10_000 : mStickerFollowTime * 1000;
                                mStickerTimer = new TickCountDownTimer(timerTime, 5_000);
                                mStickerTimer.setListener(new CallFinishCallback(this));
                                mStickerTimer.start();
                                // Marks the stage busy without setting mShowingGiftLayout, so
                                // while the flag stays set, showAnimGift returns at the null check
                                // in its busy branch and leaves the queue untouched.
                                mIsAnimShowing = true;
                            }

                        }
                    } else if ("15".equals(anim_type)) {
                        if (mAnimGiftList.size() > 0) {
                            LiveGift fireBalloonGift = mAnimGiftList.get(0);
                            if (!mFireBalloonGiftLayout.isShowing()) {
                                mFireBalloonGiftLayout.setModel(fireBalloonGift);
                                AnimatorSet fireBalloonAset = mFireBalloonGiftLayout.createAnimatorSet();
                                mIsAnimShowing = true;
                                mShowingGiftLayout = mFireBalloonGiftLayout;
                                fireBalloonAset.addListener(new FireBalloonGiftAnimListener(this, mFireBalloonGiftLayout));
                            }
                        }

                    } else {
                        showCommonGift();
                    }

                    // The head is removed whether or not a branch started an animation, for
                    // example when the target layout was still showing or its animator was null.
                    mAnimGiftList.remove(0);

                    // Checks the type of the head just removed. After a sticker gift the next head
                    // is processed at once: it lands in the busy branch when the sticker was
                    // applied and plays normally when it was not.
                    if ("14".equals(liveGift.getAnim_type())) {
                        showAnimGift();
                    }


                } else {
                    // With the stage busy but no showing layout, as after a sticker gift, the head
                    // waits.
                    if (mShowingGiftLayout == null) {
                        return;
                    }
                    // A head with the same id as the running gift is folded into it through
                    // setModel and dropped from the queue; a different id waits until the stage is
                    // free. For example, a second copy of a running gift updates that layout
                    // instead of queuing another run.
                    if (mShowingGiftLayout.getmGift() != null && !StringUtils.isNullString(mShowingGiftLayout.getmGift().getId()) && mShowingGiftLayout.getmGift().getId().equals(liveGift.getId())) {
                        mShowingGiftLayout.setModel(liveGift);
                        mAnimGiftList.remove(0);
                    }
                }

            }

        }
    }



    /**
     * Runs the queue head on the common layout; the caller removes the head afterwards, including
     * when the layout was busy and nothing started.
     */
    private void showCommonGift() {
        if (mAnimGiftList.size() > 0) {
            LiveGift commonLiveGift = mAnimGiftList.get(0);
             if (!mCommonGiftLayout.isShowing()) {
                mCommonGiftLayout.setModel(commonLiveGift);
                AnimatorSet commonAnimatorSet = mCommonGiftLayout.createNumberAnimator();
                mIsAnimShowing = true;
                mShowingGiftLayout = mCommonGiftLayout;
                commonAnimatorSet.addListener(new GiftAnimEndListenerB(this));
            }
        }
    }

    /**
     * Frees the stage so the next showAnimGift starts a new full-screen gift instead of merging
     * into the old one.
     */
    private void resetAnimState() {
        mIsAnimShowing = false;
        mShowingGiftLayout = null;
    }

    /** For the end listeners: the showing full-screen gift is over. */
    static void access$7100(VideoChatGiftAnimView view) {
        view.resetAnimState();
    }

    /** Plays the head of the animation queue unless a full-screen gift is still showing. */
    public void playNextGift() {
        showAnimGift();
    }

    /** Lets queued gifts play from now on (the view starts paused). */
    public void init() {
        setmIsActivityPaused(false);
    }

    /** Adds a combo gift to the four slots and starts them. */
    public void addGift(LiveGift liveGift) {
        // Slots start here only after init has cleared the paused flag; before that, gifts just
        // queue.
        addGiftToList(liveGift);
    }

    /**
     * Sets the same stage state the inline branches set; it is used for the libgdx layout, which
     * is not one of the fields above.
     */
    private void setShowingGiftLayout(BaseGiftFramelayout giftLayout) {
        mIsAnimShowing = true;
        mShowingGiftLayout = giftLayout;
    }

    /**
     * Hides every full-screen layout, the libgdx one included, but not the four combo slots or the
     * barrage area, and leaves mIsAnimShowing and the queues unchanged.
     */
    public void hideAllGift() {
        mMeteorGiftLayout.hide();
        mBikeGiftLayout.hide();
        mFireBalloonGiftLayout.hide();
        mFireworksGiftLayout.hide();
        mFireCrackerGiftLayout.hide();
        mFenghuangGiftLayout.hide();
        mAirplaneGiftLayout.hide();
        mShipGiftLayout.hide();
        mCastleGiftLayout.hide();
        mCarGiftLayout.hide();
        mRocketGiftLayout.hide();
        mCommonGiftLayout.hide();
        mGuardGiftLayout.hide();
        mLibgdxGiftFragment.getLayout().hide();
    }


    /**
     * Stops the sticker countdown and the meteor and bike animations and empties the three queues;
     * mComboGiftMap and the stage flags keep their values.
     */
    public void release() {
        if (null != mStickerTimer) {
            mStickerTimer.cancel();
            mStickerTimer = null;
        }
        if (mMeteorGiftLayout != null) {
            mMeteorGiftLayout.endMeteor();
        }
        if (mBikeGiftLayout != null) {
            mBikeGiftLayout.stop();
        }
        if (mGiftList != null) {
            mGiftList.clear();
        }
        if (mDanmakuList != null) {
            mDanmakuList.clear();
        }
        if (mAnimGiftList != null) {
            mAnimGiftList.clear();
        }
    }

    /**
     * 添加一条弹幕消息，条件允许时立即显示
     */
    public void addDanmaku(final ChatMessage ChatMessage) {

        AppLogs.log(5, "Dana", "chatMessage==" + ChatMessage.toString());

        // Only messages with a sender id and a user extension whose barrage flag is exactly "1" go
        // further; everything else returns before being queued.
        if (StringUtils.isNullString(ChatMessage.getFromUserid()) || ChatMessage.getUserExt() == null || StringUtils.isNullString(ChatMessage.getUserExt().barrage) || !"1".equals(ChatMessage.getUserExt().barrage)) {
            return;
        }
        // A null property list is replaced by an empty one, so the queued message never carries
        // null there.
        if (ChatMessage.getUserExt().propertys == null) {
            ChatMessage.getUserExt().propertys = new ArrayList<>();
        }
        AppLogs.log(5, "Dana", "chatMessage2==" + ChatMessage.toString());

        mDanmakuList.add(ChatMessage);

        // The message was just appended, so this check always passes; the head shown may be an
        // older waiting message rather than the one just added.
        if (mDanmakuList.size() > 0) {
            ChatMessage danmakuItemModel = mDanmakuList.get(0);
            // An empty container takes the head at once in a new child tagged 1.
            if (mDanmakuLayout.getChildCount() <= 0) {
                //如果没有孩子直接添加一个
                DanmakuFrameLayout child = new DanmakuFrameLayout(mContext);
                child.setCallback(callback);
                child.setTag(1);
                mDanmakuLayout.addView(child);
                showDanmaku(child, danmakuItemModel);
                mDanmakuList.remove(0);
            } else {//已经有孩子了
                if (mDanmakuLayout.getChildCount() > 0) {
                    DanmakuFrameLayout child = (DanmakuFrameLayout) mDanmakuLayout.getChildAt(mDanmakuLayout.getChildCount() - 1);
                    // A new child is added only when the newest child allows it, and that
                    // permission is cleared first so the same child cannot admit a second one.
                    // When it does not allow it, the head stays in mDanmakuList for a later
                    // addDanmaku call, the only method here that shows queued messages.
                    if (child.getCanAddDanmakuItem() == true) {
                        child.setCanAddDanmakuItem(false);
                        if (mDanmakuList.size() > 0) {
                            danmakuItemModel = mDanmakuList.get(0);
                            child = new DanmakuFrameLayout(mContext);
                            child.setCallback(callback);
                            child.setTag(1);
                            mDanmakuLayout.addView(child);
                            showDanmaku(child, danmakuItemModel);
                            mDanmakuList.remove(0);
                        }
                    }
                }
            }
        }
    }

    /**
     * Starts one barrage child and, when its animation ends, removes the child at index 0, the
     * oldest one. This matches the finished child only as long as children end in the order they
     * were added.
     */
    private void showDanmaku(final DanmakuFrameLayout child, ChatMessage danmakuItemModel) {
        child.setModel(danmakuItemModel);
        Animator animator = child.startAnimation();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (mDanmakuLayout.getChildCount() > 0) {
                    mDanmakuLayout.removeViewAt(0);
                }
            }
        });
    }


    @Override
    public void onClick(View v) {

    }
}
