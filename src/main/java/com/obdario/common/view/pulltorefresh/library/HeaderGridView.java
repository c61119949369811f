/*
 * A GridView that shows header views: each header is wrapped in a FullWidthFixedViewLayout and
 * kept in headerViewInfos. setAdapter wraps the given adapter in a HeaderViewGridAdapter that
 * shares this same list, so headers added or removed later only need notifyDataSetChanged. The
 * wrapper reserves numColumns cells per header: the first cell returns the header's container and
 * the rest are invisible fillers of the same height, so the wrapped items start on a fresh row.
 * The column count is pushed into the wrapper on setNumColumns, on setAdapter and after every
 * measure, because with AUTO_FIT the real count is only known after measuring.
 */
package com.obdario.common.view.pulltorefresh.library;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;

/**
 * A GridView that can show header views above its items, each header spanning the whole width.
 * A header takes one row: its own cell plus empty cells filling the rest of the row.
 */
public class HeaderGridView extends GridView {

    /**
     * view is the caller's header and viewContainer the full-width frame holding it. Removal
     * matches on view.
     */
    private static class FixedViewInfo {
        View view;
        ViewGroup viewContainer;
    }

    private final ArrayList<FixedViewInfo> headerViewInfos = new ArrayList<FixedViewInfo>();
    /**
     * The requested count, kept as a fallback while getNumColumns does not yet give a positive
     * value.
     */
    private int numColumns = AUTO_FIT;

