/*
 * Finishes MyNobleActivity on click, so the attached view acts as the screen's close control.
 */
package com.obdario.more.view;

import android.view.View;

class MyNobleCloseListener implements View.OnClickListener {
    final MyNobleActivity this$0;

    MyNobleCloseListener(MyNobleActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public void onClick(View v) {
        this.this$0.finish();
    }
}
