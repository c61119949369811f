/*
 * A text watcher tied to a SearchView that reads that view's package-private fields directly. It
 * shows the clear button while the field has text and hides it when empty. After each change it
 * forwards the edited text to the view's listener, if one is set.
 */
package com.rensavio.obdario.commonlibrary.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher {

    final SearchView searchView;

    SearchTextWatcher(SearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Checks the field's current text instead of s; both show the same content after a change.
        if (TextUtils.isEmpty(searchView.searchEditText.getText())) {
            searchView.clearView.setVisibility(View.GONE);
        } else {
            searchView.clearView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The listener is optional; with none set, only the clear button is updated.
        if (searchView.searchListener != null) {
            searchView.searchListener.afterTextChanged(s);
        }
    }
}
