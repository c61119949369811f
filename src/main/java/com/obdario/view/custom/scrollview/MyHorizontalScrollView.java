/*
 * Lays out one view per adapter item in a horizontal row that can scroll; a data set observer
 * rebuilds the row whenever the adapter reports a change, and each item's click is passed on with
 * its index.
 */
package com.obdario.view.custom.scrollview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * Horizontal row filled with one view per adapter item; rebuilt when the adapter's data changes.
 * A tap on an item reports the view and its index to the OnItemClickListener.
 */
public class MyHorizontalScrollView extends HorizontalScrollView {

    public interface OnItemClickListener {
        void onClick(View view, int index);
    }

    private LinearLayout container;
    private BaseAdapter adapter;
    private OnItemClickListener onItemClickListener;
    /**
     * Change and invalidation both rebuild the whole row.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillItems();
        }

        @Override
        public void onInvalidated() {
            fillItems();
        }
    };

    public MyHorizontalScrollView(Context context) {
        this(context, null);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        // Wrap-content width lets the row grow past the view's width so it can scroll.
        addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setAdapter(BaseAdapter adapter) {
        // Unregisters from the old adapter so its later changes no longer rebuild this row.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // Builds the row at once; a null adapter just leaves it empty.
        fillItems();
    }

    private void fillItems() {
        // Every rebuild drops all item views and asks getView for new ones with a null
        // convertView, so no view is ever reused.
        container.removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            final int index = i;
            View item = adapter.getView(i, null, container);
            // Replaces any click listener the adapter put on the item's root view.
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at click time, so a listener set after the row was built still gets the
                    // clicks.
                    if (onItemClickListener != null) {
                        onItemClickListener.onClick(v, index);
                    }
                }
            });
            container.addView(item);
        }
    }
}
