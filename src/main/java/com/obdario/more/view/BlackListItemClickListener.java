/*
 * Opens a blocked user's detail page when a list row is tapped. The adapter item at that position
 * is cast to UserBaseInfo. Its user id and a fixed indexFrom of 12 go as extras to
 * UserInfoDetailActivity.
 */
package com.obdario.more.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.nearby.view.UserInfoDetailActivity;

class BlackListItemClickListener implements AdapterView.OnItemClickListener {
    final BlackListActivity this$0;

    BlackListItemClickListener(BlackListActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        UserBaseInfo item = (UserBaseInfo) parent.getItemAtPosition(position);
        Intent intent = new Intent(this.this$0, UserInfoDetailActivity.class);
        intent.putExtra("indexFrom", 12);
        intent.putExtra("userid", item.getUserid());
        this.this$0.startActivity(intent);
    }
}
