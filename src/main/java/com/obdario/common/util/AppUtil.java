package com.obdario.common.util;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * Short form of AppUtils for size conversion, and a TextWatcher whose three callbacks do nothing
 * until a screen overrides the ones it needs (the chat input watchers).
 */
public class AppUtil implements TextWatcher {

    public static int dip2px(Context context, float dp) {
        return AppUtils.dpToPx(context, dp);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
