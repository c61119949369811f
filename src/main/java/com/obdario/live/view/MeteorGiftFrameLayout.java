/*
 * Plays the meteor-shower gift scene: the star sky and figure fade in, a cloud drifts across,
 * meteors fall, and then the scene fades out. The constructor inflates the layout, passes it to
 * the base class's initView and looks up the scene views. createNumberAnimator sets the inherited
 * showing flag, starts a timed AnimatorSet and returns it. It also starts the meteors when the
 * fade-in begins. When the set ends, it hides the scene, clears showing and stops the meteors.
 * endMeteor stops only the meteors.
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

import com.obdario.control.init.ApplicationBase;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.view.liuxingyu.LiuxingyuView;
import com.ms.rensavio.R;

public class MeteorGiftFrameLayout extends BaseGiftFramelayout {

    private LayoutInflater inflater;


    private RelativeLayout rootLayout2;
    private ImageView starSkyImage;
    private ImageView cloudImage;
    private ImageView peopleImage;
    private LiuxingyuView meteorView;


    public MeteorGiftFrameLayout(Context context) {
        this(context, null);
    }

    /**
     * Only forwards to the base class. This layout sets no gift-specific content.
     */
    @Override
    public void setModel(LiveGift liveGift) {
       super.setModel(liveGift);
    }


    public MeteorGiftFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
        View giftView = inflater.inflate(R.layout.meteor_gift_animation, this, false);
        initView(giftView);

        rootLayout2 = (RelativeLayout) giftView.findViewById(R.id.rel_meteor_gift_root);
        starSkyImage = (ImageView) giftView.findViewById(R.id.iv_star_sky);
        meteorView = (LiuxingyuView) giftView.findViewById(R.id.lv_meteor);
        peopleImage = (ImageView) giftView.findViewById(R.id.iv_people);
        cloudImage = (ImageView) giftView.findViewById(R.id.iv_cloud);

        addView(giftView);
    }

    /**
     * Reports the flag that createNumberAnimator sets to true and that the set's end listener
     * clears.
     */
    @Override
    public boolean isShowing(){
        return showing;
    }

    public AnimatorSet createNumberAnimator() {
        showing = true;
        // Starts both images at 0.1 alpha so that the fade-in begins from the same value.
        starSkyImage.setAlpha(0.1F);
        peopleImage.setAlpha(0.1F);

        rootLayout2.setVisibility(VISIBLE);



        AnimatorSet parallelAnim = new AnimatorSet();
        // Has no update listener and both values are 1, so it only acts as a 500 ms pause before
        // the fade-in and the cloud drift.
        ValueAnimator animator1 = ValueAnimator.ofInt(1,1);
        animator1.setDuration(500);
        // Slides the cloud from just off the left edge to one eighth of the screen width. For a
        // width of 1080 this goes from -1070 to 135 over 8500 ms.
        ValueAnimator animator2 = ValueAnimator.ofFloat(-ApplicationBase.screenWidth+10, ApplicationBase.screenWidth/8);
        animator2.setDuration(8500);
        animator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                float cVal = (Float) animation
                        .getAnimatedValue();
                cloudImage.setTranslationX(cVal);

            }
        });

        ValueAnimator animator3 = ValueAnimator.ofFloat(0.1F, 1.0F);
        animator3.setDuration(1500);
        animator3.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                starSkyImage.setAlpha((Float) animation.getAnimatedValue());
                peopleImage.setAlpha((Float) animation.getAnimatedValue());


            }
        });
        animator3.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                meteorView.setGameOver(false);
                meteorView.startMeteors();
                meteorView.setVisibility(VISIBLE);
            }
        });

        ValueAnimator animator4 = ValueAnimator.ofFloat(1.0F, 0.0F);
        animator4.setDuration(1500);
        animator4.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                starSkyImage.setAlpha((Float) animation.getAnimatedValue());
                peopleImage.setAlpha((Float) animation.getAnimatedValue());
            }
        });


        // Timeline: pause from 0 to 500 ms, fade-in from 500 to 2000, cloud from 500 to 9000,
        // fade-out from 9000 to 10500 ms.
        parallelAnim.play(animator1);
        parallelAnim.play(animator3).after(animator1);

        parallelAnim.play(animator2).with(animator3);
        parallelAnim.play(animator4).after(animator2);

        parallelAnim.start();
        // This listener is added after start() but still receives the end event. It fires on both
        // normal end and cancel, because cancel also calls onAnimationEnd.
        parallelAnim.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                rootLayout2.setVisibility(GONE);
                showing = false;
                meteorView.setGameOver(true);
                meteorView.setVisibility(GONE);
            }
        });


        return parallelAnim;
    }

    /**
     * Stops only the meteor view. The set keeps running, and the scene and the showing flag stay
     * as they are until the set ends.
     */
    public void endMeteor() {
        meteorView.setGameOver(true);
    }
}
