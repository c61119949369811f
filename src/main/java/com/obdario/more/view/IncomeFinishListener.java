/*
 * Closes the MoreMyIncomeActivity it holds on any click, without setting a result for the caller.
 */
package com.obdario.more.view;

import android.view.View;

class IncomeFinishListener implements View.OnClickListener {
    final MoreMyIncomeActivity activity;
    
    IncomeFinishListener(final MoreMyIncomeActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(final View view) {
        this.activity.finish();
    }
}
