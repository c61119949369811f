/*
 * Each click flips shareToPyq and then calls updateShareButton(1); the sibling listeners do the
 * same with 2 and 3.
 */
package com.obdario.dynamic.view;

import android.view.View;

class PublicFirstToggleListener implements View.OnClickListener { PublicFirstToggleListener(Dynamic_PublicActivity activity) { this.activity = activity; }
  @Override
  public void onClick(View v) {
    // The flag is flipped before the update, so updateShareButton sees the new value.
    activity.shareToPyq = !activity.shareToPyq;
    activity.updateShareButton(1);
  }

  private final Dynamic_PublicActivity activity;
}
