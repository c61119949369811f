/*
 * On each change, non-empty text turns lineFour purple13 and empty or null text turns it
 * color_b3b3b3, while over-long text is written back to et_invitecode shortened.
 */
package com.obdario.login.activity;

import android.text.Editable;

import com.obdario.common.util.AppUtil;
import com.ms.rensavio.R;

/**
 * Colours lineFour and caps et_invitecode at 10 characters.
 */
class NicknameLengthWatcher extends AppUtil {
    final UserDetailActivity detailActivity;
    NicknameLengthWatcher(UserDetailActivity detailActivity) {
        this.detailActivity = detailActivity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s != null && s.length() > 0) {
            detailActivity.lineFour.setBackgroundColor(detailActivity.getResources().getColor(R.color.purple13));

            // For example, an 11-character entry becomes its first 10 characters, and setSelection
            // puts the cursor after the last one.
            if (s.length() > 10) {
                detailActivity.et_invitecode.setText(s.toString().substring(0, 10));
                detailActivity.et_invitecode.setSelection(detailActivity.et_invitecode.getText().toString().length());
            }
        } else {
            detailActivity.lineFour.setBackgroundColor(detailActivity.getResources().getColor(R.color.color_b3b3b3));
        }
    }
}
