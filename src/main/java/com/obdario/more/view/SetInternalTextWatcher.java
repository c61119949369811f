/*
 * Keeps a length counter out of 36 for the activity's input field and resets the field's text
 * color on every change.
 */
package com.obdario.more.view;

import android.text.Editable;
import android.text.TextWatcher;

import java.io.UnsupportedEncodingException;

class SetInternalTextWatcher implements TextWatcher {
    final setInternalActivity this$0;

    SetInternalTextWatcher(setInternalActivity setinternalactivity) {
        this.this$0 = setinternalactivity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Empty text shows 0/36 directly, without encoding.
        if (s.length() <= 0) {
            this.this$0.maxLengthText.setText("0/36");
            return;
        }
        try {
            // The count is the GB18030 byte length halved by integer division. "你好" is 4 bytes and
            // shows 2/36, while "abc" is 3 bytes and shows 1/36. If the charset were unsupported,
            // the counter would keep its old text.
            this.this$0.maxLengthText.setText((s.toString().getBytes("GB18030").length / 2) + "/36");
        } catch (UnsupportedEncodingException e) {
        }
    }

    @Override
    public void beforeTextChanged(CharSequence chars, int arg1, int arg2, int arg3) {
    }

    @Override
    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        this.this$0.inputEdit.setTextColor(-16777216);
    }
}
