package com.obdario.live.streaming.Fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import base.app.log.util.LogHelper;
import com.ms.rensavio.R;
import com.obdario.chat.entity.Gift;
import com.obdario.common.util.ScreenUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.common.util.TickCountDownTimer;
import com.obdario.common.view.CircleTextProgressbar;
import com.obdario.control.init.ApplicationBase;
import com.obdario.find.entity.AdLiveEntity;
import com.obdario.find.entity.MedalAnimEntity;
import com.obdario.live.Fragment.LiveRedPacketDetail;
import com.obdario.live.Fragment.LiveRedPacketFragment;
import com.obdario.live.Fragment.LiveRedPacketRecord;
import com.obdario.live.Fragment.LiveRedPacketSendFragment;
import com.obdario.live.Fragment.LiveRedPacketShowFragment;
import com.obdario.live.Fragment.LiveRedPacketTimerFragment;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.live.entity.LiveWarnEntity;
import com.obdario.live.streaming.view.GradientRelativelayout;
import com.obdario.live.streaming.view.RedShowCountDownView;
import com.obdario.live.view.BaseGiftFramelayout;
import com.obdario.live.view.BikeGiftFrameLayout;
import com.obdario.live.view.FenghuangGiftFrameLayout;
import com.obdario.live.view.FireCrackerGiftFrameLayout;
import com.obdario.live.view.Fireworks2017GiftFrameLayout;
import com.obdario.live.view.LiveAsViewContainer;
import com.obdario.live.view.MarqueeTextView;
import com.obdario.live.view.MedalGiftFragmentDialog;
import com.obdario.live.view.MeteorGiftFrameLayout;
import com.obdario.live.view.OneGiftLightMedalDialog;
import com.obdario.live.view.OneKeyLightMedalDialog;
import com.obdario.model.task.LiveDataTask;
import com.obdario.broadcast.IntentActions;
import com.obdario.http.ApiClient;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.callback.DataCallback;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ContentFragment extends BaseContentFragment
        implements View.OnClickListener, DataCallback, TickCountDownTimer.TickListener, AsyncTaskCallback, RedShowCountDownView.CountDownListener {

    private DisplayImageOptions imageOptions = null;
    private DisplayImageOptions adImageOptions = null;
    BaseGiftFramelayout giftFrame;
    private BikeGiftFrameLayout bikeGiftLayout;
    private FenghuangGiftFrameLayout fenghuangGiftLayout;
    private FireCrackerGiftFrameLayout fireCrackerGiftLayout;
    private Fireworks2017GiftFrameLayout fireworksGiftLayout;
    private MeteorGiftFrameLayout meteorGiftLayout;
    public LiveRoomInfo liveRoomInfo;
    private String anchorId = "";
    private int anchorUserNum;

    private TextView cmdTextView;
    private ImageView avatarImage3;
    private ImageView connectImage;
    private boolean isBlocked = false;

    private RelativeLayout   topLayout;
    private ImageView closeImage;

    private ImageView giftImage;
    private ImageView adLeftImage;
    private ImageView adBottomImage;

    private RelativeLayout   bottomLayout4;
    RelativeLayout   bottomLayout6;
    private RelativeLayout  bottomPanel;
    private FrameLayout     carLayer;

    private FrameLayout     giftContainer;
    private RelativeLayout  giftContainer2;
    private FrameLayout     bottomFrame2;
    private FrameLayout     bottomFrame;
    View                    dividerView;

    EditText messageInput;
    OneGiftLightMedalDialog giftMedalDialog;
    private String  currentRoomTab = "0";

    private FrameLayout marqueeContainer;

    private int liveType;
    private FrameLayout     giftContainerLayout;
    private FrameLayout redPacketRecordLayout;
    private int currentPage = 0;
    String currentLevel = "0";
    private LiveAsViewContainer adLeftContainer2;
    private LiveAsViewContainer adLeftContainer3;
    private LiveAsViewContainer adRightContainer4;
    private LiveAsViewContainer adRightContainer5;
    private LiveAsViewContainer adLeftContainer23;

    private int clickCount = 0;

    private TickCountDownTimer danmuTimer;
    private GradientRelativelayout gradientLayout;
    private FrameLayout adFrameLayout;
    private List<LiveWarnEntity> warnList;

    /**
     * Static, so the value is shared by every instance of this fragment and outlives each one.
     */
    public static int redPacketState = 0;
    private LiveRedPacket currentRedPacket = null;
    /**
     * Red packets waiting to be shown; the head is shown next.
     */
    private LinkedList<LiveRedPacket> redPacketQueue = new LinkedList<>();
    /**
     * Static count of red-packet panels added, shared across instances; only incremented here.
     */
    public static int openPanelCount;

    private View rootView = null;
    private CircleTextProgressbar countdownProgress;
    String roomId;
    private FragmentManager fragmentManager;
    int inputHeight = 0;


    /**
     * 隐藏礼物动画
     */
    public void stopGiftAnimations() {
        if (fenghuangGiftLayout != null ) {
            fenghuangGiftLayout.stopGiftAnimation();
        }
        if (fireCrackerGiftLayout != null ) {
            fireCrackerGiftLayout.stopGiftAnimation();
        }
        if (fireworksGiftLayout != null ) {
            fireworksGiftLayout.stopGiftAnimation();
        }
        if (meteorGiftLayout != null ) {
            meteorGiftLayout.stopGiftAnimation();
        }
        if (bikeGiftLayout != null ) {
            bikeGiftLayout.stopGiftAnimation();
        }
    }

    /**
     * 一键点亮勋章
     */
    public void showOneKeyLightMedalDialog(String medalName, String iconUrl, String medalId, List<Gift> giftList, String price) {
        OneKeyLightMedalDialog oneKeyLightMedalDialog = new OneKeyLightMedalDialog();
        oneKeyLightMedalDialog.setBlogId(roomId);
        oneKeyLightMedalDialog.setIconUrl(iconUrl);
        oneKeyLightMedalDialog.setMedalId(medalId);
        oneKeyLightMedalDialog.setUserId(getInputText());
        oneKeyLightMedalDialog.setMedalName(medalName);
        oneKeyLightMedalDialog.setGifts(giftList);
        oneKeyLightMedalDialog.setContentFragment(this);
        oneKeyLightMedalDialog.setPrice(price);
        // Needs an attached activity; getActivity() is used without a null check.
        oneKeyLightMedalDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "OneKeyLightMedalDialog");

    }

    /**
     * 单个礼物点亮勋章
     */
    public void showOneGiftLightMedalDialog(String medalName, String iconUrl, String medalId, String price, Gift giftList) {
        giftMedalDialog = new OneGiftLightMedalDialog();
        giftMedalDialog.setTitle(roomId);
        giftMedalDialog.setIconUrl(iconUrl);
        giftMedalDialog.setHint(medalId);
        giftMedalDialog.setMedalName(medalName);
        giftMedalDialog.setGift(giftList);
        giftMedalDialog.setContentFragment(this);
        giftMedalDialog.setPrice(price);
        // Shown under the same tag as the one-key dialog, so a lookup by that tag can return
        // either. This dialog is also kept in giftMedalDialog.
        giftMedalDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "OneKeyLightMedalDialog");

    }

    /**
     * Only when a keyboard height is known, the spacer view is set to that height so the input bar
     * sits above it. The type is stored as the input's tag.
     */
    private void resetInputBar(final int type) {
        if (inputHeight > 0){
            bottomLayout6.setVisibility(View.VISIBLE);
            int viewHeight = inputHeight;
            // 设置一个高度为viewHeight的占位控件
            RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) dividerView.getLayoutParams();
            relativeParams.height = viewHeight;
            dividerView.setLayoutParams(relativeParams);
        }
        com.google.android.gms.common.internal.c_2.b(getActivity(),messageInput);

        messageInput.setTag(type);
    }

    /***
     * 打开红包相关页面
     */
    private void showRedPacketPage(final int type) {
        // Opens a red-packet page by type. Every type sends a scroll broadcast with false, so the
        // room pager stops paging while the page is open. Types 2 to 6 add their fragment to the
        // back stack under its tag and raise openPanelCount by one each.
        FragmentTransaction mft = null;
        switch (type) {
            case 0://等待开始倒计时页面
                // Only place in this class that sets the shared state to 1.
                redPacketState = 1;
                updateRedPacketView(0);

                mft = fragmentManager.beginTransaction();
                LiveRedPacketTimerFragment liveRedPacketTimerFragment = new LiveRedPacketTimerFragment();
                liveRedPacketTimerFragment.setListener(messageListener);

                Bundle bundle = new Bundle();
                bundle.putSerializable("redPacket", this.currentRedPacket);
                liveRedPacketTimerFragment.setArguments(bundle);

                sendScrollBroadcast(false);
                break;

            case 1://领取红包界面
                mft = fragmentManager.beginTransaction();
                updateRedPacketView(0);
                LiveRedPacketFragment liveRedPacketFragment = new LiveRedPacketFragment();

                Bundle bundle2 = new Bundle();
                bundle2.putString("liveRoomId", roomId);
                bundle2.putInt("from", 0);
                liveRedPacketFragment.setArguments(bundle2);
                liveRedPacketFragment.setListener(messageListener);
                sendScrollBroadcast(false);
                break;
            case 2://领取完成结果页
                mft = fragmentManager.beginTransaction();
                updateRedPacketView(1);
                Fragment fragment2 = new LiveRedPacketShowFragment();
                Bundle bundle3 = new Bundle();
                bundle3.putSerializable("redPacket", currentRedPacket);
                bundle3.putSerializable("roomid", roomId);
                fragment2.setArguments(bundle3);
                mft.add(R.id.fl_live_redpacket_show, fragment2, "LiveShowRedPacketFragment").addToBackStack("LiveShowRedPacketFragment");
                // commitAllowingStateLoss lets this run after the activity saved its state without
                // throwing, at the cost of the commit being lost on restore.
                mft.commitAllowingStateLoss();
                bottomFrame2.setVisibility(View.VISIBLE);
                sendScrollBroadcast(false);
                openPanelCount++;
                break;
            case 3://发红包界面
                mft = fragmentManager.beginTransaction();
                Fragment fragment3 = new LiveRedPacketSendFragment();
                Bundle bundle4 = new Bundle();
                bundle4.putString("liveRoomId", roomId);
                bundle4.putSerializable("liveRoomInfo", liveRoomInfo);
                bundle4.putInt("userNum", anchorUserNum);
                bundle4.putString("putpackets_comefrom", "live");
                fragment3.setArguments(bundle4);
                mft.add(R.id.fl_live_redpacket_send, fragment3, "LiveSendRedPacketFragment").addToBackStack("LiveSendRedPacketFragment");
                mft.commitAllowingStateLoss();
                bottomFrame.setVisibility(View.VISIBLE);
                sendScrollBroadcast(false);
                openPanelCount++;
                break;
            case 4://红包详情页
                mft = fragmentManager.beginTransaction();
                Fragment fragment4 = new LiveRedPacketDetail();
                Bundle bundle5 = new Bundle();
                bundle5.putSerializable("redPacket", currentRedPacket);
                fragment4.setArguments(bundle5);
                mft.add(R.id.fl_live_redpacket_detail, fragment4, "fl_live_redpacket_detail").addToBackStack("fl_live_redpacket_detail");
                mft.commitAllowingStateLoss();
                carLayer.setVisibility(View.VISIBLE);
                sendScrollBroadcast(false);
                openPanelCount++;
                break;

            case 5://红包记录界面
                mft = fragmentManager.beginTransaction();
                Fragment fragment5 = new LiveRedPacketRecord();
                Bundle bundle6 = new Bundle();
                bundle6.putSerializable("roomid", roomId);
                fragment5.setArguments(bundle6);
                mft.add(R.id.fl_live_redpacket_record, fragment5, "fl_live_redpacket_record").addToBackStack("fl_live_redpacket_record");
                mft.commitAllowingStateLoss();
                redPacketRecordLayout.setVisibility(View.VISIBLE);
                sendScrollBroadcast(false);
                openPanelCount++;
                break;
            case 6://领取完成结果页
                mft = fragmentManager.beginTransaction();
                updateRedPacketView(1);
                Fragment fragment6 = fragmentManager.findFragmentByTag("LiveShowRedPacketFragment");
                // Type 6 removes the existing result page before adding a new one, so only one
                // fragment holds the "LiveShowRedPacketFragment" tag. Type 2 adds without
                // removing.
                mft.remove(fragment6);
                Fragment fragment7 = new LiveRedPacketShowFragment();
                Bundle bundle7 = new Bundle();
                bundle7.putSerializable("redPacket", currentRedPacket);
                bundle7.putSerializable("roomid", roomId);
                bundle7.putInt("showindex", 1);
                // currentPage is passed under the key "shareReslut"; the receiving fragment reads
                // that exact spelling.
                bundle7.putInt("shareReslut", currentPage);
                fragment7.setArguments(bundle7);
                mft.add(R.id.fl_live_redpacket_show, fragment7, "LiveShowRedPacketFragment").addToBackStack("LiveShowRedPacketFragment");
                mft.commitAllowingStateLoss();
                bottomFrame2.setVisibility(View.VISIBLE);
                sendScrollBroadcast(false);
                openPanelCount++;
                break;

        }
    }

    public void setUserId(String userLevel) {
        this.currentLevel = userLevel;
    }

    /**
     * Shows the next queued red packet. With isRemove, the current packet is first dropped from
     * the queue. The head of the queue then becomes current and is removed once shown. An empty
     * queue falls through to updateRedPacketView(1).
     */
    private void showNextRedPacket(boolean isRemove) {
        if (isRemove) {
            if (currentRedPacket != null)
                if (redPacketQueue.contains(currentRedPacket)) {
                    try {
                        // LinkedList.remove(Object) drops only the first equal element; a
                        // duplicate entry stays queued.
                        redPacketQueue.remove(currentRedPacket);
                    } catch (Exception e) {
                        LogHelper.appendAndLog(e, LogHelper.newBuilder("=====showNetRedPacket==e=="));
                    }
                }
        }
        LiveRedPacket nextRedPacket = null;
        if (redPacketQueue != null && redPacketQueue.size() > 0) {
            nextRedPacket = redPacketQueue.get(0);
        }
        if (nextRedPacket != null) {
            // Must be set before showRedPacketPage(2), which puts currentRedPacket into the new
            // page's arguments.
            currentRedPacket = nextRedPacket;
            updateRedPacketView(0);
            showRedPacketPage(2);
            if (redPacketQueue.contains(nextRedPacket)) {
                try {
                    redPacketQueue.remove(nextRedPacket);
                } catch (Exception e) {
                    LogHelper.appendAndLog(e, LogHelper.newBuilder("=====showNetRedPacket==e=="));
                }
            }
        } else {
            updateRedPacketView(1);
        }
    }

    List<LiveGift> giftQueue2 = new ArrayList<>();

    /**
     * A gift takes at most one of two paths, split by anim_type. Multi "1" with anim_type empty or
     * "0" is stamped and dispatched. Any other anim_type is queued for the animation player. Multi
     * other than "1" with anim_type empty or "0" only gets fillGiftReceiver2.
     */
    private void addGift(LiveGift liveGift) {
        if (liveGift != null) {
            fillGiftReceiver2(liveGift);
            if (!StringUtils.isNullString(liveGift.getMulti()) &&
                    (StringUtils.isNullString(liveGift.getAnim_type()) ||
                            "0".equals(liveGift.getAnim_type())) && "1".equals(liveGift.getMulti())) {
                liveGift.setVersion("3.7.2");
                dispatchGift(liveGift);
            }

            if (!StringUtils.isNullString(liveGift.getAnim_type()) && !"0".equals(liveGift.getAnim_type())) {
                // Queued, not played at once; playGiftAnimation works from giftQueue2.
                giftQueue2.add(liveGift);
                playGiftAnimation();
            }
        }
    }

    public void setAnimating(boolean animating) {
        isBlocked = animating;
    }

    public void setAnchorId2(String anchorId) {
        this.anchorId = anchorId;
    }

    /**
     * giftFrame may be null, but giftContainer2 must already be bound, since it is used without a
     * check.
     */
    static void setGiftFrameVisibility(ContentFragment fragment, int visibility) {
        FrameLayout frame = fragment.giftFrame;
        if (frame != null) {
            frame.setVisibility(visibility);
        }
        fragment.giftContainer2.setVisibility(visibility);
    }

    /**
     * 显示跑马灯讯息
     *
     * @param text 内容文字
     */
    public void showMarqueeMessage(final String text) {
        // Returns when detached; the view and its resources need the activity.
        if (getActivity() == null) {
            return;
        }

        final MarqueeTextView marqueeTextView = new MarqueeTextView(getActivity());
        marqueeTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        marqueeTextView.setSingleLine(true);
        marqueeTextView.setMarqueeRepeatLimit(3);
        marqueeTextView.setTextColor(getActivity().getResources().getColor(R.color.white));
        marqueeTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        marqueeTextView.setBackgroundColor(Color.parseColor("#ff384c"));
        marqueeTextView.setText(text);
        marqueeTextView.setGravity(Gravity.CENTER);
        // Clears any earlier marquee, so only one shows at a time.
        marqueeContainer.removeAllViews();
        marqueeContainer.addView(marqueeTextView);

        // Hidden after 10000 ms (10 s) rather than removed; the next call clears it.
        marqueeTextView.postDelayed(new Runnable() {
            @Override
            public void run() {
                marqueeTextView.setVisibility(View.GONE);
            }
        }, 10000);
    }

    /**
     * The request runs on a new thread per event to keep network work off the main thread.
     */
    public void reportLiveEvent(final int eventId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ApiClient.sendLiveEvent(roomId, ApplicationBase.getUserLoginInfo().getUserid(),eventId);
            }
        }).start();
    }

    public void sendRequest2(String curraentId, String url) {
        // Request code 105 identifies this task in the callback; the argument order is id, then
        // url.
        new LiveDataTask(this, 105).executeTask(new String[]{curraentId, url});
    }

    /**
     * Same precondition: dividerView's params must be RelativeLayout.LayoutParams.
     */
    static void setDividerHeight(ContentFragment fragment, int height) {
        RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) fragment.dividerView.getLayoutParams();
        relativeParams.height = height;
        fragment.dividerView.setLayoutParams(relativeParams);
    }

    private void showMedalDialog(MedalAnimEntity medalAnimEntity) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        MedalGiftFragmentDialog medalGiftFragmentDialog = new MedalGiftFragmentDialog();
        medalGiftFragmentDialog.setMedal(medalAnimEntity);
        medalGiftFragmentDialog.show(transaction, "MedalGiftFragmentDialog");
    }

    public void setPlayerState(int type) {
        this.liveType = type;
    }

    public void setCurrentUser(String currentRoomTab) {
        this.currentRoomTab = currentRoomTab;
    }

    /**
     * 按广告位置刷新直播间的广告位
     */
    static void showAdViews(ContentFragment fragment, AdLiveEntity entity, int position) {
        // Square size used by slots 2, 3, 4 and 5: 50dp converted to pixels for this screen.
        int adSize = ScreenUtil.dp2px(fragment.getActivity(), 50.0F);
        if (position == 0 && entity != null) {
            if (fragment.adLeftImage == null) {
                // Each slot view is looked up once and kept in its field; if the layout lacks the
                // id, the field stays null and that slot is skipped.
                fragment.adLeftImage = (ImageView) fragment.rootView.findViewById(R.id.iv_ad_live_left1);
            }
            if (fragment.adLeftImage != null) {
                if (StringUtils.isNotNullString(entity.act_img)) {
                    fragment.adLeftImage.setOnClickListener(fragment);
                    fragment.adLeftImage.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(entity.act_img, fragment.adLeftImage, fragment.adImageOptions);
                } else {
                    fragment.adLeftImage.setVisibility(View.GONE);
                }
            }
        }
        if (position == 0 || position == 23 || position == 2 || position == 3) {
            if (position != 0 && position != 23) {
                if (position == 0 || position == 2) {
                    if (fragment.adLeftContainer2 == null) {
                        fragment.adLeftContainer2 = (LiveAsViewContainer) fragment.rootView.findViewById(R.id.ll_live_ad_left2);
                    }
                    if (entity != null) {
                        entity.position = "2";
                        if (fragment.adLeftContainer2 != null) {
                            // formatImageUrl overwrites act_img on the shared entity. On a
                            // position-0 call, later slots and the bottom image receive the value
                            // already passed through earlier slots.
                            entity.act_img = fragment.formatImageUrl(entity.act_img, entity.act_url);
                            if (StringUtils.isNotNullString(entity.act_img)) {
                                fragment.adLeftContainer2.setViewSize(adSize, adSize);
                                fragment.adLeftContainer2.setVisibility(View.VISIBLE);
                                // Codes 206 to 210 tell messageListener which slot was tapped;
                                // keep them unique per slot.
                                fragment.adLeftContainer2.setAdCallback(fragment.messageListener, 206, entity);
                                fragment.adLeftContainer2.showAd(entity);
                            } else {
                                // Slot 2 is hidden with INVISIBLE, keeping its space, while the
                                // other slots use GONE.
                                fragment.adLeftContainer2.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                }
                if ((position == 0 || position == 3) && entity != null) {
                    entity.position = "3";
                    if (fragment.adLeftContainer3 == null) {
                        fragment.adLeftContainer3 = (LiveAsViewContainer) fragment.rootView.findViewById(R.id.ll_live_ad_left3);
                    }
                    if (fragment.adLeftContainer3 != null) {
                        entity.act_img = fragment.formatImageUrl(entity.act_img, entity.act_url);
                        if (StringUtils.isNotNullString(entity.act_img)) {
                            fragment.adLeftContainer3.setViewSize(adSize, adSize);
                            fragment.adLeftContainer3.setVisibility(View.VISIBLE);
                            fragment.adLeftContainer3.setAdCallback(fragment.messageListener, 207, entity);
                            fragment.adLeftContainer3.showAd(entity);
                        } else {
                            fragment.adLeftContainer3.setVisibility(View.GONE);
                        }
                    }
                }
            } else if (entity != null) {
                entity.position = "23";
                if (fragment.adLeftContainer23 == null) {
                    fragment.adLeftContainer23 = (LiveAsViewContainer) fragment.rootView.findViewById(R.id.ll_live_ad_left23);
                }
                if (fragment.adLeftContainer23 != null) {
                    entity.act_img = fragment.formatImageUrl(entity.act_img, entity.act_url);
                    if (StringUtils.isNotNullString(entity.act_img)) {
                        // Slot 23 is sized -2 by -2, the LayoutParams WRAP_CONTENT value, instead
                        // of the 50dp square.
                        fragment.adLeftContainer23.setViewSize(-2, -2);
                        fragment.adLeftContainer23.setVisibility(View.VISIBLE);
                        fragment.adLeftContainer23.setAdCallback(fragment.messageListener, 208, entity);
                        fragment.adLeftContainer23.showAd(entity);
                    } else {
                        fragment.adLeftContainer23.setVisibility(View.GONE);
                    }
                }
            }
        }
        if ((position == 0 || position == 4) && entity != null) {
            entity.position = "4";
            if (fragment.adRightContainer4 == null) {
                fragment.adRightContainer4 = (LiveAsViewContainer) fragment.rootView.findViewById(R.id.ll_live_ad_right4);
            }
            if (fragment.adRightContainer4 != null) {
                entity.act_img = fragment.formatImageUrl(entity.act_img, entity.act_url);
                if (StringUtils.isNotNullString(entity.act_img)) {
                    fragment.adRightContainer4.setViewSize(adSize, adSize);
                    fragment.adRightContainer4.setVisibility(View.VISIBLE);
                    fragment.adRightContainer4.setAdCallback(fragment.messageListener, 209, entity);
                    fragment.adRightContainer4.showAd(entity);
                } else {
                    fragment.adRightContainer4.setVisibility(View.GONE);
                }
            }
        }
        if ((position == 0 || position == 5) && entity != null) {
            entity.position = "5";
            if (fragment.adRightContainer5 == null) {
                fragment.adRightContainer5 = (LiveAsViewContainer) fragment.rootView.findViewById(R.id.ll_live_ad_right5);
            }
            if (fragment.adRightContainer5 != null) {
                entity.act_img = fragment.formatImageUrl(entity.act_img, entity.act_url);
                if (StringUtils.isNotNullString(entity.act_img)) {
                    fragment.adRightContainer5.setViewSize(adSize, adSize);
                    fragment.adRightContainer5.setVisibility(View.VISIBLE);
                    fragment.adRightContainer5.setAdCallback(fragment.messageListener, 210, entity);
                    fragment.adRightContainer5.showAd(entity);
                } else {
                    fragment.adRightContainer5.setVisibility(View.GONE);
                }
            }
        }
        if ((position == 0 || position == 6) && entity != null && fragment.adBottomImage != null) {
            if (StringUtils.isNotNullString(entity.act_img)) {
                fragment.adBottomImage.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(entity.act_img, fragment.adBottomImage, fragment.adImageOptions);
            } else {
                fragment.adBottomImage.setVisibility(View.GONE);
            }
        }
        // Runs on every call, even when entity is null or no slot matched.
        fragment.saveAdViewVisibilities();
    }

    /**
     * Mode 1 shows the gift container and hides the other overlays with INVISIBLE, keeping their
     * layout space. Any other mode reverses this and removes the gift container with GONE.
     */
    public void toggleOverlayViews(int mode) {
        if (mode == 1) {
            if (giftContainerLayout != null) {
                giftContainerLayout.setVisibility(View.VISIBLE);
            }
            if (gradientLayout != null) {
                gradientLayout.setVisibility(View.INVISIBLE);
            }
            if (bottomLayout4 != null) {
                bottomLayout4.setVisibility(View.INVISIBLE);
            }
            if (bottomPanel != null) {
                bottomPanel.setVisibility(View.INVISIBLE);
            }
        } else {
            if (giftContainerLayout != null) {
                giftContainerLayout.setVisibility(View.GONE);
            }
            if (gradientLayout != null) {
                gradientLayout.setVisibility(View.VISIBLE);
            }
            if (bottomLayout4 != null) {
                bottomLayout4.setVisibility(View.VISIBLE);
            }
            if (bottomPanel != null) {
                bottomPanel.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 发布广播，设置直播间 ViewPager 是否可滑动
     */
    public void sendScrollBroadcast(boolean scroll) {
        // Sent through the application context, so it still goes out after this fragment detaches.
        // False locks pager swiping; true allows it.
        Intent intent = new Intent(IntentActions.liveViewPagerScroll);
        intent.putExtra("live_viewpager_scroll", scroll);
        ApplicationBase.appContext.sendBroadcast(intent);
    }


    /**
     * Replaces the warn list and does not merge. Each message becomes a type 0 entry, and a type 1
     * "其他" entry is always last. For example, ["a","b"] gives three entries, and an empty list
     * gives one. A null list throws.
     */
    public void setWarnMessages(List<String> warnMessages2) {
        List<LiveWarnEntity> warnList = new ArrayList<>();
        LiveWarnEntity liveWarnEntity = null;
        for (String warn : warnMessages2) {
            liveWarnEntity = new LiveWarnEntity();
            liveWarnEntity.setText(warn);
            liveWarnEntity.setType(0);
            warnList.add(liveWarnEntity);
        }
        liveWarnEntity = new LiveWarnEntity();
        warnList.add(liveWarnEntity);
        liveWarnEntity.setText("其他");
        liveWarnEntity.setType(1);
        this.warnList = warnList;
    }
}
