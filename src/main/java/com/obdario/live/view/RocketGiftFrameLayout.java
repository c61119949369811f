/*
 * Plays a rocket-launch gift animation. The layout inflated in the constructor starts hidden;
 * createNumberAnimator makes it visible, builds a chain of value animators, starts them and
 * returns the running AnimatorSet. The rocket rises into view and its flame grows, which triggers
 * a smoke frame animation. The flame then jumps taller while the rocket is pushed down by the same
 * amount, the rocket bobs, and finally the flame stretches toward screen height while the rocket
 * flies up off screen. translateYOffset and currentTranslateY carry the rocket's vertical offset
 * from one stage to the next, so the stages depend on the order the set defines.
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

import com.obdario.common.util.AppUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.utils.ImageAnimUtils;
import com.ms.rensavio.R;

/**
 * 说明：火箭动画
 */

public class RocketGiftFrameLayout extends BaseGiftFramelayout {

    private Context context5;

    private ImageView fireView;//火
    private ImageView smokeView;//烟

    private RelativeLayout rootLayout3;
    private RelativeLayout rocketLayout;//火箭

    private float translateYOffset;
    private float currentTranslateY;

    private int rocketHeight;

    private LayoutInflater inflater;

    public RocketGiftFrameLayout(Context context) {
        this(context, null);
        context5 = context;
    }

    public RocketGiftFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        context5 = context;
        inflater = LayoutInflater.from(context);
        View view = inflater.inflate(
                R.layout.rocket_gift_animation, this, false);
        initView(view);

        rocketLayout = (RelativeLayout) view.findViewById(R.id.rel_rocket);
        // Measured once at construction through AppUtils, and used by set1 as part of the rise
        // distance.
        rocketHeight = AppUtils.measureViewHeight(rocketLayout);

