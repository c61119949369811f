/*
 * Click handler for CustomLabelActivity: when the activity's customLabel is set, it lets the
 * activity deliver its result and then closes it; otherwise it does nothing.
 */
package com.obdario.me.view.activity;

import android.view.View;

class CustomLabelClickListener implements View.OnClickListener {
    final CustomLabelActivity activity;

    CustomLabelClickListener(CustomLabelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if(activity.customLabel == null){
            return;
        }
        activity.finishWithResult();
        activity.finish();
    }
}
