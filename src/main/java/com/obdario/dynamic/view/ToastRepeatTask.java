/*
 * Keeps a toast on screen by showing it once a second for duration rounds, then cancels it. It
 * sleeps for about duration seconds, so it must run off the main thread; for example, 3 gives
 * three shows over three seconds.
 */
package com.obdario.dynamic.view;

import android.widget.Toast;

class ToastRepeatTask
  implements Runnable
{
  final int duration;
  final Toast toast;
  int elapsed;
  
  ToastRepeatTask(BaseActivity activity, int duration, Toast toast)
  {
    this.duration = duration;
    this.toast = toast;
    this.elapsed = 0;
  }
  
  @Override
  public void run()
  {
    while (this.elapsed < this.duration)
    {
      this.toast.show();
      try
      {
        Thread.sleep(1000L);
      }
      catch (InterruptedException exception) {}
      this.elapsed += 1;
    }
    this.toast.cancel();
  }
}
