/*
 * Closes MyBlogActivity when the view it is attached to is clicked.
 */
package com.obdario.dynamic.view;

import android.view.View;

class FinishClickListener
  implements View.OnClickListener
{
  final MyBlogActivity activity;

  FinishClickListener(MyBlogActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View view)
  {
    this.activity.finish();
  }
}
