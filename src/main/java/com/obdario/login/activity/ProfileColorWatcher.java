/*
 * On every text change, colours UserDetailActivity2's lineOne purple13 while the watched text is
 * non-empty, and color_b3b3b3 when it is empty or null.
 */
package com.obdario.login.activity;

import android.text.Editable;

import com.obdario.common.util.AppUtil;
import com.ms.rensavio.R;

class ProfileColorWatcher extends AppUtil {
    final UserDetailActivity2 profileActivity;
    ProfileColorWatcher(UserDetailActivity2 profileActivity) {
        this.profileActivity = profileActivity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // A null Editable counts as empty.
        boolean hasText = s != null && s.length() > 0;
        profileActivity.lineOne.setBackgroundColor(hasText ? profileActivity.getResources().getColor(R.color.purple13) : profileActivity.getResources().getColor(R.color.color_b3b3b3));
    }
}
