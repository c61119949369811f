package com.obdario.common.firstshow;

import android.content.Context;

import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.common.dialog.AnnounceDialog;

final class FirstMatchListener implements AnnounceDialog.AnnounceListener {
    final Context context;

    FirstMatchListener(Context context) {
        this.context = context;
    }

    /**
     * On confirm, random matching starts first, then the "first_match_show" key is passed to AppPrefs.putString
     * with "1".
     */
    @Override
    public void onConfirm() {
        SchemeRouter.startRandomMatch(this.context);
        AppPrefs.putString("first_match_show", "1");
    }
}
