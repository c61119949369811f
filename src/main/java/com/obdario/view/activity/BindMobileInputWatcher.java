/*
 * Shows the BindMobileActivity clear button only while the watched text is non-empty. GONE hides
 * the button and also frees its layout space.
 */
package com.obdario.view.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import com.obdario.common.util.AppUtil;

class BindMobileInputWatcher extends AppUtil {
    final BindMobileActivity activity;

    BindMobileInputWatcher(BindMobileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable et) {
        // Only zero-length text counts as empty here, so a single space still shows the button.
        if (TextUtils.isEmpty(et.toString())) {
            activity.clearButton.setVisibility(View.GONE);
        } else {
            activity.clearButton.setVisibility(View.VISIBLE);
        }
    }
}
