/*
 * Click handler that closes the FriendsActivity passed to its constructor and does no other work
 * on click.
 */
package com.obdario.me.view.activity;

import android.view.View;

class FriendsFinishListener implements View.OnClickListener {
    final FriendsActivity activity;

    FriendsFinishListener(FriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
