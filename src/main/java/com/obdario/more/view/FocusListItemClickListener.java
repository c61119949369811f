/*
 * Opens a followed user's detail page from the follow list. It first posts a refresh message on
 * the activity. It then sends both the user id and the whole UserBaseInfo to
 * UserInfoDetailActivity through the activity's openActivity.
 */
package com.obdario.more.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obdario.control.tools.AppLogs;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.nearby.view.UserInfoDetailActivity;

class FocusListItemClickListener implements AdapterView.OnItemClickListener {
    final FocusListActivity this$0;

    FocusListItemClickListener(FocusListActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AppLogs.log(5, "Taylor", "onItemClick");
        this.this$0.postRefreshMessage();
        UserBaseInfo item = (UserBaseInfo) parent.getItemAtPosition(position);
        Intent intent = new Intent(this.this$0, UserInfoDetailActivity.class);
        intent.putExtra("userid", item.getUserid());
        // Because putExtra accepts this object, UserBaseInfo must be Serializable or Parcelable.
        intent.putExtra("userInfo", item);
        this.this$0.openActivity(intent);
        // delBaseInfo is set to the tapped item only after openActivity returns.
        this.this$0.delBaseInfo = item;
    }
}
