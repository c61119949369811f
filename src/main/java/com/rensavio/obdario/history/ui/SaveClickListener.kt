/*
 * Disables its bound view, runs the activity's submitPublish, then re-enables the view after delay
 * milliseconds, so taps inside that window are ignored.
 */
package com.rensavio.obdario.history.ui

import android.view.View

internal class SaveClickListener(private val view: View, private val delay: Long, private val activity: LoveHistoryPublishActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        this.view.setClickable(false)
        LoveHistoryPublishActivity.submitPublish(activity)
        this.view.postDelayed({ this@SaveClickListener.view.setClickable(true) }, delay)
    }
}
