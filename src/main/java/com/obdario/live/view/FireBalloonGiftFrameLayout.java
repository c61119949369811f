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
import com.obdario.live.entity.LiveGift;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Big gift animation of the hot-air balloon: the balloon floats up across the screen, swaying,
under the sender banner.
 */
public class FireBalloonGiftFrameLayout extends BaseGiftFramelayout {
    private RelativeLayout animRootLayout;
    private ImageView giftImage;

    public FireBalloonGiftFrameLayout(Context context) {
        this(context, null);
    }

    public FireBalloonGiftFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.fire_balloon_gift_animation, this, false);
        initView(view);
        animRootLayout = (RelativeLayout) view.findViewById(R.id.rel_balloon_root);
        animRootLayout.setVisibility(GONE);
        giftImage = (ImageView) view.findViewById(R.id.iv_balloon);
        addView(view);
    }

    /**
     * Shows the gift's picture and plays the animation. It is already started when returned, so
     * the caller only adds its end listener; the layout counts as showing until it ends.
     */
    public AnimatorSet createBalloonAnimator() {
        animRootLayout.setVisibility(VISIBLE);
        if (gift != null && !StringUtils.isNullString(gift.getImage())) {
            ImageLoader.getInstance().displayImage(gift.getImage(), giftImage, imageOptions);
        }
        AnimatorSet animatorSet = new AnimatorSet();
        // The balloon floats up from the bottom across the screen, swaying, over 6 s.
        ObjectAnimator rise = ObjectAnimator.ofFloat(giftImage, "translationY", ApplicationBase.screenHeight / 2f, -ApplicationBase.screenHeight / 2f);
        rise.setDuration(6000);
        ObjectAnimator sway = ObjectAnimator.ofFloat(giftImage, "translationX", 0f, 40f, -40f, 0f);
        sway.setDuration(6000);
        animatorSet.playTogether(rise, sway);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                showing = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                showing = false;
                animRootLayout.setVisibility(GONE);
            }
        });
        animatorSet.start();
        return animatorSet;
    }

    /**
     * Same as createBalloonAnimator.
     */
    public AnimatorSet createAnimatorSet() {
        return createBalloonAnimator();
    }

    /**
     * Drops the balloon picture and puts the balloon back to its start once the animation is over.
     */
    public void release() {
        giftImage.setImageDrawable(null);
        giftImage.setTranslationX(0f);
        giftImage.setTranslationY(0f);
        animRootLayout.setVisibility(GONE);
        showing = false;
    }
}
