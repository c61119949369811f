package com.obdario.more.view;

import android.view.View;

class MyNobleClickListener implements View.OnClickListener {
    final MyNobleActivity this$0;

    MyNobleClickListener(MyNobleActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public void onClick(View v) {
        // Passes the activity to AppPrefs.openVipRightsSettings; this click does nothing else.
        com.google.android.gms.common.internal.AppPrefs.openVipRightsSettings(this.this$0);
    }
}
