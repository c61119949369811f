/*
 * Adapts a list of items to rows inflated from one layout, caching the views found for a fixed set
 * of ids in each row's tag so recycled rows skip the lookup. getView fetches or builds that cached
 * list, and each non-null view is handed one at a time to the subclass's bindItemView with the
 * row's item, so the subclass must tell the views apart itself.
 */
package com.obdario.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Item 列表视图适配器
 */
public abstract class ItemListAdapter<DataType> extends BaseAdapter {
    protected Context context;
    private List<DataType> items = new ArrayList<>();
    private int layoutId;
    private int[] viewIds;
    private LayoutInflater inflater;

    public ItemListAdapter(Context context, int layoutId, int[] viewIds) {
        this.context = context;
        this.layoutId = layoutId;
        this.viewIds = viewIds;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public List<DataType> getItems() {
        // Returns the adapter's own list, so changes made through it alter what the rows show.
        return items;
    }

    /**
     * 设置列表数据
     */
    public void setItems(List<DataType> tempItems) {
        // Invalidates before the contents change; the items are copied into the existing list, so
        // later changes to tempItems do not reach the adapter.
        notifyDataSetInvalidated();
        items.clear();
        items.addAll(tempItems);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        List<View> views;
        if (convertView == null) {
            convertView = inflater.inflate(layoutId, parent, false);
            views = new ArrayList<>();
            for (int i = 0; i < viewIds.length; i++) {
                // Views are cached in viewIds order; an id missing from the layout leaves a null
                // entry, which bindViews skips.
                views.add(convertView.findViewById(viewIds[i]));
            }
            convertView.setTag(views);
        } else {
            views = (List<View>) convertView.getTag();
        }
        bindViews(position, views);
        return convertView;
    }

    public void addItems(List<DataType> tempItems) {
        // Appends without any notify call, so the list view sees the new rows only once the
        // adapter is notified.
        this.items.addAll(tempItems);
    }

    private void bindViews(int position, List<View> views) {
        DataType item = items.get(position);
        // A null item binds nothing, so a recycled row keeps whatever the previous item showed.
        if (item == null) {
            return;
        }
        for (int i = 0; i < views.size(); i++) {
            View view = views.get(i);
            if (view != null) {
                bindItemView(position, view, item);
            }
        }
    }

    /**
     * 绑定数据
     *
     * @param position Item位置
     * @param view     要绑定的视图
     * @param item     Item数据
     */
    protected abstract void bindItemView(int position, View view, DataType item);

    /**
     * 安全设置文本
     *
     * @param textView 要设置的文本视图
     * @param text     文本，为空时设置为空字符串
     */
    protected final void setTextSafely(TextView textView, String text) {
        textView.setText(TextUtils.isEmpty(text) ? "" : text);
    }
}
