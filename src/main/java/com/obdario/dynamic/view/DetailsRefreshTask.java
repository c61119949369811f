/*
 * Puts the details screen's header and footer into loading state 1, then refreshes the list that
 * is showing. Tab index 1 refreshes the praise list and any other tab refreshes the comment list,
 * each only if that list exists.
 */
package com.obdario.dynamic.view;

class DetailsRefreshTask
  implements Runnable
{
  final Dynamic_Details_Activity activity;

  DetailsRefreshTask(Dynamic_Details_Activity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void run()
  {
    this.activity.setFooterLoading(1);
    this.activity.setHeaderLoading(1);
    if (this.activity.tabIndex == 1)
    {
      if (this.activity.praiseListView != null) {
        this.activity.praiseListView.refresh();
      }
      return;
    }
    if (this.activity.commentListView != null) {
      this.activity.commentListView.refresh();
    }
  }
}
