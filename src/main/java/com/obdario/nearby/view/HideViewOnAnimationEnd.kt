/*
 * Animator listener that sets its wrapped view to GONE when an animation ends.
 */
package com.obdario.nearby.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

/**
 * 动画结束后隐藏view
 *
 */
class HideViewOnAnimationEnd(private val view: View) : AnimatorListenerAdapter() {
    /**
     * Hides the view after forward and reversed runs alike, because isReverse is never checked.
     */
    override fun onAnimationEnd(animation: Animator, isReverse: Boolean) {
        view.visibility = View.GONE
    }
}
