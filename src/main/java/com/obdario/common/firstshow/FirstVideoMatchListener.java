package com.obdario.common.firstshow;

import android.content.Context;

import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.common.dialog.AnnounceDialog;

final class FirstVideoMatchListener implements AnnounceDialog.AnnounceListener {
    final Context context;

    FirstVideoMatchListener(Context context) {
        this.context = context;
    }

    /**
     * On confirm, video matching starts first, then the "first_video_match_show" key is passed to
     * AppPrefs.putString with "1".
     */
    @Override
    public void onConfirm() {
        SchemeRouter.startVideoMatch(this.context);
        AppPrefs.putString("first_video_match_show", "1");
    }
}
