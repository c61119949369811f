/*
 * Builds one TextView tab per adapter page inside a horizontal row that scrolls when the tabs are
 * wider than the view. setViewPager registers this view as the pager's page listener and builds
 * the tabs. From then on a tab tap sets the pager's page, and the pager's onPageSelected restyles
 * the tabs and scrolls the selected one to the centre. Every pager callback is handed on to the
 * optional listener. Tabs are built only in notifyDataSetChanged, so it must be called again
 * whenever the page count or titles change.
 */
package com.obdario.common.view.viewpagerindicator;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of tabs, one per page of a ViewPager, titled by the adapter's page titles. The tab of
 * the current page is highlighted; a tap on a tab shows its page.
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    private final LinearLayout tabLayout;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    /**
     * Last item passed to setCurrentItem, kept within the tab count on a rebuild.
     */
    private int selectedIndex;
    /** With a positive value the tabs share the width as if there were this many. */
    private int index;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabLayout = new LinearLayout(context);
        tabLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The row wraps its width; fillViewport below stretches it to the view's width when it is
        // narrower, which lets weighted tabs share the full width.
        addView(tabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        setFillViewport(true);
    }

    public void setIndex(int index) {
        this.index = index;
        notifyDataSetChanged();
    }

    public void setViewPager(ViewPager view) {
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        // Tabs come from the adapter, so a pager without one is rejected.
        if (view.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        viewPager = view;
        view.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    /** Rebuilds the tabs from the adapter. */
    public void notifyDataSetChanged() {
        // Old tabs are dropped first, so with no pager or adapter the row ends up empty.
        tabLayout.removeAllViews();
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        PagerAdapter adapter = viewPager.getAdapter();
        final int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            // A null title becomes empty text, so every page still gets a tab.
            addTab(i, title == null ? "" : title);
        }
        if (selectedIndex >= count) {
            // e.g. 5 with 3 pages becomes 2, and with no pages it becomes 0.
            selectedIndex = Math.max(0, count - 1);
        }
        // Syncs the highlight with the page the pager already shows.
        setCurrentItem(viewPager.getCurrentItem());
        requestLayout();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    /** Same as notifyDataSetChanged. */
    public void a() {
        notifyDataSetChanged();
    }

    private void addTab(final int position, CharSequence text) {
        TextView tab = new TextView(getContext());
        tab.setGravity(Gravity.CENTER);
        tab.setText(text);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        int pad = Math.round(12 * getResources().getDisplayMetrics().density);
        tab.setPadding(pad, 0, pad, 0);
        tab.setFocusable(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewPager != null) {
                    viewPager.setCurrentItem(position);
                }
            }
        });
        // Any positive index, or an adapter of at most four pages, gives each tab width 0 and
        // weight 1 so they share the width equally; e.g. 3 pages share it, while 6 pages with
        // index 0 keep their text widths and scroll.
        int tabs = index > 0 ? index : (viewPager.getAdapter().getCount() <= 4 ? viewPager.getAdapter().getCount() : 0);
        LinearLayout.LayoutParams lp = tabs > 0
                ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        tabLayout.addView(tab, lp);
    }

    public void setCurrentItem(int item) {
        if (viewPager == null) {
            return;
        }
        // Only asks the pager to move when it shows another page; the pager then calls
        // onPageSelected, which comes back here with an equal item and just restyles.
        if (viewPager.getCurrentItem() != item) {
            viewPager.setCurrentItem(item);
        }
        selectedIndex = item;
        final int tabCount = tabLayout.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            View child = tabLayout.getChildAt(i);
            boolean selected = i == item;
            child.setSelected(selected);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(selected ? Color.parseColor("#FF5A8C") : Color.parseColor("#666666"));
                ((TextView) child).setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            }
            if (selected) {
                final View tabView = child;
                post(new Runnable() {
                    @Override
                    public void run() {
                        // Scrolls so the tab's centre lines up with the view's; e.g. a tab at left
                        // 400 and 100 wide in a 300-wide view scrolls to 300. Posted so it runs
                        // after the current work, when a rebuilt row may have been laid out.
                        smoothScrollTo(tabView.getLeft() - (getWidth() - tabView.getWidth()) / 2, 0);
                    }
                });
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // A selection from swiping or from setCurrentItem restyles the tabs before the listener
        // hears of it.
        setCurrentItem(position);
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
