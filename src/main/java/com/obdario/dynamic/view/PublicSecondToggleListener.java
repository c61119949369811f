/*
 * Each click flips shareToQq and then calls updateShareButton(2); the flag changes first, so the
 * update reads the new value.
 */
package com.obdario.dynamic.view;

import android.view.View;

class PublicSecondToggleListener implements View.OnClickListener { PublicSecondToggleListener(Dynamic_PublicActivity activity) { this.activity = activity; }
  @Override
  public void onClick(View v) {
    activity.shareToQq = !activity.shareToQq;
    activity.updateShareButton(2);
  }

  private final Dynamic_PublicActivity activity;
}
