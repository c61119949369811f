/*
 * Shows the second ring when its delayed set starts and hides it when the set ends, but only while
 * matching is true. The end callback also arrives after cancel(), so a cancelled ring is hidden
 * too.
 */
package com.rensavio.obdario.module.match.ui.heart;

import android.animation.Animator;
import android.view.View;

import com.rensavio.android.sdk.log.Logger;

/**
 * 第二个光圈监听
 */
class CircleTwoAnimatorListener implements Animator.AnimatorListener {

	final HeartMatchLoadingActivity activity;

	CircleTwoAnimatorListener(HeartMatchLoadingActivity activity) {
		this.activity = activity;
	}

	public void onAnimationStart(Animator animator) {
		Logger.debugWithTag(activity.TAG, "开始第二个光圈");
		if (activity.matching) {
			activity.circleTwo.setVisibility(View.VISIBLE);
		}
	}

	public void onAnimationRepeat(Animator animator) {
	}

	public void onAnimationEnd(Animator animator) {
		if (activity.matching) {
			activity.circleTwo.setVisibility(View.GONE);
		}
	}

	public void onAnimationCancel(Animator animator) {
	}
}
