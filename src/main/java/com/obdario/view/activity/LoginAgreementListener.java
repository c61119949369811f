/*
 * Handles the user's answer in the agreement dialog that LoginNewActivity shows. The dialog is
 * dismissed on either answer. Only on agreement does it unblock login, call the activity's
 * initServices, request permissions and store timestamps in PreferenceHelper.
 */
package com.obdario.view.activity;

import android.content.Context;

import com.rensavio.obdario.commonlibrary.upload.PreferenceHelper;
import com.obdario.common.dialog.AgreementDialog;
import com.obdario.common.util.ImageUtils;

class LoginAgreementListener implements AgreementDialog.AgreementDialogListener {
    final LoginNewActivity loginActivity;
    final AgreementDialog agreementDialog;

    LoginAgreementListener(LoginNewActivity loginActivity, AgreementDialog agreementDialog) {
        this.loginActivity = loginActivity;
        this.agreementDialog = agreementDialog;
    }

    @Override
    public void onAgreementDialogClick(boolean agreed) {
        // Dismissed before the answer is checked, so a refusal just closes the dialog and leaves
        // permissionReady false, as showAgreementDialog set it.
        agreementDialog.dismiss();
        if (agreed) {
            // login may go on now, as it does when the boot page opens with the agreement accepted
            PermissionsActivity.permissionReady = true;
            // The services start before the permission request and before the timestamps are
            // written.
            loginActivity.initServices();
            PreferenceHelper.getInstance().putBoolean("common_key_permission_first", true);
            ImageUtils.requestPermissions((Context) loginActivity, false, true);
            // Both timestamps take the moment of acceptance.
            PreferenceHelper.getInstance().putLong("common_key_huawei_location_permisson_time", System.currentTimeMillis());
            PreferenceHelper.getInstance().putLong("login_KEY_PHOE_STATE_PERMISSON_TIME", System.currentTimeMillis());
        }
    }
}
