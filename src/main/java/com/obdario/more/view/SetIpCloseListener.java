/*
 * Finishes SetIpActivity on click, so the attached view acts as the screen's close control.
 */
package com.obdario.more.view;

import android.view.View;

class SetIpCloseListener implements View.OnClickListener {
    final SetIpActivity this$0;

    SetIpCloseListener(SetIpActivity setIpActivity) {
        this.this$0 = setIpActivity;
    }

    @Override
    public void onClick(View v) {
        this.this$0.finish();
    }
}
