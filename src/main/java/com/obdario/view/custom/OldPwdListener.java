/*
 * Enables or disables the form's submit button from whether three PwdView fields hold text; the
 * views are looked up by id on every call, and all three password listeners use this same check.
 */
package com.obdario.view.custom;

import android.text.Editable;
import android.view.View;

import com.obdario.view.PwdView;
import com.ms.rensavio.R;

/**
 * Text change of the old-password field: the submit button is enabled only while all three
 * fields hold text.
 */
class OldPwdListener implements PwdView.OnTextChangeListener {
    final ModifyPwdView view;

    OldPwdListener(ModifyPwdView view) {
        this.view = view;
    }

    @Override
    public void afterTextChanged(Editable s) {
        updateSubmit(view);
    }

    static void updateSubmit(ModifyPwdView view) {
        PwdView oldPwd = (PwdView) view.findViewById(R.id.pwdView_old);
        PwdView newPwd = (PwdView) view.findViewById(R.id.pwdView_new);
        PwdView ensurePwd = (PwdView) view.findViewById(R.id.pwdView_new_ensure);
        View submit = view.findViewById(R.id.commonButton);
        // Needs all three PwdView ids and commonButton inside view, since each lookup result is
        // used without a null check.
        boolean filled = oldPwd.pwdEditText.length() > 0 && newPwd.pwdEditText.length() > 0 && ensurePwd.pwdEditText.length() > 0;
        submit.setEnabled(filled);
    }
}
