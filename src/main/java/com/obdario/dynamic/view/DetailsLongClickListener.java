package com.obdario.dynamic.view;

import android.view.View;

class DetailsLongClickListener implements View.OnLongClickListener { DetailsLongClickListener(Dynamic_Details_Activity activity) { this.activity = activity; }
  @Override
  public boolean onLongClick(View v) {
    Dynamic_Details_Activity.copyContent(activity, activity.contentView.getText().toString());
    // Returning true consumes the long press, so no click follows it.
    return true;
  }

  private final Dynamic_Details_Activity activity;
}
