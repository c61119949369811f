/*
 * Shows a fireworks gift overlay made of four looping frame-effect views and a year image.
 * setModel loads the same raw fireworks frames into all four effects and works out the per-gift
 * year image paths. createNumberAnimator shows the root and starts the effects on a stagger, then
 * plays the year image frames after 500 ms. A 6.5 s no-op animator marks the end of the run; its
 * end listener stops and hides everything. cancelAnimation stops the set and sets a cancelled flag
 * that turns later setModel and createNumberAnimator calls into no-ops.
 */
package com.obdario.live.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obdario.common.util.StorageUtils2;
import com.obdario.common.view.zhenview.ZhenView;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.utils.ImageAnimUtils;
import com.ms.rensavio.R;

import java.io.File;
import java.io.InputStream;

/**
 * 烟花2017礼物
 */

public class Fireworks2017GiftFrameLayout extends BaseGiftFramelayout {

    ImageView image2017;
    private RelativeLayout root;
    private ZhenView centerEffect, leftBottomEffect, leftBottomEffect2, rightEffect;
    private LayoutInflater inflater;
    private File year2017File1;
    File year2017File2;
    /**
     * Nothing in this class sets it back to false, so once cancelled this view never plays again.
     */
    public boolean cancelled = false;
    public Fireworks2017GiftFrameLayout(Context context) {
        this(context, null);
    }

    private AnimatorSet animatorSet;
    public AnimatorSet createNumberAnimator() {
        if (cancelled){
            return null;
        }
        // Cleared again by the set's end listener or by cancelAnimation.
        showing = true;
        root.setVisibility(View.VISIBLE);
        //2017礼物动画播放
        image2017.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Runs 500 ms after the start. Frames load only if the year file exists; otherwise
                // the view stays visible but unchanged until the end listener hides it.
                image2017.setTag(0);
                image2017.setVisibility(VISIBLE);
                if (year2017File1.exists()){
                    ImageAnimUtils.loadRegionsFromFile(year2017File1, 7, 1, 7, 150, 0, image2017, null, new FireworksGiftPlayRunnable(Fireworks2017GiftFrameLayout.this));
                }
            }
        },500);

        // Stagger: the centre effect starts at once, leftBottom at 200 ms, and leftBottom2 with
        // the right effect at 500 ms. All of them repeat until the end listener stops them.
        centerEffect.setVisibility(View.VISIBLE);
        centerEffect.play();

        leftBottomEffect2.postDelayed(new Runnable() {

            @Override
            public void run() {
                leftBottomEffect2.setVisibility(View.VISIBLE);
                leftBottomEffect2.play();
                rightEffect.setVisibility(View.VISIBLE);
                rightEffect.play();

            }
        },500);
        leftBottomEffect.postDelayed(new Runnable() {

            @Override
            public void run() {
                leftBottomEffect.setVisibility(View.VISIBLE);
                leftBottomEffect.play();
            }
        },200);
        animatorSet = new AnimatorSet();
        // A 6.5 s timer that changes nothing per frame; its end is the one place where the effects
        // stop and the views hide.
        final ValueAnimator noMoveAnimator = ValueAnimator.ofFloat(1f, 1f);
        noMoveAnimator.setTarget(root);
        noMoveAnimator.setDuration(6500);
        noMoveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

            }
        });
        // Undoes everything this method turned on: stops and hides all four effects, hides the
        // root and the year image, and marks the year image tag -1.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                showing = false;
                rightEffect.stop();
                rightEffect.setVisibility(View.GONE);
                leftBottomEffect2.stop();
                leftBottomEffect2.setVisibility(View.GONE);
                leftBottomEffect.stop();
                leftBottomEffect.setVisibility(View.GONE);
                centerEffect.stop();
                centerEffect.setVisibility(View.GONE);
                root.setVisibility(View.GONE);
                image2017.setTag(-1);
                // Resource id 0 clears the image, so the next run starts with an empty view.
                image2017.setImageResource(0);
                image2017.setVisibility(GONE);
            }
        });
        animatorSet.play(noMoveAnimator);
        animatorSet.start();
        return animatorSet;
    }

    @Override
    public void setModel(LiveGift model) {
        if (cancelled){
            return;
        }
        if (null != model) {
            super.setModel(model);
            // One raw stream object is handed to all four effect views. Each gets the same 12, 1,
            // 12 frame arguments, a rate of 200 and repeat enabled, so all four loop the same
            // fireworks frames.
            InputStream inputStream = getResources().openRawResource(R.raw.fireworks);
            centerEffect.loadFrames(inputStream, 12, 1, 12);
            centerEffect.setRate(200);
            centerEffect.setRepeat(true);
            leftBottomEffect.loadFrames(inputStream, 12, 1, 12);
            leftBottomEffect.setRate(200);
            leftBottomEffect.setRepeat(true);
            leftBottomEffect2.loadFrames(inputStream, 12, 1, 12);
            leftBottomEffect2.setRate(200);
            leftBottomEffect2.setRepeat(true);
            rightEffect.loadFrames(inputStream, 12, 1, 12);
            rightEffect.setRate(200);
            rightEffect.setRepeat(true);
            // These paths are only built here; createNumberAnimator checks that the first file
            // exists at playback time.
            year2017File1 = new File(StorageUtils2.giftSrcGiftsDir + "anim_gift_"
                    + gift.getId() + "/gif_year_2017_1.png");
            year2017File2 = new File(StorageUtils2.giftSrcGiftsDir + "anim_gift_"
                    + gift.getId() + "/gif_year_2017_2.png");
        }
    }

    public Fireworks2017GiftFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
        // Inflated without attaching, so the root can be hidden and the effect views looked up
        // before the layout is added last.
        View layout = inflater.inflate(
                R.layout.fireworks_2017_gift_animation, this, false);
        initView(layout);
        root = (RelativeLayout) layout
                .findViewById(R.id.rel_fireworks_2017_gift_root);
        root.setVisibility(View.GONE);
        centerEffect = (ZhenView) layout.findViewById(R.id.iv_fireworks_center);
        rightEffect = (ZhenView) layout.findViewById(R.id.iv_fireworks_right);
        leftBottomEffect = (ZhenView) layout.findViewById(R.id.iv_fireworks_leftBottom);
        leftBottomEffect2 = (ZhenView) layout.findViewById(R.id.iv_fireworks_leftBottom2);
        image2017= (ImageView) layout.findViewById(R.id.iv_2017);
        addView(layout);
    }

    /**
     * Resets showing and the year image tag directly. The cancelled flag is set even if no set
     * exists yet, which blocks every later run.
     */
    public void cancelAnimation(){
        cancelled = true;
        if (null != animatorSet){
            animatorSet.cancel();
            showing=false;
            image2017.setTag(-1);
        }
    }
}
