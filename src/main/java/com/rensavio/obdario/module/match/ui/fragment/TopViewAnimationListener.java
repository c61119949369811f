package com.rensavio.obdario.module.match.ui.fragment;

import android.view.View;
import android.view.animation.Animation;

/**
 * 动画监听
 */
class TopViewAnimationListener implements Animation.AnimationListener {

	final MatchChatTopFragment fragment;

	TopViewAnimationListener(MatchChatTopFragment getfragment) {
		fragment = getfragment;
	}

	/**
	 * The heart is shown as the animation begins; a hidden view would not draw it.
	 */
	public void onAnimationStart(Animation animation) {
		fragment.heartImage.setVisibility(View.VISIBLE);
	}

	/**
	 * Handling after the animation ends stays in the fragment.
	 */
	public void onAnimationEnd(Animation animation) {
		fragment.onTopViewAnimationEnd();
	}

	public void onAnimationRepeat(Animation animation) {
	}
}
