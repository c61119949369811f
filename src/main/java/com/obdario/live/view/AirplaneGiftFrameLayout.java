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
 * Big gift animation of the airplane: the plane flies in, hovers and flies out, under the
sender banner.
 */
public class AirplaneGiftFrameLayout extends BaseGiftFramelayout {
    private RelativeLayout animRootLayout;
    private ImageView giftImage;

    public AirplaneGiftFrameLayout(Context context) {
        this(context, null);
    }

    public AirplaneGiftFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, R.layout.airplane_gift_animation, R.id.rel_airplane_root, R.id.iv_airplane);
    }

    /** Inflates the given layout, whose root and gift picture carry the given ids. */
    protected AirplaneGiftFrameLayout(Context context, AttributeSet attrs, int layout, int rootId, int imageId) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(layout, this, false);
        initView(view);
        animRootLayout = (RelativeLayout) view.findViewById(rootId);
        animRootLayout.setVisibility(GONE);
        giftImage = (ImageView) view.findViewById(imageId);
        addView(view);
    }

    /**
     * Shows the gift's picture and plays the animation. It is already started when returned, so
     * the caller only adds its end listener; the layout counts as showing until it ends.
     */
    public AnimatorSet createNumberAnimator() {
        animRootLayout.setVisibility(VISIBLE);
        if (gift != null && !StringUtils.isNullString(gift.getImage())) {
            ImageLoader.getInstance().displayImage(gift.getImage(), giftImage, imageOptions);
        }
        AnimatorSet animatorSet = new AnimatorSet();
        // Flies in from the right edge, holds in the middle, then leaves to the left: 5.5 s in all.
        ObjectAnimator flyIn = ObjectAnimator.ofFloat(giftImage, "translationX", ApplicationBase.screenWidth, 0f);
        flyIn.setDuration(2000);
        ObjectAnimator hold = ObjectAnimator.ofFloat(giftImage, "translationY", 0f, -30f, 0f);
        hold.setDuration(1500);
        ObjectAnimator flyOut = ObjectAnimator.ofFloat(giftImage, "translationX", 0f, -ApplicationBase.screenWidth);
        flyOut.setDuration(2000);
        animatorSet.playSequentially(flyIn, hold, flyOut);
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
}
