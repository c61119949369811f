/*
 * A click on the view it is attached to finishes the Multipic_LookBigImage activity, which closes
 * that screen.
 */
package com.obdario.dynamic.view;

import android.view.View;

class LookBigImageCloseListener implements View.OnClickListener { LookBigImageCloseListener(Multipic_LookBigImage image) { this.image = image; }
  @Override public void onClick(View view) {
    image.finish();
  }

  private final Multipic_LookBigImage image;
}
