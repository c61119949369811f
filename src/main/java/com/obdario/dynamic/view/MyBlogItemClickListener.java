/*
 * Opens the details screen for a tapped blog in MyBlogActivity. It passes the entity as the
 * "entity" extra in a new task.
 */
package com.obdario.dynamic.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obdario.dynamic.entity.BlogEntity;

class MyBlogItemClickListener implements AdapterView.OnItemClickListener {
    final MyBlogActivity activity;

    MyBlogItemClickListener(MyBlogActivity myBlogActivity) {
        this.activity = myBlogActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        BlogEntity blogEntity = (BlogEntity) adapterView.getItemAtPosition(i);
        // Only entities with isUploadSuccess 0 open. Null entries and other states are ignored
        // without any message.
        if (blogEntity != null && blogEntity.getIsUploadSuccess() == 0) {
            Intent intent = new Intent(this.activity, Dynamic_Details_Activity.class);
            intent.setFlags(268435456);
            intent.putExtra("entity", blogEntity);
            this.activity.startActivity(intent);
        }
    }
}
