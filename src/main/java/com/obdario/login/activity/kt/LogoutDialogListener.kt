/*
 * Logs the user out of the gender step when the confirm dialog's action fires. It dismisses the
 * dialog, clears the stored register info, blanks the saved token, sets the login-out flag to
 * false and resets the gender to an empty string. It then opens LoginActivity and finishes this
 * screen. The one-argument onAction does nothing.
 */
package com.obdario.login.activity.kt

import android.content.Intent
import com.rensavio.obdario.commonlibrary.upload.PreferenceHelper
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog
import com.obdario.login.activity.LoginActivity
import com.obdario.login.cache.RegisterInfoStore
import com.dorrerel.tools.SharePreferenceHelp

class LogoutDialogListener internal constructor(private val activity: RegistSexSetActivity) : BaseDialog.DialogListener {

    override fun onAction(i: Int, objectA: Any?) {
        RegistSexSetActivity.getLogoutDialog(activity)!!.dismiss()
        RegisterInfoStore.getInstance().clearRegisterInfo()
        SharePreferenceHelp.getInstance(activity).setStringValue("token", "")
        PreferenceHelper.getInstance().putBoolean("login_KEY_LOGIN_OUT_PWD", false)
        RegistSexSetActivity.setGender(activity, "")
        val intent = Intent(activity, LoginActivity::class.java)
        activity.startActivity(intent)
        activity.finish()
    }

    override fun onAction(i: Int) {

    }
}
