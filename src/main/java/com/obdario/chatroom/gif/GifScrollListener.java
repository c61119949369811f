/*
 * Pauses the panel's auto-hide while the GIF strip is dragged or flung, and posts the panel's
 * shared hideTask ten seconds after scrolling comes to rest.
 */
package com.obdario.chatroom.gif;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

class GifScrollListener extends RecyclerView.OnScrollListener {

    GifScrollListener(GifPanel gifPanel) {
        this.gifPanel = gifPanel;
    }

    final GifPanel gifPanel;


    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
            gifPanel.handler.removeCallbacks(gifPanel.hideTask);
        } else {
            gifPanel.handler.postDelayed(gifPanel.hideTask, 10 * 1000);
        }
    }
}
