/*
 * Reacts to the end of the heart's press phase by launching two expanding rings behind it. Each
 * ring's AnimatorSet is built once, stored on the activity and reused on later beats. Each ring
 * fades in and out (alpha 0 → 1 → 0) while scaling from half size to four times. The second ring
 * trails the first by 290 ms, and each set gets a ring listener that shows and hides its view
 * while matching is true.
 */
package com.rensavio.obdario.module.match.ui.heart;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

import app.text.CommonUtils;
import com.rensavio.android.sdk.log.Logger;

/**
 * @des 第一个动画的监听
 */
class MatchAnimatorListener implements Animator.AnimatorListener {

	final HeartMatchLoadingActivity activity;

	MatchAnimatorListener(HeartMatchLoadingActivity activity) {
		this.activity = activity;
	}

	public void onAnimationStart(Animator animator) {
		Logger.debugWithTag(activity.TAG, " animatorSet1 onAnimationStart");
	}

	public void onAnimationRepeat(Animator animator) {
	}

	public void onAnimationEnd(Animator animator) {
		Logger.debugWithTag(activity.TAG, " animatorSet1 onAnimationEnd");
		Logger.debugWithTag(activity.TAG, "animationCirlcleOne() ----->start");

		// Later beats reuse the stored set. Its visibility then comes from
		// CircleOneAnimatorListener, which shows the ring only while matching.
		if ((activity.circleOneAnimatorSet) != null) {
			activity.circleOneAnimatorSet.start();
		} else {
			// On the first beat the ring is shown directly, before the set exists.
			activity.circleOne.setVisibility(View.VISIBLE);
			// Over circleOneDuration (800 ms), the ring grows from 0.5× to 4× while its alpha
			// rises to 1 and falls back to 0.
			ObjectAnimator alphaCircleOne = ObjectAnimator.ofFloat(activity.circleOne, "alpha", 0f, 1f, 0f);
			ObjectAnimator scaleXCircleOne = ObjectAnimator.ofFloat(activity.circleOne, "scaleX", 0.5f, 4f);
			ObjectAnimator scaleYCircleOne = ObjectAnimator.ofFloat(activity.circleOne, "scaleY", 0.5f, 4f);

			scaleXCircleOne.setRepeatMode(ValueAnimator.RESTART);
			scaleYCircleOne.setRepeatMode(ValueAnimator.RESTART);

			activity.circleOneAnimatorSet = new AnimatorSet();
			activity.circleOneAnimatorSet.setDuration(activity.circleOneDuration);
			CommonUtils.setLinearInterpolator(activity.circleOneAnimatorSet);
			activity.circleOneAnimatorSet.play(alphaCircleOne).with(scaleXCircleOne).with(scaleYCircleOne);
			activity.circleOneAnimatorSet.start();
			// The listener keeps later runs showing and hiding the ring according to the matching
			// flag.
			activity.circleOneAnimatorSet.addListener(new CircleOneAnimatorListener(activity));
		}

		// 第二个
		// 进行第二个光圈动画
		activity.circleTwo.setVisibility(View.VISIBLE);
		// Unlike the first ring, the second is made visible on every beat before its set starts.
		if (activity.circleTwoAnimatorSet != null) {
			activity.circleTwoAnimatorSet.start();
		} else {
			ObjectAnimator alphaCircleTwo = ObjectAnimator.ofFloat(activity.circleTwo, "alpha", 0f, 1f, 0f);
			ObjectAnimator scaleXCircleTwo = ObjectAnimator.ofFloat(activity.circleTwo, "scaleX", 0.5f, 4f);
			ObjectAnimator scaleYCircleTwo = ObjectAnimator.ofFloat(activity.circleTwo, "scaleY", 0.5f, 4f);
			scaleXCircleTwo.setRepeatMode(ValueAnimator.RESTART);
			scaleYCircleTwo.setRepeatMode(ValueAnimator.RESTART);
			activity.circleTwoAnimatorSet = new AnimatorSet();
			activity.circleTwoAnimatorSet.setDuration(activity.circleTwoDuration);
			// The delay is pulseDuration + releaseDuration = 140 + 150 = 290 ms, so this ring
			// trails the first; it then runs for 1000 ms.
			activity.circleTwoAnimatorSet.setStartDelay(activity.pulseDuration + activity.releaseDuration);
			CommonUtils.setLinearInterpolator(activity.circleTwoAnimatorSet);
			activity.circleTwoAnimatorSet.play(alphaCircleTwo).with(scaleXCircleTwo).with(scaleYCircleTwo);
			activity.circleTwoAnimatorSet.start();
			activity.circleTwoAnimatorSet.addListener(new CircleTwoAnimatorListener(activity));
		}

	}

	public void onAnimationCancel(Animator animator) {
	}
}
