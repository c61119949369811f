/*
 * Keeps the fragment's search button enabled only while searchEdit holds 6 to 9 characters, and
 * switches the button background to match.
 */
package com.obdario.nearby.view.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import com.ms.rensavio.R;

class InputLengthTextWatcher implements TextWatcher {
    final SearchSampleFragment fragment;

    InputLengthTextWatcher(SearchSampleFragment searchSampleFragment) {
        this.fragment = searchSampleFragment;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Length is read from searchEdit itself, not from the Editable argument. With 5 or 10
        // characters the button gets bg4 and is disabled, and with 6 through 9 it gets bg5 and is
        // enabled.
        if (this.fragment.searchEdit.getText().toString().length() < 6 || this.fragment.searchEdit.getText().toString().length() > 9) {
            this.fragment.searchButton.setBackgroundResource(R.drawable.nearby_button_bg4);
            this.fragment.searchButton.setEnabled(false);
            return;
        }
        this.fragment.searchButton.setBackgroundResource(R.drawable.nearby_button_bg5);
        this.fragment.searchButton.setEnabled(true);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
