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
import com.obdario.control.init.ApplicationBase;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Animation of a common (non-special) big gift: the gift picture slides in under the sender
 * banner while two light effects (firstAnimView, secondAnimView) pulse in turn for as long as it
 * plays, and a burst (effectView) shows and hides through CommonGiftShowRunnable and
 * CommonGiftHideRunnable.
 */
public class CommonGiftFrameLayout extends BaseGiftFramelayout {
    ImageView effectView;
    ImageView firstAnimView;
    ImageView secondAnimView;
    private RelativeLayout animRootLayout;
    private ImageView giftImage;
    private boolean playing = false;

    public CommonGiftFrameLayout(Context context) {
        this(context, null);
    }

    public CommonGiftFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.common_gift_animation, this, false);
        initView(view);
        animRootLayout = (RelativeLayout) view.findViewById(R.id.rel_common_gift_root);
        animRootLayout.setVisibility(GONE);
        giftImage = (ImageView) view.findViewById(R.id.iv_common_gift);
        effectView = (ImageView) view.findViewById(R.id.iv_common_gift_effect);
        firstAnimView = (ImageView) view.findViewById(R.id.iv_common_gift_light1);
        secondAnimView = (ImageView) view.findViewById(R.id.iv_common_gift_light2);
        addView(view);
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * Pulses the first light once; when done, CommonGiftAnimClearRunnable goes on with the second
     * one while the gift still plays.
     */
    public void playFirstAnim() {
        ObjectAnimator pulse = ObjectAnimator.ofFloat(firstAnimView, "alpha", 0f, 1f, 0f);
        pulse.setDuration(600);
        pulse.start();
        postDelayed(new CommonGiftAnimClearRunnable(this), 600);
    }

    /**
     * Pulses the second light once; when done, CommonGiftAnimEndRunnable goes back to the first.
     */
    public void playSecondAnim() {
        ObjectAnimator pulse = ObjectAnimator.ofFloat(secondAnimView, "alpha", 0f, 1f, 0f);
        pulse.setDuration(600);
        pulse.start();
        postDelayed(new CommonGiftAnimEndRunnable(this), 600);
    }

    /**
     * The slide-in, hold and fade of the gift, about 4 s. Already started when returned.
     */
    public AnimatorSet getShowAnimator() {
        animRootLayout.setVisibility(VISIBLE);
        if (gift != null && !StringUtils.isNullString(gift.getImage())) {
            ImageLoader.getInstance().displayImage(gift.getImage(), giftImage, imageOptions);
        }
        giftImage.setAlpha(1f);
        ObjectAnimator slideIn = ObjectAnimator.ofFloat(giftImage, "translationX", -ApplicationBase.screenWidth, 0f);
        slideIn.setDuration(800);
        ObjectAnimator hold = ObjectAnimator.ofFloat(giftImage, "scaleX", 1f, 1.1f, 1f);
        hold.setDuration(2400);
        ObjectAnimator fade = ObjectAnimator.ofFloat(giftImage, "alpha", 1f, 0f);
        fade.setDuration(800);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(slideIn, hold, fade);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                showing = true;
                playing = true;
                post(new CommonGiftShowRunnable(CommonGiftFrameLayout.this));
                playFirstAnim();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                playing = false;
                showing = false;
                post(new CommonGiftHideRunnable(CommonGiftFrameLayout.this));
                animRootLayout.setVisibility(GONE);
            }
        });
        animatorSet.start();
        return animatorSet;
    }

    /**
     * Same as getShowAnimator.
     */
    public AnimatorSet createNumberAnimator() {
        return getShowAnimator();
    }
}
