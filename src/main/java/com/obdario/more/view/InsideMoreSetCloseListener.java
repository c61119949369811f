/*
 * Keeps a reference to its InsideMoreSetActivity for as long as a view holds the listener, and
 * calls finish on that activity for any click it receives.
 */
package com.obdario.more.view;

import android.view.View;

/**
 * Finishes InsideMoreSetActivity on click.
 */
class InsideMoreSetCloseListener implements View.OnClickListener {
    final InsideMoreSetActivity this$0;

    InsideMoreSetCloseListener(InsideMoreSetActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public void onClick(View v) {
        this.this$0.finish();
    }
}
