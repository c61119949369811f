/*
 * Opens the notice list from DynamicListActivity. It first records ROUT_NOTICE_LIST as the route
 * and clears the dynamic red point, then starts the new screen.
 */
package com.obdario.dynamic.view;

import android.content.Intent;
import android.view.View;

class NoticeListClickListener
  implements View.OnClickListener
{
  final DynamicListActivity activity;

  NoticeListClickListener(DynamicListActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View view)
  {
    this.activity.routePath = "ROUT_NOTICE_LIST";
    this.activity.clearDynamicRedPoint();
    this.activity.startActivity(new Intent(this.activity, DynamicNoticeListActivity.class));
  }
}
