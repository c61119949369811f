/*
 * Announce-dialog listener that, on confirm, starts the header's video match and stores "1" under
 * first_video_match_show, so later taps skip the dialog.
 */
package com.obdario.match.view;

import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.common.dialog.AnnounceDialog;

class VideoMatchConfirm implements AnnounceDialog.AnnounceListener {
    final MatchHeaderView header;

    VideoMatchConfirm(MatchHeaderView header) {
        this.header = header;
    }

    @Override
    public void onConfirm() {
        header.startVideoMatch();
        AppPrefs.putString("first_video_match_show", "1");
    }
}
