package com.rensavio.obdario.module.match.ui.fragment;

import android.view.View;
import android.view.animation.Animation;

class TopLabelAnimationListener implements Animation.AnimationListener {

	final MatchChatTopFragment fragment;

	TopLabelAnimationListener(MatchChatTopFragment fragment1) {
		fragment = fragment1;
	}

	/**
	 * The line is made visible at start so the animation is drawn from its first frame.
	 */
	public void onAnimationStart(Animation animation) {
		fragment.lineImage.setVisibility(View.VISIBLE);
	}

	public void onAnimationEnd(Animation animation) {
	}

	public void onAnimationRepeat(Animation animation) {
	}
}
