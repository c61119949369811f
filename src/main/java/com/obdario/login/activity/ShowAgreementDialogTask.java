/*
 * A posted task that opens the ACTION_BACK_HOME agreement dialog (code 5) on LoginQuickActivity.
 */
package com.obdario.login.activity;

class ShowAgreementDialogTask implements Runnable {
    final LoginQuickActivity loginActivity;

    ShowAgreementDialogTask(LoginQuickActivity activity) {
        loginActivity = activity;
    }

    public void run() {
        loginActivity.showAgreementDialog(5, null);
    }
}
