/*
 * Turns ViewPager page changes into setVisibleState calls on BasePagerFragment pages once
 * scrolling settles. onPageSelected only records the target position. When the scroll state
 * returns to idle and that position differs from the last settled one, the old page is hidden, the
 * new one is shown, and the new position becomes the settled one. Each event is then passed on to
 * the delegate when one is set.
 */
package com.obdario.view.pager;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

public class RealVisibleOnPageChangeListener implements ViewPager.OnPageChangeListener {
    /**
     * The last settled page. It starts at 0 unless the second constructor gives the pager's
     * starting page.
     */
    private int currentPosition;
    private int selectedPosition;
    private ViewPager.OnPageChangeListener delegate;
    private BaseFragmentPagerAdapter pagerAdapter;

    public RealVisibleOnPageChangeListener(BaseFragmentPagerAdapter pagerAdapter) {
        this.pagerAdapter = pagerAdapter;
    }

    /**
     * Pass the pager's initial item here when it is not 0, so the first settled change hides the
     * page that was really shown.
     */
    public RealVisibleOnPageChangeListener(BaseFragmentPagerAdapter pagerAdapter, int currentPosition) {
        this.pagerAdapter = pagerAdapter;
        this.currentPosition = currentPosition;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            // Acting only at idle gives at most one hide and one show per settle. For example,
            // selecting 2 from 0 hides page 0 and shows page 2, while swiping back to 0 before
            // idle changes nothing.
            if (currentPosition != selectedPosition) {
                // getItem reads the adapter's list directly, so both positions must still be valid
                // after any setData.
                Fragment curFragment = pagerAdapter.getItem(currentPosition);
                Fragment nextFragment = pagerAdapter.getItem(selectedPosition);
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
        selectedPosition = position;
        if (delegate != null) {
            delegate.onPageSelected(position);
        }
    }

}
