package com.rensavio.obdario.commonlibrary.view;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list item binder with an item click listener; the same binder as ItemClickBinder
 * (its OnItemClickListener included).
 */
public abstract class ItemBinder<T, VH extends RecyclerView.ViewHolder> extends ItemClickBinder<T, VH> {
}
