/*
 * A click on an image inside the MultiImageView passes that image's position to the activity's
 * removeImage.
 */
package com.obdario.dynamic.view;

import android.view.View;

import com.obdario.dynamic.circle.MultiImageView;

class PublicImageClickListener implements MultiImageView.OnViewClickListener { PublicImageClickListener(Dynamic_PublicActivity activity) { this.activity = activity; }
  @Override public void onViewClick(View view, int position) {
    // The position comes straight from MultiImageView and is not checked here.
    activity.removeImage(position);
  }

  private final Dynamic_PublicActivity activity;
}
