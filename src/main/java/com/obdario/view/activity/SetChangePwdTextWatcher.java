/*
 * Listener for a PwdView that calls showNextGift on the activity each time the text changes.
 */
package com.obdario.view.activity;

import android.text.Editable;

import com.obdario.view.PwdView;

class SetChangePwdTextWatcher implements PwdView.OnTextChangeListener {
    final SetChangePWDActivity activity;

    SetChangePwdTextWatcher(SetChangePWDActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.showNextGift();
    }
}
