package com.obdario.nearby.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.common.view.AccostAnimView;

/**
 * 搭讪引导动画 (the greeting guide of one row), posted after the configured delay. Unless the row
 * was bound again meanwhile (animating set) or the user was greeted, the row is redrawn with the
 * "GUIDE_ANIM" payload, which plays the guide; the guide image stays tappable to end it.
 */
class AccostGuideTask extends NearByNewListAdapter.ShakeAnimTask {

    private final NearByNewListAdapter adapter;
    private final BaseViewHolder helper;
    private final AccostAnimView accostAnimView;
    private final ImageView guideView;

    AccostGuideTask(NearByNewListAdapter adapter, int position, BaseViewHolder helper, AccostAnimView accostAnimView, ImageView guideView) {
        super(position);
        this.adapter = adapter;
        this.helper = helper;
        this.accostAnimView = accostAnimView;
        this.guideView = guideView;
    }

    @Override
    public void run() {
        instances.remove(getPosition());
        if (isAnimating() || accostAnimView.isAccosted() || helper.getAdapterPosition() != getPosition()) {
            return;
        }
        guideView.setVisibility(View.VISIBLE);
        guideView.setTag(accostAnimView);
        adapter.notifyItemChanged(getPosition(), "GUIDE_ANIM");
    }
}
