/*
 * RecyclerView adapter that delegates to a list of AdapterItem objects. Each item supplies its own
 * view type and binds its own holder. A holder for a view type is created by the first item in the
 * list that reports that type.
 */
package com.obdario.live.recyclerview;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class MyRecycleAdapter extends RecyclerView.Adapter {
    private List<AdapterItem> items;

    public MyRecycleAdapter(Activity activity, List<AdapterItem> items) {
        this.items = items;
    }

    /**
     * Linear scan that returns the first index with the given type, or -1 if none matches. For
     * items typed [1001, 2002], type 2002 gives 1.
     */
    public int findPositionByViewType(int viewType) {

        int size = getItemCount();
        for (int i = 0; i < size; ++i) {
            if (getItemViewType(i) == viewType) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Assumes every holder is a MyViewHolder, which createViewHolder returns.
        items.get(position).bindViewHolder((MyViewHolder) holder);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int position = findPositionByViewType(viewType);
        MyViewHolder myViewHolder = null;
        // An unmatched type returns a null holder.
        if (position == -1 || position >= getItemCount()) {
            return myViewHolder;
        }
        AdapterItem adapterItem = items.get(position);
        if (null != adapterItem) {
            myViewHolder = adapterItem.createViewHolder(parent);
        }
        return myViewHolder;
    }
}
