/*
 * Announce-dialog listener that, on confirm, starts the header's audio match and stores "1" under
 * first_match_show, so later taps skip the dialog.
 */
package com.obdario.match.view;

import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.common.dialog.AnnounceDialog;

class AudioMatchConfirm implements AnnounceDialog.AnnounceListener {
    final MatchHeaderView header;

    AudioMatchConfirm(MatchHeaderView header) {
        this.header = header;
    }

    @Override
    public void onConfirm() {
        header.startAudioMatch();
        AppPrefs.putString("first_match_show", "1");
    }
}
