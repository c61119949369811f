/*
 * Each text change in the new-password field re-runs the shared enable check, so the submit button
 * follows all three password fields and not this one alone.
 */
package com.obdario.view.custom;

import android.text.Editable;

import com.obdario.view.PwdView;

/**
 * Text change of the new-password field; see OldPwdListener.updateSubmit.
 */
class NewPwdListener implements PwdView.OnTextChangeListener {
    final ModifyPwdView view;

    NewPwdListener(ModifyPwdView view) {
        this.view = view;
    }

    @Override
    public void afterTextChanged(Editable s) {
        OldPwdListener.updateSubmit(view);
    }
}
