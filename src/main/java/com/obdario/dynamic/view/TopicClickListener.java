/*
 * When DynamicListActivity's fromType is 1, a click shows the more dialog for the stored source;
 * otherwise it opens publishing.
 */
package com.obdario.dynamic.view;

import android.view.View;

class TopicClickListener
  implements View.OnClickListener
{
  final DynamicListActivity activity;
  final String from;

  TopicClickListener(DynamicListActivity activity, String from)
  {
    this.activity = activity;
    this.from = from;
  }
  
  @Override
  public void onClick(View view)
  {
    if (1 == this.activity.fromType)
    {
      this.activity.showMoreDialog(this.from);
      return;
    }
    this.activity.openPublish();
  }
}
