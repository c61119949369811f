/*
 * Puts the cursor back into the nickname field when the dialog event fires, then schedules
 * AppPrefs.showKeyboard for that same field. The field is looked up by id on each use rather than
 * held, so it always refers to the activity's current view.
 */
package com.obdario.login.activity.kt

import android.widget.EditText
import com.rensavio.obdario.commonlibrary.view.dialog.ControlCustomizeDialog
import com.rensavio.obdario.commonlibrary.view.dialog.ControlCustomizeDialog.DialogEventListener
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum
import com.google.android.gms.common.internal.AppPrefs
import com.obdario.R

class EditTextFocusListener internal constructor(private val activity: RegistNickNameActivity) : DialogEventListener {

    override fun EventActivated(dialogPick: DialogEnum.DialogPick?, dialog: ControlCustomizeDialog?, objectA: Any?, objectB: Any?) {
        activity.findViewById<EditText>(R.id.editText).requestFocus()
        // Calls AppPrefs.showKeyboard with the field 200 ms after the focus request, not at the same moment.
        activity.findViewById<EditText>(R.id.editText).postDelayed({ AppPrefs.showKeyboard(activity, activity.findViewById<EditText>(R.id.editText)) }, 200L)
    }
}
