/*
 * Runs after each edit of the detail screen's input. It resets the field's extra line spacing and
 * shows the send button only while there is text. It also stores in replyIndex how far the text
 * runs past 140 characters, as a negative number.
 */
package com.rensavio.obdario.history.ui

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import base.android.common.util.CollectionUtils

class TextLengthWatcher(private val activity: LoveHistoryDetailActivity) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable?) {

        CollectionUtils.setLineSpacingExtra(activity.inputEditText, 0f)
        if (s != null && s.isNotEmpty()) {
            val len = s.length
            activity.sendTextView!!.visibility = View.VISIBLE
            // Example: 150 characters give 140 − 150 = −10, and 140 or fewer give 0.
            if (len > 140) {
                activity.replyIndex = 140 - len
            } else {
                activity.replyIndex = 0
            }
        } else {
            activity.sendTextView!!.visibility = View.GONE
        }
    }


}
