/*
 * Watches scrolling of the user detail list. It logs scroll state changes and offsets, and passes
 * each vertical delta to the title view so the title can adjust its alpha.
 */
package com.obdario.nearby.view;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.text.support.util.StringBuilderUtils;

import com.rensavio.android.sdk.log.Logger;

class UserInfoScrollListener extends RecyclerView.OnScrollListener {
    final UserInfoDetailActivity activity;

    UserInfoScrollListener(UserInfoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        StringBuilderUtils.logInfoInt("newState==", newState, "UserInfoDetailActivity");
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        Logger.debugWithTag("UserInfoDetailActivity", "dx==" + dx + " dy==" + dy);
        // dy is the distance scrolled since the previous callback, not the total offset, and it is
        // negative when scrolling up.
        this.activity.titleView.updateScrollAlpha(dy);
    }
}
