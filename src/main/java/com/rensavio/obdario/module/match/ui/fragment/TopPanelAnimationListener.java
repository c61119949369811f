package com.rensavio.obdario.module.match.ui.fragment;

import android.view.View;
import android.view.animation.Animation;

class TopPanelAnimationListener implements Animation.AnimationListener {

	final MatchChatTopFragment fragment;

	TopPanelAnimationListener(MatchChatTopFragment fragment1) {
		fragment = fragment1;
	}

	/**
	 * The two avatars become visible together, so both appear from the first animated frame.
	 */
	public void onAnimationStart(Animation animation) {
		fragment.leftUserImage.setVisibility(View.VISIBLE);
		fragment.rightUserImage.setVisibility(View.VISIBLE);
	}

	public void onAnimationEnd(Animation animation) {
	}

	public void onAnimationRepeat(Animation animation) {
	}
}
