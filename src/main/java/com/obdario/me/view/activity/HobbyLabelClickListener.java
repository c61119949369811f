/*
 * Click handler that closes the HobbyLabelActivity passed to its constructor and does nothing else
 * on click.
 */
package com.obdario.me.view.activity;

import android.view.View;

class HobbyLabelClickListener implements View.OnClickListener {
    final HobbyLabelActivity activity;

    HobbyLabelClickListener(HobbyLabelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
