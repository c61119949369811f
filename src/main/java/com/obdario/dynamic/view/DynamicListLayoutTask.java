/*
 * Sizes the fragment's empty-state layout to fill the space below the adapter's header. It stores
 * the header height in the fragment's pendingPosition, then posts a second step to emptyLayout so
 * the content view's height is read later.
 */
package com.obdario.dynamic.view;

import android.widget.RelativeLayout;

class DynamicListLayoutTask
  implements Runnable
{
  final DynamicListFragmentNew fragment;
  final RelativeLayout.LayoutParams layoutParams;

  DynamicListLayoutTask(DynamicListFragmentNew fragment, RelativeLayout.LayoutParams layoutParams)
  {
    this.fragment = fragment;
    this.layoutParams = layoutParams;
  }
  
  @Override
  public void run()
  {
    this.fragment.pendingPosition = this.fragment.blogAdapter.getHeaderLayout().getHeight();
    this.fragment.emptyLayout.post(new Runnable()
    {
      @Override
      public void run()
      {
        // For example, a content height of 1800 and a header of 600 give an empty layout 1200
        // tall.
        layoutParams.height = (fragment.contentView.getHeight() - fragment.pendingPosition);
        fragment.emptyLayout.setLayoutParams(layoutParams);
      }
    });
  }
}
