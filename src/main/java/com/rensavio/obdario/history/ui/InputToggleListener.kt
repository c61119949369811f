/*
 * Switches the detail screen between the expression panel and the soft keyboard. When checked, it
 * hides the keyboard for inputEditText and shows expressView. When unchecked, it does the reverse.
 */
package com.rensavio.obdario.history.ui

import android.view.View
import android.widget.CompoundButton

internal class InputToggleListener(private val activity: LoveHistoryDetailActivity) :
    CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (isChecked) {
            activity.hideInputMethod(activity, activity.inputEditText)
            activity.expressView!!.visibility = View.VISIBLE
        } else {
            activity.showInputMethod(activity, activity.inputEditText)
            activity.expressView!!.visibility = View.GONE
        }
    }
}
