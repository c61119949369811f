/*
 * Plays the gift_dialog_show animation on the given image view, loading it with the details
 * activity as context. Being a Runnable, it can be posted to run once that view is ready.
 */
package com.obdario.dynamic.view;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.ms.rensavio.R;

class GiftAnimationTask
  implements Runnable
{
  final Dynamic_Details_Activity activity;
  final ImageView Giftimg;

  GiftAnimationTask(Dynamic_Details_Activity activity, ImageView giftImageView)
  {
    this.activity = activity;
    this.Giftimg = giftImageView;
  }
  
  @Override
  public void run()
  {
    Animation animation = AnimationUtils.loadAnimation(this.activity, R.anim.gift_dialog_show);
    this.Giftimg.startAnimation(animation);
  }
}
