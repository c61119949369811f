/*
 * Reacts to each text change in the details screen's comment input. It hides textSend when the
 * trimmed text is blank and shows it otherwise. For non-blank text it also stores in replyPosition
 * how far the length runs past 140, as a number that is zero or negative.
 */
package com.obdario.dynamic.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import app.base.util.data.CollectionUtils;

/**
 * Holds the activity and writes straight into its inputEditText, textSend and replyPosition
 * fields.
 */
class DetailsCommentWatcher implements TextWatcher { DetailsCommentWatcher(Dynamic_Details_Activity activity) { this.activity = activity; }
  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    CollectionUtils.setAlpha(activity.inputEditText, 0.0F);
    // Trimming first means text made only of spaces counts as blank and hides the send view.
    if (CollectionUtils.isBlank(s.toString().trim())) {
      activity.textSend.setVisibility(View.GONE);
    } else {
      // The length is taken from the untrimmed text, so leading and trailing spaces count toward
      // the 140 limit.
      int startLength = s.length();
      // For 150 characters, replyPosition becomes 140 - 150 = -10; for 140 or fewer it is 0.
      if (startLength > 140) {
        activity.replyPosition = 140 - startLength;
      } else {
        activity.replyPosition = 0;
      }
      activity.textSend.setVisibility(View.VISIBLE);
    }

  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

  @Override
  public void afterTextChanged(Editable s) { }

  private final Dynamic_Details_Activity activity;
}
