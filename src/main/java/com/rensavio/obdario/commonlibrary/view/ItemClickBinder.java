/*
 * An abstract MultiType item binder that holds an optional click listener for subclasses to call
 * with the clicked view and its item.
 */
package com.rensavio.obdario.commonlibrary.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import me.drakeet.multitype.ItemViewBinder;

public abstract class ItemClickBinder<T, VH extends RecyclerView.ViewHolder> extends ItemViewBinder<T, VH> {

    /**
     * Null until setOnItemClickListener is called, and declared raw, so the item type is not
     * checked.
     */
    protected OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener<T> {
        void OnItemClick(View v, T data);
    }
}
