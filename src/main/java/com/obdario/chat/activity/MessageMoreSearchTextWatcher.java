package com.obdario.chat.activity;

import android.text.Editable;
import android.text.TextUtils;

import com.obdario.common.util.AppUtil;

class MessageMoreSearchTextWatcher extends AppUtil {
    final MessageMoreSearchActivity activity;

    MessageMoreSearchTextWatcher(MessageMoreSearchActivity messageMoreSearchActivity) {
        this.activity = messageMoreSearchActivity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The searching flag drops text changes while a search is running. The search ends in
        // searchDone, which searches text typed in the meantime.
        if (!activity.searching) {
            activity.searching = true;
            // A copy is searched, so the background search never reads the field while it changes.
            editable = Editable.Factory.getInstance().newEditable(editable);
            if (activity.searchType == 1) {
                activity.searchUsers(editable);
            } else if (activity.searchType == 2) {
                activity.searchMessages(editable);
            } else if (activity.searchType == 3) {
                activity.searchUserMessages(editable);
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // Input is capped at 20 characters: longer text is cut and the cursor moved to the end.
        // The setText call fires this watcher again with 20 characters.
        if (charSequence.length() > 20) {
            try {
                activity.searchEditText.setText(charSequence.toString().substring(0, 20));
                activity.searchEditText.setSelection(20);
            } catch (Exception e) {
            }
            return;
        } else if (TextUtils.isEmpty(activity.searchEditText.getText())) {
            // The clear button is GONE (8) while the field is empty and VISIBLE (0) otherwise.
            activity.clearButton.setVisibility(8);
        } else {
            activity.clearButton.setVisibility(0);
        }
    }
}
