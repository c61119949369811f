/*
 * Closes the gender tip dialog whenever its button event fires, whatever the pick or arguments
 * are. It relies on the dialog already existing, since getTipDialog returns null otherwise and the
 * !! would throw.
 */
package com.obdario.login.activity.kt

import com.rensavio.obdario.commonlibrary.view.dialog.ControlCustomizeDialog
import com.rensavio.obdario.commonlibrary.view.dialog.ControlCustomizeDialog.DialogEventListener
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum

internal class DismissDialogListener internal constructor(private val activity: RegistSexSetActivity) : DialogEventListener {

    override fun EventActivated(dialogPick: DialogEnum.DialogPick?, customizeDialog: ControlCustomizeDialog?, objectA: Any?, objectB: Any?) {
        RegistSexSetActivity.getTipDialog(activity)!!.dismiss()
    }
}
