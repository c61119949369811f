/*
 * Click handler that sends an app-wide broadcast with the applyIgnoreAll action; it keeps no
 * reference to the ApplyListActivity passed to its constructor.
 */
package com.obdario.family.activity;

import android.content.Intent;
import android.view.View;

import com.obdario.broadcast.IntentActions;
import com.obdario.control.init.ApplicationBase;

class ApplyListBroadcastListener implements View.OnClickListener {
    ApplyListBroadcastListener(ApplyListActivity applyListActivity) {
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        ApplicationBase.instance.sendBroadcast(new Intent(IntentActions.applyIgnoreAll));
    }
}
