/*
 * Links the playback activity's pager to its watermark and red-packet state. Page 0 shows the
 * watermark and enables red-packet sending on the second fragment; any other page hides the
 * watermark and disables sending.
 */
package com.obdario.live.player.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.obdario.live.streaming.Fragment.ContentFragment;

class PlaybackPageChangeListener implements ViewPager.OnPageChangeListener {
    final PlaybackActivity activity;

    PlaybackPageChangeListener(PlaybackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // Assumes activity.fragments has at least two entries and that index 1 is a
        // ContentFragment, or the cast fails.
        if (i == 0) {
            activity.showWaterMark();
            ((ContentFragment)activity.fragments[1]).setRedPacketSending(true);
        } else {
            activity.waterMarkLayout.setVisibility(View.GONE);
            ((ContentFragment)activity.fragments[1]).setRedPacketSending(false);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
