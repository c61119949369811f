/*
 * Finishes FansListActivity on click, so the view it is attached to works as the screen's close
 * control.
 */
package com.obdario.more.view;

import android.view.View;

class FansListCloseListener implements View.OnClickListener {
    final FansListActivity this$0;

    FansListCloseListener(FansListActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public void onClick(View v) {
        this.this$0.finish();
    }
}
