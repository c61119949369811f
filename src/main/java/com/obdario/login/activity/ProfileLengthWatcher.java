/*
 * Watches text on UserDetailActivity2, colours lineFour purple13 for non-empty text and
 * color_b3b3b3 otherwise, and caps inviteCodeInput at 9 characters.
 */
package com.obdario.login.activity;

import android.text.Editable;

import com.obdario.common.util.AppUtil;
import com.ms.rensavio.R;

class ProfileLengthWatcher extends AppUtil {
    final UserDetailActivity2 profileActivity;
    ProfileLengthWatcher(UserDetailActivity2 profileActivity) {
        this.profileActivity = profileActivity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s != null && s.length() > 0) {
            profileActivity.lineFour.setBackgroundColor(profileActivity.getResources().getColor(R.color.purple13));

            // For example, a 10-character entry becomes its first 9 characters written into
            // inviteCodeInput, with the cursor moved to the end.
            if (s.length() > 9) {
                profileActivity.inviteCodeInput.setText(s.toString().substring(0, 9));
                profileActivity.inviteCodeInput.setSelection(profileActivity.inviteCodeInput.getText().toString().length());
            }
        } else {
            profileActivity.lineFour.setBackgroundColor(profileActivity.getResources().getColor(R.color.color_b3b3b3));
        }
    }
}
