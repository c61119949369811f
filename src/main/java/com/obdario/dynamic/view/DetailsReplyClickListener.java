package com.obdario.dynamic.view;

import android.view.View;

/**
 * The follow button in the title bar: shows the progress dialog, then follows the blog's owner.
 */
class DetailsReplyClickListener implements View.OnClickListener { DetailsReplyClickListener(Dynamic_Details_Activity activity) { this.activity = activity; }
  @Override
  public void onClick(View v) {
    activity.showProgressDialog();
    activity.followUser(activity.ownerUserId, 1);
  }

  private final Dynamic_Details_Activity activity;
}
