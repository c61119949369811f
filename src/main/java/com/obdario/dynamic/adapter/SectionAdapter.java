package com.obdario.dynamic.adapter;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Flattens sections into one list where each section is a header row followed by its items.
 * Example: one section of 3 items gives getCount() 4, with position 0 the header and positions 1
 * to 3 items 0 to 2.
 */
public abstract class SectionAdapter extends BaseAdapter implements PinnedHeaderListView.PinnedHeaderAdapter {

    private static int headerViewType;
    private static int defaultViewType;

    /**
     * Position-keyed caches. They stay valid only until notifyDataSetChanged or
     * notifyDataSetInvalidated clears them.
     */
    private SparseArray<Integer> sectionCache = new SparseArray<Integer>();
    private SparseArray<Integer> itemPositionCache = new SparseArray<Integer>();
    private SparseArray<Integer> sectionSizeCache = new SparseArray<Integer>();
    /**
     * -1 marks "not computed yet"; a real count is never negative.
     */
    private int cachedCount = -1;
    private int sectionCount = -1;

    /**
     * Get the total number of sections, cached until the data set changes
     *
     * @return count of sections
     */
    private int getSectionCount() {
        if (sectionCount >= 0) return sectionCount;

        // Subclasses must be CommentsAdapter, or this cast throws ClassCastException.
        CommentsAdapter adapter = (CommentsAdapter) this;
        // the list always has a single section
        sectionCount = 1;
        return sectionCount;
    }

    /***
     * Get the number of items in the section
     *
     * @param section the index of the section
     * @return the number of items in the section
     */
    abstract public int getItemCountInSection(int section);

    /***
     * Get the header view of the section
     *
     * @param section the index of the section
     * @return the header view
     */
    abstract public View getSectionHeaderView(int section, View convertView, ViewGroup parent);

    /***
     * Get the view of the item in the section
     *
     * @param section  the index of the section
     * @param position the index of the item in the section
     * @return the item view
     */
    abstract public View getItemView(int section, int position, View convertView, ViewGroup parent);


    private int getSectionSize(int section) {
        Integer cacheSize = sectionSizeCache.get(section);
        if (null != cacheSize) return cacheSize;

        int size = getItemCountInSection(section);
        sectionSizeCache.put(section, size);
        return size;
    }

    /**
     * Maps an adapter position to its index inside the section, counting from the first item. A
     * header position yields -1, and a position past the end yields 0.
     */
    public int getPositionInSection(int position) {
        Integer cachePosition = itemPositionCache.get(position);
        if (null != cachePosition) return cachePosition;

        int sectionPosition = 0;
        int numberSections = getSectionCount();
        for (int section = 0; section < numberSections; ++section) {
            // Plus one for the section header row.
            int sectionSize = getSectionSize(section) + 1;
            if (position >= sectionPosition && position < sectionPosition + sectionSize) {
                int newPosition = position - (sectionPosition + 1);
                itemPositionCache.put(position, newPosition);
                return newPosition;
            }
            sectionPosition += sectionSize;
        }
        return 0;
    }

    /***
     * Get the section index for the specified position
     *
     * @param position position in the adapter
     * @return the section index
     */
    public final int getSectionForPosition(int position) {
        Integer cacheSection = sectionCache.get(position);
        if (null != cacheSection) return cacheSection;

        int sections = getSectionCount();
        int sectionPosition = 0;
        for (int section = 0; section < sections; ++section) {
            int sectionSize = getSectionSize(section) + 1;
            if (position >= sectionPosition && position < sectionPosition + sectionSize) {
                sectionCache.put(position, section);
                return section;
            }
            sectionPosition += sectionSize;
        }
        return 0;
    }

    /**
     * Returns the view type of the header for the given section.
     * The list view type of a header is this value plus one.
     *
     * @param section the section index in the adapter
     * @return the type id
     */
    public int getSectionViewType(int section) {
        // Kept at 0 so the header type, this value plus one, stays below getViewTypeCount().
        return defaultViewType;
    }

    /**
     * Returns whether the specified position is header of its section
     *
     * @param position the position in the adapter. Must be between 0 and {@link #getCount()}.
     * @return True if this position is the header of its section, false otherwise.
     */
    public final boolean isSectionHeader(int position) {
        int sectionPosition = 0;
        int numberSections = getSectionCount();
        for (int section = 0; section < numberSections; ++section) {
            if (position == sectionPosition) return true;
            if (position < sectionPosition) return false;
            sectionPosition += getSectionSize(section) + 1;
        }
        return false;
    }

    @Override
    public final int getCount() {
        if (cachedCount >= 0) return cachedCount;

        int count = 0;
        int numberOfSections = getSectionCount();
        for (int i = 0; i < numberOfSections; i++)
            count += 1 /* section header view */ + getSectionSize(i) /* count the items */;
        cachedCount = count;
        return count;
    }

    @Override public final Object getItem(int position) {
        int section = getSectionForPosition(position);
        position = getPositionInSection(position);
        return ((CommentsAdapter) this).getComment(position);
    }

    /**
     * Returns the index inside the section, so ids repeat across sections and a header gets -1.
     */
    @Override public final long getItemId(int position) {
        int section = getSectionForPosition(position);
        position = getPositionInSection(position);
        CommentsAdapter adapter = (CommentsAdapter) this;
        return position;
    }

    /**
     * Headers report type 1 and items type 0. BaseAdapter requires every type to lie between 0 and
     * getViewTypeCount() - 1.
     */
    @Override public final int getItemViewType(int position) {
        if (isSectionHeader(position)) {
            int section = getSectionForPosition(position);
            return getSectionViewType(section) + 1;
        } else {
            int section = getSectionForPosition(position);
            int itemPosition = getPositionInSection(position);
            return headerViewType;
        }
    }

    @Override public final int getViewTypeCount() {
        return 2;
    }

    @Override public final View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        if (isSectionHeader(position)) {
            int section = getSectionForPosition(position);
            view = getSectionHeaderView(section, convertView, parent);
        } else {
            int section = getSectionForPosition(position);
            int itemPosition = getPositionInSection(position);
            view = getItemView(section, itemPosition, convertView, parent);
        }
        return view;
    }

    /**
     * Caches are reset before notifying, so observers that call getCount() again see the new data.
     */
    @Override public void notifyDataSetChanged() {
        sectionCache.clear();
        itemPositionCache.clear();
        sectionSizeCache.clear();
        cachedCount = -1;
        sectionCount = -1;
        super.notifyDataSetChanged();
    }

    @Override public void notifyDataSetInvalidated() {
        sectionCache.clear();
        itemPositionCache.clear();
        sectionSizeCache.clear();
        cachedCount = -1;
        sectionCount = -1;
        super.notifyDataSetInvalidated();
    }
}
