/*
 * A tap on a whole blog list row records the position and opens Dynamic_Details_Activity with the
 * row's entity as the "entity" extra. It does this only for entities whose upload flag is 0.
 */
package com.obdario.dynamic.view;

import android.content.Intent;
import android.view.View;

import app.text.CommonUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.dynamic.entity.BlogCommonEntity;
import com.obdario.dynamic.entity.BlogEntity;

class ListItemClickListener implements BaseQuickAdapter.OnItemClickListener { ListItemClickListener(DynamicListFragmentNew fragment) { this.fragment = fragment; }
  @Override
  public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    BlogCommonEntity entity = (BlogEntity) adapter.getData().get(position);
    CommonUtils.logInfoInt("POSITION:", position, "DynamicListFragmentNew");
    // Written before the check, so it changes even when no screen opens.
    fragment.clickedPosition = position;
    // Same condition as the layout_blog_comment branch in ListItemChildClickListener; a null
    // entity or a nonzero flag leaves the tap without effect.
    if (entity != null && entity.getIsUploadSuccess() == 0) {
      fragment.activity.setRoutePath("ROUT_DETAIL_INFO");
      Intent intent = new Intent(fragment.getActivity(), Dynamic_Details_Activity.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.putExtra("entity", entity);
      fragment.startActivity(intent);
    }
  }

  private final DynamicListFragmentNew fragment;
}
