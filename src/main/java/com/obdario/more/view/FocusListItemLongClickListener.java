/*
 * On a long press in the follow list, posts a refresh message and offers the unfollow dialog with
 * the item and its position. It skips the dialog when the user id is exactly 8000. It returns true
 * in every case, so the long press is consumed and no ordinary click follows.
 */
package com.obdario.more.view;

import android.view.View;
import android.widget.AdapterView;

import com.obdario.nearby.entity.UserBaseInfo;

class FocusListItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final FocusListActivity this$0;

    FocusListItemLongClickListener(FocusListActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        this.this$0.postRefreshMessage();
        UserBaseInfo item = (UserBaseInfo) parent.getItemAtPosition(position);
        if (!"8000".equals(item.getUserid())) {
            this.this$0.showUnfollowDialog(item, position);
        }
        return true;
    }
}
