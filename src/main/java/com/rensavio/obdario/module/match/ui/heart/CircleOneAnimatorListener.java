/*
 * Keeps the first ring's visibility tied to its animation while the activity's matching flag is
 * true: the ring is shown when its set starts and hidden when it ends. When matching is false,
 * both callbacks leave the ring untouched, so a stopped match never makes the ring reappear.
 */
package com.rensavio.obdario.module.match.ui.heart;

import android.animation.Animator;
import android.view.View;

import com.rensavio.android.sdk.log.Logger;

/**
 * 第一个光圈监听
 */
class CircleOneAnimatorListener implements Animator.AnimatorListener {

	final HeartMatchLoadingActivity activity;

	CircleOneAnimatorListener(HeartMatchLoadingActivity activity) {
		this.activity = activity;
	}

	public void onAnimationStart(Animator animator) {
		Logger.debugWithTag(activity.TAG, "真正开始第一个光圈");
		if (activity.matching) {
			activity.circleOne.setVisibility(View.VISIBLE);
		}
	}

	public void onAnimationRepeat(Animator animator) {
	}

	public void onAnimationEnd(Animator animator) {
		Logger.debugWithTag(activity.TAG, "第一个光圈 结束");
		if (activity.matching) {
			Logger.debugWithTag(activity.TAG, "真正开始第二个光圈");
			activity.circleOne.setVisibility(View.GONE);
		}
	}

	public void onAnimationCancel(Animator animator) {
	}
}
