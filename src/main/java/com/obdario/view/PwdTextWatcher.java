/*
 * Forwards afterTextChanged from the password field to the PwdView's OnTextChangeListener. When no
 * listener is registered, the change is ignored.
 */
package com.obdario.view;

import android.text.Editable;

import com.obdario.common.util.AppUtil;

class PwdTextWatcher extends AppUtil {

    final PwdView view;

    PwdTextWatcher(PwdView view) {
        this.view = view;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if(view.textChangeListener != null){
            view.textChangeListener.afterTextChanged(s);
        }
    }

}
