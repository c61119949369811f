/*
 * Shared list logic for album grids whose items can be swapped by dragging. It holds the list,
 * answers count and item lookups with bounds checks, resets upload flags and swaps two positions.
 * Subclasses supply getView. After a swap it sends the optional listener action 1 with the lower
 * of the two indexes, then refreshes.
 */
package com.obdario.view.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.obdario.control.callback.ActionListener;
import com.obdario.model.entity.DragUserAlbumInfo;

import java.util.ArrayList;

/**
 * Base adapter for a reorderable album of {@link DragUserAlbumInfo} items.
 */
public abstract class DragAlbumBaseAdapter extends BaseAdapter {
    /**
     * Data backbone for this adapter.
     */
    protected ArrayList<DragUserAlbumInfo> albumList;
    /** Optional {@link ActionListener} for this adapter */
    public ActionListener listener;
    /** Context for this adapter */
    protected Context context;
    /**
     * When true, swapItems leaves the list untouched and sends no notice.
     */
    boolean reorderDisabled = false;

    /**
     * Create a new adapter for {@code item} collection and {@code context}
     */
    public DragAlbumBaseAdapter(Context context, ArrayList<DragUserAlbumInfo> item, boolean reorderDisabled) {
        this.context = context;
        this.albumList = item;
        this.reorderDisabled = reorderDisabled;
    }

    public ArrayList<DragUserAlbumInfo> getAlbumList() {
        return albumList;
    }

    /**
     * Reset all item flags to 0 and refresh the adapter
     */
    public final void clearFlags() {
        // Requires a non-null albumList. Each item's flag goes back to 0 before a single refresh.
        for (DragUserAlbumInfo item : albumList) {
            item.flag = 0;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (albumList != null) {
            return albumList.size();
        } else {
            return 0;
        }
    }

    /**
     * Add-slot items (m_IsAdd) never move: if either end is one, nothing changes. Example: from 3
     * and to 1 puts t at 3 and f at 1, and the listener receives 1.
     */
    public final void swapItems(int from, int to) {
        DragUserAlbumInfo f = getItem(from);
        DragUserAlbumInfo t = getItem(to);
        if ((f != null && f.m_IsAdd) || (t != null && t.m_IsAdd)) {
            return;
        } else {
            if (!reorderDisabled) {
                // Each remove is followed by an add at the same index, so the size and every other
                // position stay fixed between the two steps.
                albumList.remove(from);
                albumList.add(from, t);
                albumList.remove(to);
                albumList.add(to, f);
                if (from > to) {
                    from = to;
                }
                if (listener != null) {
                    listener.onAction(1, from);
                }
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public DragUserAlbumInfo getItem(int location) {
        if (albumList != null && location >= 0 && location < albumList.size())
            return albumList.get(location);
        else
            return null;
    }

    @Override
    public long getItemId(int id) {
        // The position serves as the id, so ids follow positions rather than items after a swap.
        return id;
    }

}
