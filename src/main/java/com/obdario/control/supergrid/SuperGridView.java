package com.obdario.control.supergrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 不滚动的网格：按列数把适配器的项排成若干行（可放在滚动视图里）
 */
public class SuperGridView extends LinearLayout {

    /**
     * 网格项点击
     */
    public interface SuperGridItemClickListener {
        void onItemClick(LinearLayout parent, View view, int position);
    }

    /**
     * 网格的适配器；数据变化后调用 notifyDataSetChanged 重新排列
     */
    public abstract static class SuperGridAdapter {

        private SuperGridView gridView;

        public abstract int getCount();

        public abstract Object getItem(int position);

        public abstract long getItemId(int position);

        public abstract View getView(int position);

        public void notifyDataSetChanged() {
            if (gridView != null) {
                gridView.layoutItems();
            }
        }
    }

    private int numColumns = 1;

    private SuperGridAdapter adapter;

    private SuperGridItemClickListener itemClickListener;

    public SuperGridView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public SuperGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setNumColumns(int numColumns) {
        this.numColumns = Math.max(1, numColumns);
        layoutItems();
    }

    public int getNumColumns() {
        return numColumns;
    }

    public void setAdapter(SuperGridAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.gridView = null;
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.gridView = this;
        }
        layoutItems();
    }

    public SuperGridAdapter getAdapter() {
        return adapter;
    }

    public void setOnItemClickListener(SuperGridItemClickListener listener) {
        this.itemClickListener = listener;
    }

    void layoutItems() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        LinearLayout row = null;
        for (int i = 0; i < count; i++) {
            if (i % numColumns == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            final View item = adapter.getView(i);
            if (item == null) {
                continue;
            }
            final int position = i;
            final LinearLayout parent = row;
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(parent, item, position);
                    }
                }
            });
            row.addView(item, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        if (row != null) {
            int rest = count % numColumns;
            if (rest != 0) {
                for (int i = rest; i < numColumns; i++) {
                    row.addView(new View(getContext()), new LayoutParams(0, 0, 1f));
                }
            }
        }
    }
}
