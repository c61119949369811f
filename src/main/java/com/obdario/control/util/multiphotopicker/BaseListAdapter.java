/*
 * Provides a generic list adapter over a list of items and one row layout: getView gets a recycled
 * or newly inflated ViewHolder for the row and passes it, with the item at that position, to the
 * subclass's convert2, which fills the views. Row ids are just positions.
 */
package com.obdario.control.util.multiphotopicker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * 通用ListAdapter
 *
 * @param <T> 列表项数据类型
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    /**
     * 上下文
     */
    protected Context context;
    /**
     * 列表项数据列表
     */
    protected List<T> items;
    /**
     * 列表项布局Id
     */
    protected final int layoutId;

    public BaseListAdapter(Context context, LinkedList<T> items, int layoutId) {
        this.context = context;
        LayoutInflater.from(this.context);
        this.items = items;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The holder is reused whenever convertView is non-null, so convert2 must reset every view
        // it touches instead of assuming a fresh row.
        ViewHolder helper = ViewHolder.obtain(context, convertView, parent, layoutId, position);
        convert2(helper, items.get(position));
        return helper.getRootView();
    }

    /**
     * 数据填充至列表项
     */
    public abstract void convert2(ViewHolder helper, T item);

}
