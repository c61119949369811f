/*
 * Retry click on the details screen. When activity.replyPosition is zero or more, the comment is
 * sent again; a negative position shows the text-too-long dialog instead.
 */
package com.obdario.dynamic.view;

import android.view.View;

class DetailsRetryClickListener implements View.OnClickListener {
    final Dynamic_Details_Activity activity;

    DetailsRetryClickListener(Dynamic_Details_Activity dynamic_Details_Activity) {
        this.activity = dynamic_Details_Activity;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.replyPosition >= 0) {
            this.activity.sendComment();
        } else {
            this.activity.showTextTooLongDialog();
        }
    }
}
