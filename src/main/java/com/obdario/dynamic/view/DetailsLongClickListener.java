/*
 * A long press copies the current text of descriptionText to the clipboard through
 * AppUtils.copyToClipboardWithToast.
 */
package com.obdario.dynamic.view;

import android.view.View;

import com.obdario.common.util.AppUtils;

class DetailsLongClickListener implements View.OnLongClickListener { DetailsLongClickListener(Dynamic_Details_Activity activity) { this.activity = activity; }
  @Override
  public boolean onLongClick(View v) {
    AppUtils.copyToClipboardWithToast(activity, activity.descriptionText.getText().toString());
    // Returning true consumes the long press, so no ordinary click follows it.
    return true;
  }

  private final Dynamic_Details_Activity activity;
}
