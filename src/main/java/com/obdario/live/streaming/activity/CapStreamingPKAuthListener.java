/*
 * Reacts to the PK streaming screen's tips dialog. Confirming opens the real-name authentication
 * screen, marked as coming from live, and closes the PK activity; cancelling does nothing.
 */
package com.obdario.live.streaming.activity;

import android.content.Intent;

import com.obdario.live.view.LiveTipsFragmentDialog;
import com.obdario.view.activity.SetYourRealAuthActivity;

 class CapStreamingPKAuthListener implements LiveTipsFragmentDialog.TipsListener{
    final CapStreamingPKActivity activity;
    CapStreamingPKAuthListener(CapStreamingPKActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onConfirm(String inputText) {
        Intent intent3 = new Intent(activity,SetYourRealAuthActivity.class);
        intent3.putExtra("KEY_AUTH_FROM","live");
        activity.startActivity(intent3);
        // finish() comes after startActivity, so the PK screen leaves the stack only once the auth
        // screen has been launched.
        activity.finish();
    }
    @Override
    public void cancel() {
    }
}
