/*
 * Each click flips shareToWeibo and then calls updateShareButton(3), following the same pattern as
 * the first and second toggle listeners.
 */
package com.obdario.dynamic.view;

import android.view.View;

class PublicThirdToggleListener implements View.OnClickListener { PublicThirdToggleListener(Dynamic_PublicActivity activity) { this.activity = activity; }

  private final Dynamic_PublicActivity activity;
  /**
   * The flip happens before updateShareButton runs.
   */
  @Override
  public void onClick(View v) {
    activity.shareToWeibo = !activity.shareToWeibo;
    activity.updateShareButton(3);
  }

}
