/*
 * Handles the join button on a family row: it marks the family as applied, redraws that row with a
 * LOADING payload, shows a loading dialog and sends a join request through the layout's presenter.
 */
package com.obdario.chatroom.entity.binder;

import android.view.View;

import com.rensavio.obdario.commonlibrary.view.ItemClickBinder;
import com.obdario.family.entity.FamilyInfo;
import com.obdario.family.join.JoinPresenterImpl;
import com.ms.rensavio.R;

class FamilyJoinClickListener implements ItemClickBinder.OnItemClickListener<FamilyInfo> {

    final FamilyListFrameLayout layout;

    FamilyJoinClickListener(FamilyListFrameLayout layout) {
        this.layout = layout;
    }

    @Override
    public void OnItemClick(View view, FamilyInfo dataBean) {
        if (view.getId() == R.id.rel_join && null != dataBean) { //加入按钮点击
            dataBean.setApplyState(1);
            // Gives -1 when the item is gone from familyItems; the row redraw is then skipped, but
            // the join request still goes out.
            int position = layout.familyItems.indexOf(dataBean);
            if (position >= 0 && null != layout.adapter) {
                layout.adapter.notifyItemChanged(position, "LOADING");
            }
            /** 申请加入 **/
            layout.showLoadingDialog();
            ((JoinPresenterImpl) layout.presenter).joinFamily(dataBean.getId(), "");
        }
    }
}