    public HeaderGridView(Context context) {
        super(context);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setNumColumns(int numColumns) {
        this.numColumns = numColumns;
        super.setNumColumns(numColumns);
        ListAdapter adapter = getAdapter();
        if (adapter instanceof HeaderViewGridAdapter) {
            ((HeaderViewGridAdapter) adapter).setNumColumns(columns());
        }
    }

    /**
     * Falls back from the measured count to the requested one, then to 1. The result is always at
     * least 1, so headerCells and the modulo in getView never work with zero columns.
     */
    private int columns() {
        int n = getNumColumns();
        if (n <= 0) n = numColumns;
        return n > 0 ? n : 1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // GridView settles its actual column count during measure, so the wrapper is updated
        // afterwards. It notifies only when the count changed.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ListAdapter adapter = getAdapter();
        if (adapter instanceof HeaderViewGridAdapter) {
            ((HeaderViewGridAdapter) adapter).setNumColumns(columns());
        }
    }

    public void addHeaderView(View v) {
        addHeaderView(v, null, true);
    }

    public void addHeaderView(View v, Object data, boolean isSelectable) {
        FixedViewInfo info = new FixedViewInfo();
        // The container stretches the header to the grid's full width instead of one column's
        // width.
        FrameLayout container = new FullWidthFixedViewLayout(getContext());
        container.addView(v);
        info.view = v;
        info.viewContainer = container;
        headerViewInfos.add(info);
        ListAdapter adapter = getAdapter();
        // The wrapper shares headerViewInfos, so it already sees the new header and only needs to
        // notify. Before setAdapter, the header is simply stored and picked up when the adapter is
        // wrapped.
        if (adapter instanceof HeaderViewGridAdapter) {
            ((HeaderViewGridAdapter) adapter).notifyDataSetChanged();
        }
    }

    public int getHeaderViewCount() {
        return headerViewInfos.size();
    }

    public boolean removeHeaderView(View v) {
        for (int i = 0; i < headerViewInfos.size(); i++) {
            // Compared by identity. Only the first matching header is removed.
            if (headerViewInfos.get(i).view == v) {
                FixedViewInfo info = headerViewInfos.remove(i);
                // The header is detached from its container so it can be added to another parent.
                info.viewContainer.removeView(v);
                ListAdapter adapter = getAdapter();
                if (adapter instanceof HeaderViewGridAdapter) {
                    ((HeaderViewGridAdapter) adapter).notifyDataSetChanged();
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (adapter != null) {
            // Each call makes a new wrapper. getAdapter then returns the wrapper, and
            // getWrappedAdapter gives the caller's adapter.
            HeaderViewGridAdapter wrapper = new HeaderViewGridAdapter(headerViewInfos, adapter);
            wrapper.setNumColumns(columns());
            super.setAdapter(wrapper);
        } else {
            super.setAdapter(null);
        }
    }

    /** Measures its child with the grid's full width. */
    private class FullWidthFixedViewLayout extends FrameLayout {
        FullWidthFixedViewLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Grid width minus padding: for example, 1080 with 24 on each side gives 1032.
            int targetWidth = HeaderGridView.this.getMeasuredWidth()
                    - HeaderGridView.this.getPaddingLeft() - HeaderGridView.this.getPaddingRight();
            if (targetWidth > 0) {
                // The grid's inner width replaces the cell's width, UNSPECIFIED becoming EXACTLY
                // and other modes being kept. Nothing changes while the grid has no measured width
                // yet.
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(targetWidth, MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? MeasureSpec.EXACTLY : MeasureSpec.getMode(widthMeasureSpec));
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /** Puts each header in a row of its own ahead of the wrapped adapter's items. */
    private static class HeaderViewGridAdapter implements WrapperListAdapter {
        private final DataSetObservable dataSetObservable = new DataSetObservable();
        private final ListAdapter adapter;
        private final ArrayList<FixedViewInfo> headerViewInfos;
        /**
         * 1 until the grid pushes its column count.
         */
        private int numColumns = 1;

        HeaderViewGridAdapter(ArrayList<FixedViewInfo> headerViewInfos, ListAdapter adapter) {
            this.adapter = adapter;
            this.headerViewInfos = headerViewInfos;
        }

        void setNumColumns(int numColumns) {
            // Values of zero or below are ignored, and only a real change notifies observers.
            if (numColumns > 0 && this.numColumns != numColumns) {
                this.numColumns = numColumns;
                notifyDataSetChanged();
            }
        }

        void notifyDataSetChanged() {
            dataSetObservable.notifyChanged();
        }

        private int headerCells() {
            // For example, 2 headers in 3 columns take 6 cells, so the wrapped item 0 sits at
            // position 6.
            return headerViewInfos.size() * numColumns;
        }

        @Override
        public int getCount() {
            return headerCells() + (adapter != null ? adapter.getCount() : 0);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter == null || adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            int headers = headerCells();
            if (position < headers) {
                // Header and filler cells are never clickable.
                return false;
            }
            return adapter != null && adapter.isEnabled(position - headers);
        }

        @Override
        public Object getItem(int position) {
            int headers = headerCells();
            if (position < headers) {
                return null;
            }
            return adapter != null ? adapter.getItem(position - headers) : null;
        }

        @Override
        public long getItemId(int position) {
            int headers = headerCells();
            if (adapter != null && position >= headers) {
                return adapter.getItemId(position - headers);
            }
            // Header and filler cells have id -1.
            return -1;
        }

        @Override
        public boolean hasStableIds() {
            return adapter != null && adapter.hasStableIds();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int headers = headerCells();
            if (position < headers) {
                // position / numColumns picks the header row. With 3 columns, position 4 is header
                // 1, column 1, so it gets a filler.
                ViewGroup headerContainer = headerViewInfos.get(position / numColumns).viewContainer;
                if (position % numColumns == 0) {
                    return headerContainer;
                }
                // Only a plain View, that is an earlier filler, is reused; any other recycled view
                // is replaced.
                if (convertView == null || convertView.getClass() != View.class) {
                    convertView = new View(parent.getContext());
                }
                convertView.setVisibility(View.INVISIBLE);
                // Copies the header container's current height so the row lines up. Before the
                // header has been laid out, this height is 0.
                convertView.setMinimumHeight(headerContainer.getHeight());
                return convertView;
            }
            return adapter.getView(position - headers, convertView, parent);
        }

        @Override
        public int getItemViewType(int position) {
            int headers = headerCells();
            if (position < headers) {
                // The header cell uses ITEM_VIEW_TYPE_HEADER_OR_FOOTER. Fillers use the type
                // number just past the wrapped adapter's types (the extra type counted in
                // getViewTypeCount), so they never mix with item views in recycling.
                return position % numColumns == 0 ? android.widget.AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER
                        : adapter != null ? adapter.getViewTypeCount() : 1;
            }
            return adapter != null ? adapter.getItemViewType(position - headers) : 0;
        }

        @Override
        public int getViewTypeCount() {
            // Counts one extra type for the filler cells.
            return adapter != null ? adapter.getViewTypeCount() + 1 : 2;
        }

        @Override
        public boolean isEmpty() {
            // Empty only when there are neither headers nor wrapped items.
            return (adapter == null || adapter.isEmpty()) && headerViewInfos.isEmpty();
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // The observer is registered both here, for header and column changes, and with the
            // wrapped adapter, for its data changes.
            dataSetObservable.registerObserver(observer);
            if (adapter != null) {
                adapter.registerDataSetObserver(observer);
            }
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            dataSetObservable.unregisterObserver(observer);
            if (adapter != null) {
                adapter.unregisterDataSetObserver(observer);
            }
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }
    }
}
