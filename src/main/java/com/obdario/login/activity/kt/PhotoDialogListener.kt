/*
 * Opens the picture selector when the dialog event fires. It passes the application's maximum
 * image size as both the width and the height bound, so a picked image is limited to a square of
 * that size.
 */
package com.obdario.login.activity.kt

import com.rensavio.obdario.commonlibrary.view.dialog.ControlCustomizeDialog
import com.rensavio.obdario.commonlibrary.view.dialog.ControlCustomizeDialog.DialogEventListener
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum
import com.obdario.common.util.ImageUtils
import com.obdario.control.init.ApplicationBase

class PhotoDialogListener internal constructor(private val activity: RegistPhotoMainActivity) : DialogEventListener {

    override fun EventActivated(dialogPick: DialogEnum.DialogPick?, dialog: ControlCustomizeDialog?, objectA: Any?, objectB: Any?) {
        val size = ApplicationBase.getMaxImageSize()
        ImageUtils.openPictureSelector(activity, size, size)
    }
}
