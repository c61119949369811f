/*
 * AppUtil subclass whose afterTextChanged does nothing; the constructor takes an activity but
 * keeps no reference to it.
 */
package com.obdario.view.activity;

import android.text.Editable;

import com.obdario.common.util.AppUtil;

class BindMobileEmptyTextWatcher extends AppUtil {
    BindMobileEmptyTextWatcher(BindMobileActivity activity) {
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
