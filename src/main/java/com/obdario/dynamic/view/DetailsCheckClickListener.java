package com.obdario.dynamic.view;

import android.view.View;

import com.google.android.gms.common.internal.AppPrefs;

class DetailsCheckClickListener implements View.OnClickListener { DetailsCheckClickListener(Dynamic_Details_Activity activity) { this.activity = activity; }
  @Override
  public void onClick(View v) {
    // otherClicked is set before the uncheck, so the emoji check listener skips its AppPrefs.showKeyboard call for
    // this one uncheck.
    if (activity.expressCheckBox != null && activity.expressCheckBox.isChecked()) {
      activity.keyboardWasShown = true;
      activity.expressCheckBox.setChecked(false);
    }
    // commentEdit is passed on only when it exists.
    if (activity.inputEditText != null) AppPrefs.hideKeyboard(activity, activity.inputEditText);
  }

  private final Dynamic_Details_Activity activity;
}
