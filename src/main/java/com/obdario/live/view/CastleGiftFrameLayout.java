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
 * Big gift animation of the castle: the castle rises into place, glows and fades, under the
sender banner.
 */
public class CastleGiftFrameLayout extends BaseGiftFramelayout {
    private RelativeLayout animRootLayout;
    private ImageView giftImage;

    public CastleGiftFrameLayout(Context context) {
        this(context, null);
    }

    public CastleGiftFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, R.layout.castle_gift_animation, R.id.rel_castle_root, R.id.iv_castle);
    }

    /** Inflates the given layout, whose root and gift picture carry the given ids. */
    protected CastleGiftFrameLayout(Context context, AttributeSet attrs, int layout, int rootId, int imageId) {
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
        // Rises from below into place, grows a little while it holds, then fades: 5 s in all.
        ObjectAnimator rise = ObjectAnimator.ofFloat(giftImage, "translationY", ApplicationBase.screenHeight / 2f, 0f);
        rise.setDuration(1500);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(giftImage, "scaleX", 1f, 1.2f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(giftImage, "scaleY", 1f, 1.2f, 1f);
        AnimatorSet pulse = new AnimatorSet();
        pulse.playTogether(scaleX, scaleY);
        pulse.setDuration(2500);
        ObjectAnimator fade = ObjectAnimator.ofFloat(giftImage, "alpha", 1f, 0f);
        fade.setDuration(1000);
        ObjectAnimator show = ObjectAnimator.ofFloat(giftImage, "alpha", 0f, 1f);
        show.setDuration(1);
        animatorSet.playSequentially(show, rise, pulse, fade);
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
