/*
 * Base RecyclerView adapter that keeps the item list, a context, click and long-click listeners
 * and an optional header view for subclasses to bind with. When headerView is non-null it takes
 * layout position 0. The item count then grows by one, and getRealPosition shifts positions down
 * by one.
 */
package com.rensavio.obdario.commonlibrary.view.refresh.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRensaVioAdapter<T, VH extends com.rensavio.obdario.commonlibrary.view.refresh.adapter.BaseRensaVioViewHolder> extends
        RecyclerView.Adapter<VH> {

    protected List<T> data;
    protected Context context;
    protected OnItemClickListener onItemClickListener;
    protected OnItemLongClickListener onItemLongClickListener;

    protected View headerView;

    public BaseRensaVioAdapter(List<T> data, Context context) {
        // A null list becomes an empty ArrayList, so getData keeps its NonNull promise and
        // getItemCount never dereferences null.
        this.data = data == null ? new ArrayList<T>() : data;
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    public List<T> getData() {
        return data;
    }

    @Override
    public int getItemCount() {
        // With 5 items and a header this reports 6.
        return headerView == null ? data.size() : data.size() + 1;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public OnItemLongClickListener getOnItemLongClickListener() {
        return onItemLongClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public View getHeaderView() {
        return headerView;
    }

    // The header, if present, takes the first layout position.
    public int getRealPosition(BaseRensaVioViewHolder holder) {
        int position = holder.getLayoutPosition();
        // Example: with a header, layout position 3 maps to data index 2, and the header itself
        // maps to -1.
        return headerView != null ? position - 1 : position;
    }

}
