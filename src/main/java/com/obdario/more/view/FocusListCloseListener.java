/*
 * Finishes FocusListActivity on click, so the attached view acts as the screen's close control.
 */
package com.obdario.more.view;

import android.view.View;

class FocusListCloseListener implements View.OnClickListener {
    final FocusListActivity this$0;

    FocusListCloseListener(FocusListActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public void onClick(View v) {
        this.this$0.finish();
    }
}
