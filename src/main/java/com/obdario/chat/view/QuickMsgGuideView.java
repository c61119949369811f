/*
 * Shows a quick-message tutorial bubble whose text comes from the app's loaded configuration and
 * which bounces while visible. setVisibility drives the behavior: it mirrors the state onto an
 * optional mask view, and on VISIBLE it rebuilds and starts the animation, while any other value
 * cancels it. The mask is supplied later through setView_quick_msg_mask, and tapping it hides the
 * guide.
 */
package com.obdario.chat.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.luck.picture.lib.tools.ScreenUtils;
import com.obdario.control.init.ApplicationBase;
import com.ms.rensavio.R;

import java.util.ArrayList;
import java.util.List;

import base.common.lang.util.CollectionUtils;

/**
 * 快速消息新手引导 View
 */
public class QuickMsgGuideView extends FrameLayout implements View.OnClickListener{

    private TextView descText;
    private View maskView;
    /**
     * Replaced on every VISIBLE call, so cancelAnimation always stops the most recent set.
     */
    AnimatorSet animatorSet = new AnimatorSet();

    public QuickMsgGuideView(@NonNull Context context) {
        this(context, null);
    }

    public QuickMsgGuideView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickMsgGuideView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.quick_msg_guide_view, this);
        descText = findViewById(R.id.tv_quick_msg_desc);
        // The description appears only when the configured bubble content is non-empty; otherwise
        // the text view is hidden.
        if (!CollectionUtils.isEmpty(ApplicationBase.getAfterBean().getPrivate_chat_out_bubble_content())) {
            descText.setVisibility(VISIBLE);
            descText.setText(CollectionUtils.toSafeString(ApplicationBase.getAfterBean().getPrivate_chat_out_bubble_content()));
        } else {
            descText.setVisibility(GONE);
        }

        ImageView guideImage = findViewById(R.id.iv_quick_msg_guide);
    }

    public void cancelAnimation(){
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Only the mask registers this listener. GONE goes through the overridden
            // setVisibility, which hides the mask as well.
            case R.id.view_quick_msg_mask:
                setVisibility(GONE);
                break;
            default:
                break;
        }
    }

    /**
     * The given view gets this guide as its click listener and from then on follows the guide's
     * visibility.
     */
    public void setView_quick_msg_mask(View view){
        maskView = view;

        if (maskView != null) {
            maskView.setOnClickListener(this);
        }
    }

    /**
     * VISIBLE starts the animation and any other value cancels it. Every VISIBLE call builds a
     * fresh animatorSet.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (maskView != null) {
            maskView.setVisibility(visibility);
        }
        if (visibility == VISIBLE) {
            // The previous set is cancelled before being replaced, so two sets never drive
            // translationY at the same time.
            animatorSet.cancel();
            animatorSet = new AnimatorSet();
            // Alpha from 1 to 1 changes nothing visible; this 100 ms animator only delays the
            // fade-in.
            ObjectAnimator descIvFadeIn = ObjectAnimator.ofFloat(this, "alpha", 1f, 1f);
            descIvFadeIn.setDuration(100);

            ObjectAnimator descAlphaAnimator = ObjectAnimator.ofFloat(descText, "alpha", 0f, 1f);//颜色渐变
            descAlphaAnimator.setDuration(400);

            // Lifts the guide 10 dp upward (negative translationY) while the text fades in over
            // the same 400 ms.
            ObjectAnimator descMoveAnimator = ObjectAnimator.ofFloat(this, "translationY", 0, ScreenUtils.dip2px(ApplicationBase.instance, -10));//上下移动
            descMoveAnimator.setDuration(400);

            // Keyframes -10, 0, -10, 0, -10 dp over 1000 ms give two bounces and end at -10 dp,
            // where descMoveAnimator left the view.
            ObjectAnimator moveAnimator = ObjectAnimator.ofFloat(this, "translationY",
                    ScreenUtils.dip2px(ApplicationBase.instance, -10), 0, ScreenUtils.dip2px(ApplicationBase.instance, -10),
                    0, ScreenUtils.dip2px(ApplicationBase.instance, -10));//上下移动
            moveAnimator.setDuration(1000);

            // Another alpha 1-to-1 hold, used here as a 1000 ms pause after each bounce.
            ObjectAnimator waitAnimator = ObjectAnimator.ofFloat(this, "alpha", 1f, 1f);
            waitAnimator.setDuration(1000);

            // Each wait set plays a cloned bounce followed by a cloned pause, so every set has its
            // own animator instances.
            AnimatorSet waitAnimatorSet1 = new AnimatorSet();
            AnimatorSet waitAnimatorSet2 = new AnimatorSet();
            AnimatorSet waitAnimatorSet3 = new AnimatorSet();
            List<Animator> animators = new ArrayList<Animator>();
            waitAnimatorSet1.play(waitAnimator.clone()).after(moveAnimator.clone());
            waitAnimatorSet2.play(waitAnimator.clone()).after(moveAnimator.clone());
            waitAnimatorSet3.play(waitAnimator.clone()).after(moveAnimator.clone());
            animators.add(waitAnimatorSet1);
            animators.add(waitAnimatorSet2);
            animators.add(waitAnimatorSet3);

            // Timeline: 100 ms hold, then 400 ms fade and lift together, then a 1000 ms bounce,
            // then the three bounce-plus-pause sets in sequence, for 100 + 400 + 1000 + 3 × 2000 =
            // 7500 ms in total.
            animatorSet.play(descAlphaAnimator).with(descMoveAnimator)
                    .after(descIvFadeIn);
            animatorSet.play(moveAnimator).after(descAlphaAnimator);
            animatorSet.playSequentially(animators);
            animatorSet.play(waitAnimatorSet1).after(moveAnimator);



            animatorSet.start();
        } else {
            animatorSet.cancel();
        }
    }

}
