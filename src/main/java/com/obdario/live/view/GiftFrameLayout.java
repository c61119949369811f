package com.obdario.live.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.StringUtils;
import com.obdario.live.entity.LiveGift;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The combo strip of a small gift: the sender's avatar and name, the gift picture and its count
 * "xN". It slides in (createFirstAnimator), pops the count (createSecondAnimator), counts on
 * through the gifts that arrive in the meantime (giftSendModelList, same sender and gift), then
 * stays a moment and fades. Tapping the sender reports event 100 with a ChatMessage holding the
 * sender id.
 */
public class GiftFrameLayout extends FrameLayout implements View.OnClickListener {
    Context context;
    View contentView;
    RelativeLayout parentLayout;
    AnimatorSet animatorSet;
    Timer timer;
    TimerTask timerTask;
    /**
     * Set while the strip shows a gift, from the start of its animation to the end of the fade.
     */
    public boolean isShowing = false;
    /**
     * The number of the gift being counted (its giftNum), so a following gift of the same sender
     * and number joins the combo.
     */
    public int currentGiftNum = 0;
    private boolean playing = false;
    private LiveGift gift;
    private final List<LiveGift> giftSendModelList = new ArrayList<>();
    private EventCallback callback;
    private ImageView avatarImage;
    private TextView senderText;
    private TextView giftNameText;
    private ImageView giftImage;
    private TextView giftNumText;
    private int shownCount = 0;

    public GiftFrameLayout(Context context) {
        this(context, null);
    }

    public GiftFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.item_gift_frame, this, false);
        avatarImage = (ImageView) contentView.findViewById(R.id.iv_gift_frame_avatar);
        senderText = (TextView) contentView.findViewById(R.id.tv_gift_frame_sender);
        giftNameText = (TextView) contentView.findViewById(R.id.tv_gift_frame_name);
        giftImage = (ImageView) contentView.findViewById(R.id.iv_gift_frame_image);
        giftNumText = (TextView) contentView.findViewById(R.id.tv_gift_frame_num);
        avatarImage.setOnClickListener(this);
        contentView.setVisibility(INVISIBLE);
        addView(contentView);
        getViewTreeObserver().addOnGlobalLayoutListener(new GiftFrameGlobalLayoutListener(this));
    }

    public void setCallback(EventCallback callback) {
        this.callback = callback;
    }

    public LiveGift getGift() {
        return gift;
    }

    public void setmGift(LiveGift gift) {
        this.gift = gift;
    }

    /**
     * Gifts that joined the combo while it plays; each one counts the strip on.
     */
    public List<LiveGift> getGiftSendModelList() {
        return giftSendModelList;
    }

    public boolean isShowing() {
        return isShowing;
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * Shows the gift's sender, name and picture. A null gift changes nothing.
     */
    public void setModel(LiveGift liveGift) {
        if (liveGift == null) {
            return;
        }
        gift = liveGift;
        currentGiftNum = StringUtils.isNullString(liveGift.getGiftNum()) ? 1 : Integer.parseInt(liveGift.getGiftNum());
        senderText.setText(liveGift.getGiftSender());
        giftNameText.setText("送 " + liveGift.getName());
        if (!StringUtils.isNullString(liveGift.getGiftSenderAvatar())) {
            ImageLoader.getInstance().displayImage(liveGift.getGiftSenderAvatar(), avatarImage);
        }
        if (!StringUtils.isNullString(liveGift.getImage())) {
            ImageLoader.getInstance().displayImage(liveGift.getImage(), giftImage);
        }
    }

    /**
     * Slides the strip in from the left, 400 ms.
     */
    ValueAnimator createFirstAnimator() {
        contentView.setVisibility(VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(contentView, "translationX", -getWidth() - 100f, 0f);
        animator.setDuration(400);
        return animator;
    }

    /**
     * Pops the count from 1.5x to normal size, 300 ms.
     */
    ValueAnimator createSecondAnimator() {
        giftNumText.setText("x" + shownCount);
        ValueAnimator animator = ValueAnimator.ofFloat(1.5f, 1f);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                giftNumText.setScaleX(value);
                giftNumText.setScaleY(value);
            }
        });
        return animator;
    }

    /**
     * Plays the strip for a gift sent count times so far out of num: the count shows as "x" +
     * count, then goes up by one for every gift waiting in giftSendModelList. Started when
     * returned; it ends after the fade.
     */
    public AnimatorSet playAnimation(int count, int num) {
        shownCount = count;
        currentGiftNum = num;
        isShowing = true;
        playing = true;
        contentView.setAlpha(1f);
        final AnimatorSet set = new AnimatorSet();
        AnimatorSet combo = new AnimatorSet();
        combo.play(createSecondAnimator()).after(createFirstAnimator());
        ValueAnimator counting = ValueAnimator.ofInt(0, 1);
        // Each waiting gift adds 300 ms of counting.
        counting.setDuration(300L * Math.max(1, giftSendModelList.size()));
        counting.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                while (!giftSendModelList.isEmpty()) {
                    LiveGift next = giftSendModelList.remove(0);
                    shownCount = StringUtils.isNullString(next.getGiftCount()) ? shownCount + 1 : Integer.parseInt(next.getGiftCount());
                }
                giftNumText.setText("x" + shownCount);
            }
        });
        ObjectAnimator fade = ObjectAnimator.ofFloat(contentView, "alpha", 1f, 0f);
        fade.setStartDelay(2000);
        fade.setDuration(300);
        set.playSequentially(combo, counting, fade);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                isShowing = false;
                playing = false;
                contentView.setVisibility(INVISIBLE);
            }
        });
        animatorSet = set;
        set.start();
        return set;
    }

    /**
     * Same as playAnimation.
     */
    public AnimatorSet playWithCounts(int count, int num) {
        return playAnimation(count, num);
    }

    /**
     * Same as playAnimation.
     */
    public AnimatorSet startAnimation(int count, int num) {
        return playAnimation(count, num);
    }

    @Override
    public void onClick(View v) {
        if (callback != null && gift != null && !StringUtils.isNullString(gift.getGiftSenderId())) {
            ChatMessage message = new ChatMessage();
            message.setFromUserid(gift.getGiftSenderId());
            callback.onEventDetail(100, message, 0, 0);
        }
    }
}
