/*
 * Forwards a click on its view to showNextGift on setInternalActivity and does nothing else.
 */
package com.obdario.more.view;

import android.view.View;

class SetInternalClickListener implements View.OnClickListener {
    final setInternalActivity this$0;

    SetInternalClickListener(setInternalActivity setinternalactivity) {
        this.this$0 = setinternalactivity;
    }

    @Override
    public void onClick(View v) {
        this.this$0.showNextGift();
    }
}
