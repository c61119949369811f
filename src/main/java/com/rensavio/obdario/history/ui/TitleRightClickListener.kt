/*
 * For the title-bar button: disables the view, calls submitPublish, and re-enables it after delay
 * milliseconds, so repeated taps within that window submit only once.
 */
package com.rensavio.obdario.history.ui

import android.view.View

internal class TitleRightClickListener(private val view: View, private val delay: Long, private val activity: LoveHistoryPublishActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        this.view.setClickable(false)
        LoveHistoryPublishActivity.submitPublish(activity)
        this.view.postDelayed({ this@TitleRightClickListener.view.setClickable(true) }, delay)
    }
}
