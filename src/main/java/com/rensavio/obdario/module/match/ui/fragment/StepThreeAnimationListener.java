package com.rensavio.obdario.module.match.ui.fragment;

import android.animation.Animator;

import com.rensavio.android.sdk.log.Logger;

/**
 * Follows one flight of a step light to the heart; the end is only logged.
 */
class StepThreeAnimationListener implements Animator.AnimatorListener {

	final MatchChatTopFragment fragment;

	StepThreeAnimationListener(MatchChatTopFragment fragment1) {
		fragment = fragment1;
	}

	public void onAnimationStart(Animator animator) {
	}

	public void onAnimationEnd(Animator animator) {
		Logger.debugWithTag(fragment.getFragmentTag(), "step light reached the heart");
	}

	public void onAnimationCancel(Animator animator) {
	}

	public void onAnimationRepeat(Animator animator) {
	}
}
