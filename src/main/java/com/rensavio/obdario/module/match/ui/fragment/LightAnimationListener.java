package com.rensavio.obdario.module.match.ui.fragment;

import android.animation.Animator;

/**
 * Ends the brightening of the third step's text: all three step icons now stand lit, so their
 * window positions are taken again for the dots that later fly to the heart.
 */
class LightAnimationListener implements Animator.AnimatorListener {

	final MatchChatTopFragment fragment;

	LightAnimationListener(MatchChatTopFragment fragment1) {
		fragment = fragment1;
	}

	public void onAnimationStart(Animator animator) {
	}

	public void onAnimationEnd(Animator animator) {
		fragment.measureStepPositions();
	}

	public void onAnimationCancel(Animator animator) {
	}

	public void onAnimationRepeat(Animator animator) {
	}
}
