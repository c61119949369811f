/*
 * Ties the PK streaming screen's watermark to the ViewPager page. Selecting the first page
 * restores it through the activity's setWaterMarkLayout, and any other page hides waterMarkLayout.
 */
package com.obdario.live.streaming.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

class CapStreamingPKPageListener implements ViewPager.OnPageChangeListener {
    final CapStreamingPKActivity activity;
    CapStreamingPKPageListener(CapStreamingPKActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }
    @Override
    public void onPageSelected(int i) {
        // Page index 0 is the only one that brings the watermark back.
        if (i == 0) {
            activity.setWaterMarkLayout();
        }else{
            activity.waterMarkLayout.setVisibility(View.GONE);
        }
    }
    @Override
    public void onPageScrollStateChanged(int i) {
    }
}
