/*
 * Runnable that shows an AgreementDialog on the MainTabActivity; only agreeing dismisses the
 * dialog.
 */
package com.obdario.view.activity;

import com.obdario.common.dialog.AgreementDialog;

class MainTabAgreementDialogTask implements Runnable {
    final MainTabActivity activity;

    MainTabAgreementDialogTask(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AgreementDialog dialog = new AgreementDialog(activity);
        dialog.setAgreementListener(new AgreementDialog.AgreementDialogListener() {
            @Override
            public void onAgreementDialogClick(boolean agree) {
                if (agree) {
                    dialog.dismiss();
                } else {
                    // Declining leaves this dialog as it is and calls the activity's
                    // showAgreementDialog instead.
                    activity.showAgreementDialog();
                }
            }
        });
        dialog.show();
    }
}
