/*
 * Plays a timed, three-stage effect for a large gift. Two parts run side by side: five posted
 * runnables reveal and clear the stage images at fixed delays, and an animator set fades, pulses
 * and fades out the first stage over 6 s. runningSet links createNumberAnimator to
 * stopGiftAnimation, which can end the set early. The showing flag from the base class is true
 * from the set's start until it ends or is stopped.
 */
package com.obdario.live.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obdario.common.util.StringUtils;
import com.obdario.live.entity.LiveGift;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Big gift animation of the phoenix, in three stages under the sender banner: the phoenix
 * (firstView) shows, then its wings (secondImage), then its fire (thirdImage), each stage shown and
 * cleared by the Fenghuang*Runnable steps. stopGiftAnimation sets cancelled, which stops the queue
 * from starting it again, and ends a running animation.
 */
public class FenghuangGiftFrameLayout extends BaseGiftFramelayout {
    /**
     * Set only in stopGiftAnimation. createNumberAnimator does not read it.
     */
    public boolean cancelled = false;
    /**
     * Stage views are package-visible, so same-package code, such as the runnables that receive
     * this layout, can reach them.
     */
    View firstView;
    ImageView secondImage;
    ImageView thirdImage;
    private RelativeLayout animRootLayout;
    private ImageView giftImage;
    /**
     * The set from the last createNumberAnimator while it runs. It is null before the first run,
     * after the set ends, and after a stop.
     */
    private AnimatorSet runningSet;

    public FenghuangGiftFrameLayout(Context context) {
        this(context, null);
    }

    public FenghuangGiftFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.fenghuang_gift_animation, this, false);
        initView(view);
        animRootLayout = (RelativeLayout) view.findViewById(R.id.rel_fenghuang_root);
        animRootLayout.setVisibility(GONE);
        firstView = view.findViewById(R.id.rel_fenghuang_first);
        giftImage = (ImageView) view.findViewById(R.id.iv_fenghuang);
        secondImage = (ImageView) view.findViewById(R.id.iv_fenghuang_second);
        thirdImage = (ImageView) view.findViewById(R.id.iv_fenghuang_third);
        addView(view);
    }

    /**
     * Plays the three stages, about 6 s in all. Already started when returned.
     */
    public AnimatorSet createNumberAnimator() {
        // The stages are hidden first, so each run starts with none of them showing, even if an
        // earlier run was cut short.
        animRootLayout.setVisibility(VISIBLE);
        firstView.setVisibility(GONE);
        secondImage.setVisibility(GONE);
        thirdImage.setVisibility(GONE);
        // With no gift or an empty image, nothing is loaded and giftImage keeps whatever it showed
        // before.
        if (gift != null && !StringUtils.isNullString(gift.getImage())) {
            ImageLoader.getInstance().displayImage(gift.getImage(), giftImage, imageOptions);
        }
        // The stage steps run at 0, 1500, 3000, 4500 and 5500 ms, so the last step comes 500 ms
        // before the animator set ends at 6000 ms.
        post(new FenghuangGiftShowFirstRunnable(this));
        postDelayed(new FenghuangGiftShowImageRunnable(this), 1500);
        postDelayed(new FenghuangGiftShowThirdRunnable(this), 3000);
        postDelayed(new FenghuangGiftHideImageRunnable(this), 4500);
        postDelayed(new FenghuangGiftResetImageRunnable(this), 5500);

        // Total length is enter 1500 + glow 3500 + leave 1000 = 6000 ms.
        ObjectAnimator enter = ObjectAnimator.ofFloat(firstView, "alpha", 0f, 1f);
        enter.setDuration(1500);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(firstView, "scaleX", 1f, 1.15f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(firstView, "scaleY", 1f, 1.15f, 1f);
        AnimatorSet glow = new AnimatorSet();
        glow.playTogether(scaleX, scaleY);
        // A duration set on the group overrides its children, so both scale animators run for 3500
        // ms.
        glow.setDuration(3500);
        ObjectAnimator leave = ObjectAnimator.ofFloat(firstView, "alpha", 1f, 0f);
        leave.setDuration(1000);
        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(enter, glow, leave);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                showing = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                showing = false;
                animRootLayout.setVisibility(GONE);
                runningSet = null;
            }
        });
        // Stored before start, so stopGiftAnimation can reach the set from the moment it runs.
        runningSet = animatorSet;
        animatorSet.start();
        return animatorSet;
    }

    /**
     * Marks the layout cancelled and ends the running animation, clearing the stage images.
     */
    public void stopGiftAnimation() {
        // Set before anything else, even when no animation is running.
        cancelled = true;
        if (runningSet != null) {
            // cancel triggers the end listener, which already nulls runningSet and hides the root;
            // the next line matches it for clarity.
            runningSet.cancel();
            runningSet = null;
        }
        // Resource 0 removes the drawable, so a later run does not flash the old stage images.
        secondImage.setImageResource(0);
        thirdImage.setImageResource(0);
        // Also done here for the case where no set was running, so the listener never fires.
        animRootLayout.setVisibility(GONE);
        showing = false;
    }
}
