/*
 * Finishes PrivilegeActivity on click, so the attached view acts as the screen's close control.
 */
package com.obdario.more.view;

import android.view.View;

class PrivilegeCloseListener implements View.OnClickListener {
    final PrivilegeActivity this$0;

    PrivilegeCloseListener(PrivilegeActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public void onClick(View v) {
        this.this$0.finish();
    }
}
