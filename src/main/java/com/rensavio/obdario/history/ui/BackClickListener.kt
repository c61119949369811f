/*
 * Click handler that sends any click to the detail activity's back handling.
 */
package com.rensavio.obdario.history.ui

import android.view.View

/**
 * 返回
 */
class BackClickListener(private val activity: LoveHistoryDetailActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        activity.onBackPressed()
    }
}
