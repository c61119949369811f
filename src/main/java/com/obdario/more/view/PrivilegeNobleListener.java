/*
 * Opens MyNobleActivity from the privilege screen on click. PrivilegeActivity is not finished, so
 * it stays underneath the new screen.
 */
package com.obdario.more.view;

import android.content.Intent;
import android.view.View;

class PrivilegeNobleListener implements View.OnClickListener {
    final PrivilegeActivity this$0;

    PrivilegeNobleListener(PrivilegeActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.this$0, MyNobleActivity.class);
        this.this$0.startActivity(intent);
    }
}
