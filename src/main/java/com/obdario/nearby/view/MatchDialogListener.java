/*
 * When the announcement dialog is confirmed, a voice match starts and "1" is stored under
 * "first_match_show".
 */
package com.obdario.nearby.view;

import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.common.dialog.AnnounceDialog;

class MatchDialogListener implements AnnounceDialog.AnnounceListener {
    final NearByActivityNew activity;

    MatchDialogListener(NearByActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.startVoiceMatch();
        AppPrefs.putString("first_match_show", "1");
    }
}
