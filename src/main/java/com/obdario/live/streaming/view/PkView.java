package com.obdario.live.streaming.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdario.chat.entity.Gift;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.StringUtils;
import com.obdario.find.entity.PKDataEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Locale;

/**
 * The PK bar of a live room: the anchor's score (left, red) against the co-host's (right, blue)
 * as one split bar, the time left of the PK, and the gifts flying to either side. Scores come from
 * the PK data and grow with every gift sent during the PK (price times count).
 */
public class PkView extends RelativeLayout {
    private View anchorBar;
    private View viceBar;
    private TextView anchorValueText;
    private TextView viceValueText;
    private TextView timeText;
    private ImageView giftFlyImage;
    private EventCallback mCallBack;
    private PKDataEntity mPKDataEntity;
    private String liveRoomid = "";
    private float anchorPkvalue = 0f;
    private float vicePkValue = 0f;
    /**
     * Seconds left of the PK.
     */
    private long pkingTime = 0L;
    private final Handler timerHandler = new Handler(Looper.getMainLooper());
    private final Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            if (pkingTime > 0) {
                pkingTime--;
            }
            showTime();
            if (pkingTime > 0) {
                timerHandler.postDelayed(this, 1000);
            }
        }
    };

    public PkView(Context context) {
        super(context);
    }

    public PkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Builds the bar, the two scores, the time and the flying gift image. Called once.
     */
    public void initView() {
        removeAllViews();
        Context context = getContext();
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        anchorBar = new View(context);
        anchorBar.setBackgroundColor(Color.parseColor("#FF4D6A"));
        viceBar = new View(context);
        viceBar.setBackgroundColor(Color.parseColor("#3D8BFF"));
        bar.addView(anchorBar, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        bar.addView(viceBar, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        FrameLayout barFrame = new FrameLayout(context);
        barFrame.setId(View.generateViewId());
        barFrame.addView(bar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        anchorValueText = new TextView(context);
        anchorValueText.setTextColor(Color.WHITE);
        barFrame.addView(anchorValueText, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
        viceValueText = new TextView(context);
        viceValueText.setTextColor(Color.WHITE);
        barFrame.addView(viceValueText, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
        RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (20 * getResources().getDisplayMetrics().density));
        addView(barFrame, barParams);
        timeText = new TextView(context);
        timeText.setTextColor(Color.WHITE);
        RelativeLayout.LayoutParams timeParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        timeParams.addRule(RelativeLayout.BELOW, barFrame.getId());
        timeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(timeText, timeParams);
        giftFlyImage = new ImageView(context);
        giftFlyImage.setVisibility(GONE);
        int giftSize = (int) (40 * getResources().getDisplayMetrics().density);
        RelativeLayout.LayoutParams giftParams = new RelativeLayout.LayoutParams(giftSize, giftSize);
        giftParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(giftFlyImage, giftParams);
        updatePkProgress();
        showTime();
    }

    public void setmCallBack(EventCallback callBack) {
        this.mCallBack = callBack;
    }

    public void setmPKDataEntity(PKDataEntity pkDataEntity) {
        this.mPKDataEntity = pkDataEntity;
    }

    public void setLiveRoomid(String liveRoomid) {
        this.liveRoomid = liveRoomid;
    }

    /**
     * Seconds left of the PK.
     */
    public void setPkingTime(long pkingTime) {
        this.pkingTime = pkingTime;
        showTime();
    }

    /**
     * Counts the time left down once a second until it reaches 0.
     */
    public void startPkTimer() {
        timerHandler.removeCallbacks(timerRunnable);
        timerHandler.postDelayed(timerRunnable, 1000);
    }

    public void setAnchorPkvalue(Float value) {
        this.anchorPkvalue = value == null ? 0f : value;
    }

    public void setVicePkValue(Float value) {
        this.vicePkValue = value == null ? 0f : value;
    }

    /**
     * Splits the bar by the two scores; with no score on either side it is split in half.
     */
    public void updatePkProgress() {
        if (anchorBar == null) {
            return;
        }
        float total = anchorPkvalue + vicePkValue;
        float anchorWeight = total > 0 ? anchorPkvalue / total : 0.5f;
        ((LinearLayout.LayoutParams) anchorBar.getLayoutParams()).weight = anchorWeight;
        ((LinearLayout.LayoutParams) viceBar.getLayoutParams()).weight = 1f - anchorWeight;
        anchorBar.requestLayout();
        viceBar.requestLayout();
        anchorValueText.setText(String.valueOf((long) anchorPkvalue));
        viceValueText.setText(String.valueOf((long) vicePkValue));
    }

    /**
     * A gift of the PK was sent to receiverId: its price times num goes to the co-host's score if
     * the receiver is the co-host, else to the anchor's.
     */
    public void addGift(String receiverId, int num, Gift gift) {
        if (gift == null) {
            return;
        }
        float value = StringUtils.parseIntOrZero(gift.getPrice()) * (float) num;
        if (isVice(receiverId)) {
            vicePkValue += value;
        } else {
            anchorPkvalue += value;
        }
        updatePkProgress();
    }

    /**
     * Lets the gift's picture fly to the side of its receiver.
     */
    public void showGift(String receiverId, int num, Gift gift) {
        if (giftFlyImage == null || gift == null || StringUtils.isNullString(gift.getImage())) {
            return;
        }
        ImageLoader.getInstance().displayImage(gift.getImage(), giftFlyImage);
        giftFlyImage.setTranslationX(0f);
        giftFlyImage.setVisibility(VISIBLE);
        float distance = getWidth() / 3f;
        ObjectAnimator fly = ObjectAnimator.ofFloat(giftFlyImage, "translationX", 0f, isVice(receiverId) ? distance : -distance);
        fly.setDuration(800);
        fly.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                giftFlyImage.setVisibility(GONE);
            }
        });
        fly.start();
    }

    private boolean isVice(String userId) {
        return mPKDataEntity != null && mPKDataEntity.getMicinguser() != null && !StringUtils.isNullString(userId)
                && userId.equals(mPKDataEntity.getMicinguser().getUserid());
    }

    private void showTime() {
        if (timeText != null) {
            timeText.setText(String.format(Locale.US, "PK %02d:%02d", pkingTime / 60, pkingTime % 60));
        }
    }

    /**
     * Stops the timer; with reset, the scores, time and PK data are cleared too.
     */
    public void release(boolean reset) {
        timerHandler.removeCallbacks(timerRunnable);
        if (reset) {
            anchorPkvalue = 0f;
            vicePkValue = 0f;
            pkingTime = 0L;
            mPKDataEntity = null;
            updatePkProgress();
            showTime();
        }
    }
}
