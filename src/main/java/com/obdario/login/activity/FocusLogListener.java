/*
 * Logs every focus change of a UserDetailActivity2 view under the activity's TAG, and calls its
 * noOp() when the view loses focus.
 */
package com.obdario.login.activity;

import android.view.View;

import com.rensavio.android.sdk.log.Logger;

class FocusLogListener implements View.OnFocusChangeListener {
    final UserDetailActivity2 profileActivity;
    FocusLogListener(UserDetailActivity2 profileActivity) {
        this.profileActivity = profileActivity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        Logger.debugWithTag(profileActivity.TAG, "hasFocus==" + hasFocus);
        if (!hasFocus) {
            profileActivity.noOp();
        }
    }
}
