package com.obdario.common.util;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Compares an adapter's old rows with new ones and tells the adapter what moved, came or went.
 * The static calls (under the names the screens use) must run while the adapter's list still
 * holds the old rows; the caller puts the new rows in afterwards.
 * <p>
 * Two rows are the same row when they are equal, or of the same class and the same object's
 * contents; their contents are the same when they are equal.
 */
public class DiffCallback extends DiffUtil.Callback {

    private final List<?> oldItems;
    private final List<?> newItems;

    public DiffCallback(List<?> oldItems, List<?> newItems) {
        this.oldItems = oldItems;
        this.newItems = newItems;
    }

    @Override
    public int getOldListSize() {
        return oldItems == null ? 0 : oldItems.size();
    }

    @Override
    public int getNewListSize() {
        return newItems == null ? 0 : newItems.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        Object o = oldItems.get(oldItemPosition);
        Object n = newItems.get(newItemPosition);
        if (o == n) {
            return true;
        }
        return o != null && n != null && o.getClass() == n.getClass() && o.equals(n);
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        Object o = oldItems.get(oldItemPosition);
        Object n = newItems.get(newItemPosition);
        return o == null ? n == null : o.equals(n);
    }

    /** Works out the changes from oldItems to newItems and hands them to the adapter. */
    public static void dispatchUpdates(List<?> oldItems, List<?> newItems, RecyclerView.Adapter<?> adapter) {
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffCallback(oldItems, newItems), true);
        result.dispatchUpdatesTo(adapter);
    }

    public static void notifyDiff(List<?> oldItems, List<?> newItems, RecyclerView.Adapter<?> adapter) {
        dispatchUpdates(oldItems, newItems, adapter);
    }

    public static void dispatchDiff(List<?> oldItems, List<?> newItems, RecyclerView.Adapter<?> adapter) {
        dispatchUpdates(oldItems, newItems, adapter);
    }

    public static void applyDiff(List<?> oldItems, List<?> newItems, RecyclerView.Adapter<?> adapter) {
        dispatchUpdates(oldItems, newItems, adapter);
    }

    public static void update(List<?> oldItems, List<?> newItems, RecyclerView.Adapter<?> adapter) {
        dispatchUpdates(oldItems, newItems, adapter);
    }

    public static void updateItems(List<?> oldItems, List<?> newItems, RecyclerView.Adapter<?> adapter) {
        dispatchUpdates(oldItems, newItems, adapter);
    }
}
