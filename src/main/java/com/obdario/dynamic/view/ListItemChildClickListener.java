/*
 * Dispatches taps on child views inside a blog list row, chosen by view id. Most branches set a
 * route path on the fragment's activity and pass the row's entity to
 * itemClickListener.onEventDetail with a numeric code. Other branches open the detail screen, ask
 * the presenter for share or accost data, or refresh a single row with a payload string.
 */
package com.obdario.dynamic.view;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.blogposter.contract.BlogPresenterImpl;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.live.utils.ImageAnimUtils;
import com.ms.rensavio.R;

class ListItemChildClickListener implements BaseQuickAdapter.OnItemChildClickListener { ListItemChildClickListener(DynamicListFragmentNew fragment) { this.fragment = fragment; }
  @Override
  public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    BlogEntity entity = (BlogEntity) adapter.getData().get(position);
    // Stored before the switch, so it is updated even for ids that match no case.
    fragment.clickedPosition = position;
    switch (view.getId()) {
      // Avatar and user name fall through to the same branch, event code 100.
      case R.id.iv_icon_image:
      case R.id.user_name:
        fragment.activity.setRoutePath("ROUT_USER_DETAIL");
        fragment.itemClickListener.onEventDetail(100, entity, position, null);
        break;
      case R.id.layout_blog_comment:
        // The detail screen opens only when getIsUploadSuccess() returns 0; a null entity or any
        // other value makes this tap do nothing.
        if (entity != null && entity.getIsUploadSuccess() == 0) {
          fragment.activity.setRoutePath("ROUT_DETAIL_INFO");
          Intent intent = new Intent(fragment.getActivity(), Dynamic_Details_Activity.class);
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          intent.putExtra("entity", entity);
          fragment.startActivity(intent);
        }
        break;
      case R.id.layout_blog_share:
        fragment.activity.setRoutePath("PATH_SHARE_ACTION");
        // Share passes null as the position, unlike the other codes, and then asks the presenter
        // for the share URL with the real position.
        fragment.itemClickListener.onEventDetail(102, entity, null, null);
        ((BlogPresenterImpl) fragment.presenter).loadShareUrl(entity, position);
        break;
      case R.id.tv_blog_love:
        fragment.activity.setRoutePath("PATH_LIKE_ACTION");
        // The tapped icon itself is passed as the fourth argument with code 101.
        ImageView loveButton = (ImageView) view;
        fragment.itemClickListener.onEventDetail(101, entity, position, loveButton);
        break;
      case R.id.imageMore:
        DynamicListFragmentNew.openMoreMenu(fragment, entity, position);
        break;
      case R.id.tv_delete:
        fragment.activity.setRoutePath("PATH_DELETE_ACTION");
        fragment.itemClickListener.onEventDetail(104, entity, position, null);
        break;
      case R.id.iv_message:
        // Order here: checkAccostLimit, set the route, start the frame animation, mark the entity
        // as animating and refresh its row, then request accost info from the presenter.
        DynamicListFragmentNew.checkAccostLimit(fragment);
        fragment.activity.setRoutePath("PATH_ACCOST_ACTION");
        ImageView imageView = (ImageView) view;
        // The Runnable resets the icon and clears the animating flag when the frames end; it reads
        // blogList at position at that moment, so it touches whatever entry then holds that index.
        ImageAnimUtils.loadFrames(R.drawable.list_accosted, imageView, null, new Runnable() {
          @Override
          public void run() {
            imageView.setImageResource(R.drawable.accosted_icon_00086);
            imageView.clearAnimation();
            ((BlogEntity) fragment.blogList.get(position)).setAnimationRunning(false);
            fragment.blogAdapter.notifyItemChanged(fragment.blogAdapter.getHeaderLayoutCount() + position, "REFRESH_ACCOST");
          }
        });
        entity.setAnimationRunning(true);
        // Adapter positions count header views, so with one header, data position 3 maps to
        // adapter position 4.
        fragment.blogAdapter.notifyItemChanged(fragment.blogAdapter.getHeaderLayoutCount() + position, "REFRESH_ACCOST");
        ((BlogPresenterImpl) fragment.presenter).loadAccostInfo(entity.getUserid(), entity.getId());
        break;
      case R.id.rl_user_signsound:
        fragment.itemClickListener.onEventDetail(106, entity, position, null);
        break;
      case R.id.imageDown:
        // The flag is set before notifying, so the REFRESH_DESC_EXPAND rebind sees the expanded
        // state.
        entity.setDescTextExpand(true);
        fragment.blogAdapter.notifyItemChanged(fragment.blogAdapter.getHeaderLayoutCount()+ position, "REFRESH_DESC_EXPAND");
        break;
      // Code 109 passes 0 as the fourth argument, where other codes pass a view or null.
      case R.id.fl_video:
        //播放视频
        fragment.itemClickListener.onEventDetail(109, entity, position, 0);
        break;
    }
  }

  private final DynamicListFragmentNew fragment;
}
