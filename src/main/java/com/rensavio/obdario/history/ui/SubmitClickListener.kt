/*
 * Sends the detail screen's typed text through publishStory with the poster's id. Blank input
 * after trimming is ignored, and once the activity's sending flag is set, further taps do nothing;
 * this listener never clears the flag.
 */
package com.rensavio.obdario.history.ui

import android.view.View
import base.android.common.util.CollectionUtils
import com.rensavio.obdario.history.presenter.LoveHistoryPresenterImpl

internal class SubmitClickListener(private val activity: LoveHistoryDetailActivity) :
    View.OnClickListener {

    override fun onClick(v: View?) {

        val content = activity.inputEditText!!.text.toString()


        val old_trim = content.trim()
        if (CollectionUtils.isTextEmpty(old_trim)) {
            return
        }
        if (activity.sending) {
            return
        }
        activity.sending = true

        (activity.presenter as LoveHistoryPresenterImpl?)?.publishStory(activity.poster?.id, old_trim)

    }
}
