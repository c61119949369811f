/*
 * A Runnable that detaches one stored view from the ViewGroup passed alongside it at construction.
 */
package com.obdario.dynamic.view;

import android.view.View;
import android.view.ViewGroup;

class RemoveViewTask
  implements Runnable
{
  final ViewGroup viewGroup;
  final View mList;

  RemoveViewTask(BaseActivity activity, ViewGroup viewGroup, View view)
  {
    this.viewGroup = viewGroup;
    this.mList = view;
  }
  
  @Override
  public void run()
  {
    this.viewGroup.removeView(this.mList);
  }
}
