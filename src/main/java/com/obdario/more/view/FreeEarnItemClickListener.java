/*
 * Routes taps in the free-earn task list. Only a non-null Task whose go_to is non-empty and
 * exactly "share" opens ShareUsActivity through the activity's openActivity. Any other item does
 * nothing.
 */
package com.obdario.more.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.StringUtils;
import com.obdario.more.entity.Task;

class FreeEarnItemClickListener implements AdapterView.OnItemClickListener {
    final FreeEarnCoinActivity this$0;

    FreeEarnItemClickListener(FreeEarnCoinActivity freeEarnCoinActivity) {
        this.this$0 = freeEarnCoinActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Task task = (Task) parent.getItemAtPosition(position);
        // The null check on task comes first so getGo_to is never called on a null item.
        if (task != null && !StringUtils.isEmpty(task.getGo_to()) && task.getGo_to().equals("share")) {
            Intent intent = new Intent(this.this$0, ShareUsActivity.class);
            AppLogs.log(5, "Taylor", "freeearn");
            this.this$0.openActivity(intent);
        }
    }
}
