/*
 * On every text change, colours UserDetailActivity's lineOne purple13 while the watched text is
 * non-empty, and color_b3b3b3 when it is empty or null.
 */
package com.obdario.login.activity;

import android.text.Editable;

import com.obdario.common.util.AppUtil;
import com.ms.rensavio.R;

class NicknameColorWatcher extends AppUtil {
    final UserDetailActivity detailActivity;
    NicknameColorWatcher(UserDetailActivity detailActivity) {
        this.detailActivity = detailActivity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // A null Editable counts as empty.
        boolean hasText = s != null && s.length() > 0;
        detailActivity.lineOne.setBackgroundColor(hasText ? detailActivity.getResources().getColor(R.color.purple13) : detailActivity.getResources().getColor(R.color.color_b3b3b3));
    }
}
