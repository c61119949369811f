/*
 * Handles confirmation of the first-live announcement. It starts the live flow and records that
 * the announcement was accepted, so FindActivityNew skips it next time.
 */
package com.obdario.find.activity;

import android.content.Intent;

import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.broadcast.IntentActions;
import com.obdario.common.dialog.AnnounceDialog;
import com.obdario.control.init.ApplicationBase;

class FirstLiveDialogListener implements AnnounceDialog.AnnounceListener {
    FirstLiveDialogListener(FindActivityNew activity) {
    }

    @Override
    public void onConfirm() {
        ApplicationBase.instance.sendBroadcast(new Intent(IntentActions.liveVertify));
        // Storing "1" makes the start-live button in FindActivityNew broadcast directly from then
        // on.
        AppPrefs.putString("first_live_show", "1");
    }
}