        rootLayout3 = (RelativeLayout) view.findViewById(R.id.rel_rocket_root);
        rootLayout3.setVisibility(GONE);
        fireView = (ImageView) view.findViewById(R.id.iv_fire);
        fireView.setVisibility(GONE);
        smokeView = (ImageView) view.findViewById(R.id.iv_smoke);
        addView(view);
    }

    @Override
    public void setModel(LiveGift liveGift) {
        super.setModel(liveGift);
    }

    /**
     * 火箭升空动画
     */
    public AnimatorSet createNumberAnimator() {
        // Each call resets the flame height to 30dp and the rocket's bottom margin to 60dp, so a
        // replay starts from the same layout whatever the previous run left behind.
        rootLayout3.setVisibility(VISIBLE);
        fireView.setVisibility(GONE);
        RelativeLayout.LayoutParams lps = (RelativeLayout.LayoutParams) fireView.getLayoutParams();
        lps.height = AppUtils.dpToPx(context5, 30);
        fireView.setLayoutParams(lps);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rocketLayout.getLayoutParams();
        params.bottomMargin = AppUtils.dpToPx(context5, 60);
        rocketLayout.setLayoutParams(params);
        final AnimatorSet animatorSet = new AnimatorSet();

        // Starts the rocket pushed down by its own height plus the 60dp bottom margin, so it
        // begins below its resting spot and rises to translation 0 over 1.5 s.
        ValueAnimator set1 = ValueAnimator.ofFloat(new float[]{rocketHeight + (AppUtils.dpToPx(context5, 60)), 0});
        set1.setTarget(rocketLayout);
        set1.setDuration(1500);
        set1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rocketLayout.setTranslationY((float) animation.getAnimatedValue());
            }
        });
        set1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The inherited showing flag marks the gift as playing from the moment the rise
                // starts; only the set's end listener clears it.
                showing = true;
            }
        });

        // Grows the flame from 0 to 30dp. It stays GONE until the first update, so it appears at
        // the animated height rather than at the 30dp set above.
        ValueAnimator set2 = ValueAnimator.ofInt(new int[]{0, AppUtils.dpToPx(context5, 30)});
        set2.setTarget(fireView);
        set2.setDuration(1500);
        set2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (fireView.getVisibility() != VISIBLE) {
                    fireView.setVisibility(VISIBLE);
                }
                RelativeLayout.LayoutParams lps = (RelativeLayout.LayoutParams) fireView.getLayoutParams();
                lps.height = (int) animation.getAnimatedValue();
                fireView.setLayoutParams(lps);
            }
        });
        set2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationStart(animation);
                // When the flame reaches full size the smoke frame animation starts; its
                // completion runnable clears the smoke view's animation.
                ImageAnimUtils.loadFrames(R.anim.smoke_animation, smokeView, null, new Runnable() {
                    @Override
                    public void run() {
                        smokeView.clearAnimation();
                    }
                });
            }
        });

        // Bob: the offsets 0, -80dp, 0 and +10dp over 2.5 s are added to translateYOffset, so the
        // rocket bobs around where set6 left it. currentTranslateY keeps the last value for set5.
        ValueAnimator set4 = ValueAnimator.ofFloat(new float[]{0, -(AppUtils.dpToPx(context5, 80)), 0, (AppUtils.dpToPx(context5, 10))});
        set4.setTarget(rocketLayout);
        set4.setDuration(2500);

        set4.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentTranslateY = translateYOffset + (float) animation.getAnimatedValue();
                rocketLayout.setTranslationY(currentTranslateY);
            }
        });

        // Moves the rocket up by a full screen height starting from currentTranslateY, so the
        // launch continues from the bob's final position instead of jumping.
        ValueAnimator set5 = ValueAnimator.ofFloat(new float[]{0, -(ApplicationBase.screenHeight)});
        set5.setTarget(rocketLayout);
        set5.setDuration(1500);
        set5.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rocketLayout.setTranslationY(currentTranslateY + (float) animation.getAnimatedValue());
            }
        });

        // Jumps the flame from 30dp to 150dp in 10 ms. Each update pushes the rocket down by the
        // flame's extra length (height minus 30dp). For example, if 30dp and 150dp map to 90 and
        // 450 px, the rocket ends at translation 360.
        ValueAnimator set6 = ValueAnimator.ofInt(new int[]{AppUtils.dpToPx(context5, 30), AppUtils.dpToPx(context5, 150)});
        set6.setTarget(fireView);
        set6.setDuration(10);
        set6.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (fireView.getVisibility() != VISIBLE) {
                    fireView.setVisibility(VISIBLE);
                }
                RelativeLayout.LayoutParams lps = (RelativeLayout.LayoutParams) fireView.getLayoutParams();
                lps.height = (int) animation.getAnimatedValue();
                fireView.setLayoutParams(lps);
                // Converts the int height to a float through its decimal text before subtracting;
                // the result is stored for set4.
                translateYOffset = Float.parseFloat(new StringBuilder().append(lps.height).toString()) - AppUtils.dpToPx(context5, 30);
                rocketLayout.setTranslationY(translateYOffset);
            }
        });
        // Runs alongside set5 and stretches the flame to the screen height minus 40dp as the
        // rocket leaves.
        ValueAnimator set7 = ValueAnimator.ofInt(new int[]{AppUtils.dpToPx(context5, 150), ApplicationBase.screenHeight - AppUtils.dpToPx(context5, 40)});
        set7.setTarget(fireView);
        set7.setDuration(1500);
        set7.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (fireView.getVisibility() != VISIBLE) {
                    fireView.setVisibility(VISIBLE);
                }
                RelativeLayout.LayoutParams lps = (RelativeLayout.LayoutParams) fireView.getLayoutParams();
                lps.height = (int) animation.getAnimatedValue();
                fireView.setLayoutParams(lps);
            }
        });

        // Once the last stages finish, clears showing and hides the whole rocket root, undoing the
        // VISIBLE set at the top of this method.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                showing = false;
                rootLayout3.setVisibility(GONE);
            }
        });

        // Run order: set1, then set2, then set6, then set4, then set7 and set5 together, about 1.5
        // + 1.5 + 0.01 + 2.5 + 1.5 = 7 s in total.
        animatorSet.play(set1);
        animatorSet.play(set2).after(set1);
        animatorSet.play(set6).after(set2);

        animatorSet.play(set4).after(set6);
        animatorSet.play(set7).after(set4);
        animatorSet.play(set5).after(set4);
        animatorSet.start();
        return animatorSet;
    }

}
