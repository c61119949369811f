/*
 * Copies each animated point from a GiftItem's ValueAnimator into that item's position field,
 * which GiftItem.draw reads on the render thread.
 */
package com.obdario.common.view.giftView.animation;

import android.animation.ValueAnimator;
import android.graphics.Point;

/**
 * <p>
 * 坐标动画更新监听
 * </p>
 */
class PointUpdateListener implements ValueAnimator.AnimatorUpdateListener {

	final GiftItem item;

	PointUpdateListener(GiftItem item) {
		this.item = item;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		// The cast matches the Point objects returned by PointEvaluator.
		item.position = (Point) animation.getAnimatedValue();
	}

}
