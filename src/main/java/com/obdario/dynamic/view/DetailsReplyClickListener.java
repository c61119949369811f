package com.obdario.dynamic.view;

import android.view.View;

/**
 * Shows the progress dialog first, then sets reply state 1 on replyInput.
 */
class DetailsReplyClickListener implements View.OnClickListener { DetailsReplyClickListener(Dynamic_Details_Activity activity) { this.activity = activity; }
  @Override
  public void onClick(View v) {
    activity.showProgressDialog();
    Dynamic_Details_Activity.setReplyState(activity, activity.replyInput, 1);
  }

  private final Dynamic_Details_Activity activity;
}
