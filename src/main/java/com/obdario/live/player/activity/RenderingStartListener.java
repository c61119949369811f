/*
 * When the player reports its first rendered frame, hides the current room view's background image
 * and top layout so the video shows through.
 */
package com.obdario.live.player.activity;

import android.view.View;

import com.aliyun.player.IPlayer;
import com.ms.rensavio.R;

class RenderingStartListener implements IPlayer.OnRenderingStartListener {
    final PLVideoTextureViewActivity activity;

    RenderingStartListener( PLVideoTextureViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRenderingStart() {
        // There may be no room view yet, in which case nothing is hidden.
        if (activity.currentRoomView != null) {
            activity.currentRoomView.findViewById(R.id.iv_bg).setVisibility(View.GONE);
            activity.currentRoomView.topLayout.setVisibility(View.GONE);
        }
    }
}
