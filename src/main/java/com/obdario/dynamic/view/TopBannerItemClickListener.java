/*
 * Opens the URL of the tapped top blog entry through SchemeRouter, using the banner's context.
 */
package com.obdario.dynamic.view;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.common.firstshow.SchemeRouter;
import com.obdario.dynamic.entity.BlogTopEntity;

import java.util.List;

class TopBannerItemClickListener
  implements BaseQuickAdapter.OnItemClickListener
{
  final DynamicTopBanner banner;

  TopBannerItemClickListener(DynamicTopBanner banner)
  {
    this.banner = banner;
  }
  
  @Override
  public void onItemClick(BaseQuickAdapter adapter, View view, int position)
  {
    // The position indexes the adapter's current data, which must hold BlogTopEntity items.
    List list = adapter.getData();
    SchemeRouter.handleUrl(((BlogTopEntity)list.get(position)).getUrl(), this.banner.getContext());
  }
}
