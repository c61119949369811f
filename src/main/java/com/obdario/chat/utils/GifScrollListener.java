/*
 * Restarts the GIF strip's 10 s auto-hide each time scrolling stops and cancels it while the list
 * moves, using the controller's own handler and hide task.
 */
package com.obdario.chat.utils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

class GifScrollListener extends RecyclerView.OnScrollListener {
    final GifPanelController gifPanel;


    GifScrollListener(GifPanelController gifPanel) {
        this.gifPanel = gifPanel;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Nothing is removed before posting, so several idle states in a row can queue more than
        // one hide; each of them only hides the strip.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            gifPanel.handler.postDelayed(gifPanel.hideTask, 10000L);
        } else {
            gifPanel.handler.removeCallbacks(gifPanel.hideTask);
        }
    }
}
