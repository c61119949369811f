/*
 * Draws a copy of the current section's header over the top of the list after the rows are drawn.
 * On each scroll it asks the adapter for the section at the first visible row, gets or reuses the
 * header view for it, measures it by hand since it is never added as a child, and works out a
 * vertical offset from where the next section header sits. dispatchDraw then paints that header
 * with the offset, while the in-list header under it is hidden. The list registers itself as its
 * own scroll listener and forwards each event to the listener the caller set.
 */
package com.obdario.dynamic.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView that keeps the header of the section at its top pinned while the section scrolls
 * under it; the next section's header pushes it up. Its adapter tells sections apart through
 * {@link PinnedHeaderAdapter}.
 */
public class PinnedHeaderListView extends ListView implements AbsListView.OnScrollListener {

    public interface PinnedHeaderAdapter {
        boolean isSectionHeader(int position);

        int getSectionForPosition(int position);

        View getSectionHeaderView(int section, View convertView, ViewGroup parent);

        /**
         * Lets the list reuse the drawn header view only while the section it passes into keeps
         * the same type.
         */
        int getSectionViewType(int section);

        int getCount();
    }

    /**
     * The caller's listener; setOnScrollListener stores it here because the list itself stays the
     * registered one.
     */
    private OnScrollListener scrollListener;
    private PinnedHeaderAdapter pinnedAdapter;
    private View currentHeader;
    /**
     * Type of the view in currentHeader, checked before handing that view back to the adapter for
     * reuse.
     */
    private int currentHeaderViewType = 0;
    /**
     * Zero or negative: how far the pinned header is pushed up past the top edge.
     */
    private float headerOffset;
    private boolean shouldPin = true;
    private int currentSection = 0;

    public PinnedHeaderListView(Context context) {
        super(context);
        // Registers through super, because the override below only stores a caller's listener and
        // would not register this list.
        super.setOnScrollListener(this);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnScrollListener(this);
    }

    public void setPinHeaders(boolean shouldPin) {
        this.shouldPin = shouldPin;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Drops the header of the old adapter; an adapter without the interface turns pinning off.
        currentHeader = null;
        pinnedAdapter = adapter instanceof PinnedHeaderAdapter ? (PinnedHeaderAdapter) adapter : null;
        super.setAdapter(adapter);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        scrollListener = l;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // Positions become adapter positions; a negative value means a list header view is still
        // at the top.
        firstVisibleItem -= getHeaderViewsCount();
        // With nothing to pin every row is made visible again, undoing any header hidden on an
        // earlier scroll.
        if (pinnedAdapter == null || pinnedAdapter.getCount() == 0 || !shouldPin || firstVisibleItem < 0) {
            currentHeader = null;
            headerOffset = 0.0f;
            for (int i = 0; i < visibleItemCount; i++) {
                View header = getChildAt(i);
                if (header != null) {
                    header.setVisibility(VISIBLE);
                }
            }
            return;
        }
        int section = pinnedAdapter.getSectionForPosition(firstVisibleItem);
        int viewType = pinnedAdapter.getSectionViewType(section);
        currentHeader = pinnedAdapter.getSectionHeaderView(section,
                currentHeaderViewType != viewType ? null : currentHeader, this);
        ensurePinnedHeaderLayout(currentHeader);
        currentHeaderViewType = viewType;
        currentSection = section;
        headerOffset = 0.0f;
        for (int i = firstVisibleItem; i < firstVisibleItem + visibleItemCount; i++) {
            if (pinnedAdapter.isSectionHeader(i)) {
                View header = getChildAt(i - firstVisibleItem);
                if (header == null) {
                    continue;
                }
                float headerTop = header.getTop();
                float pinnedHeaderHeight = currentHeader.getMeasuredHeight();
                header.setVisibility(VISIBLE);
                // A header inside the pinned height pushes the pinned copy up. Example: pinned
                // height 40, header top 30, header height 40 give offset 30 - 40 = -10, so the
                // copy spans -10 to 30 and meets the next header.
                if (pinnedHeaderHeight >= headerTop && headerTop > 0) {
                    headerOffset = headerTop - header.getHeight();
                } else if (headerTop <= 0) {
                    header.setVisibility(INVISIBLE);
                }
            }
        }
        // Redraws so dispatchDraw uses the new header and offset.
        invalidate();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    private void ensurePinnedHeaderLayout(View header) {
        // Measures only when the header asks for layout: width is the list's exact width, height
        // the layout height if positive, else whatever the content needs.
        if (header != null && header.isLayoutRequested()) {
            int widthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
            int heightSpec;
            ViewGroup.LayoutParams layoutParams = header.getLayoutParams();
            if (layoutParams != null && layoutParams.height > 0) {
                heightSpec = MeasureSpec.makeMeasureSpec(layoutParams.height, MeasureSpec.EXACTLY);
            } else {
                heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            }
            header.measure(widthSpec, heightSpec);
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Rows are drawn first so the pinned header lies on top of them.
        super.dispatchDraw(canvas);
        if (pinnedAdapter == null || !shouldPin || currentHeader == null) {
            return;
        }
        int saveCount = canvas.save();
        canvas.translate(0, headerOffset);
        // Clipping to the header's own height keeps it from painting over the rows below it.
        canvas.clipRect(0, 0, getWidth(), currentHeader.getMeasuredHeight());
        currentHeader.draw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
