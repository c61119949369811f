/*
 * Applies the same settle-then-notify visibility logic as RealVisibleOnPageChangeListener to
 * pagers backed by BaseFragmentStatePagerAdapter. It also logs each selected position. There is no
 * constructor for a starting page, so currentPosition always begins at 0.
 */
package com.obdario.view.pager;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.text.CommonUtils;

public class RealVisibleOnStatePageChangeListener implements ViewPager.OnPageChangeListener {
    private int currentPosition;
    private int selectedPosition;
    private ViewPager.OnPageChangeListener delegate;
    private BaseFragmentStatePagerAdapter pagerAdapter;

    public RealVisibleOnStatePageChangeListener(BaseFragmentStatePagerAdapter pagerAdapter) {
        this.pagerAdapter = pagerAdapter;
    }
    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            // Because currentPosition starts at 0, the first settled change hides the fragment at
            // index 0, whatever page the pager opened on.
            if (currentPosition != selectedPosition) {
                Fragment curFragment = pagerAdapter.getItem(currentPosition);
                Fragment nextFragment = pagerAdapter.getItem(selectedPosition);
                // Pages that are not BasePagerFragment are skipped by the instanceof checks, but
                // currentPosition still moves to the new page.
                if (curFragment instanceof BasePagerFragment) {
                    ((BasePagerFragment) curFragment).setVisibleState(false);
                }
                if (nextFragment instanceof BasePagerFragment) {
                    ((BasePagerFragment) nextFragment).setVisibleState(true);
                }
                currentPosition = selectedPosition;
            }
        }
        if (delegate != null) {
            delegate.onPageScrollStateChanged(state);
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (delegate != null) {
            delegate.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Logs at level 5 under the tag string shown, before the position is recorded.
        CommonUtils.logWithLevel("onPageSelected---position = ", position,
                5, "RealVisibleOnPageChangeListener");
        selectedPosition = position;
        if (delegate != null) {
            delegate.onPageSelected(position);
        }
    }

}
