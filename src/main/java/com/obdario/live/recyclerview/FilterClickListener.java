/*
 * Callback for choosing a filter and reporting the current one.
 */
package com.obdario.live.recyclerview;

public interface FilterClickListener {
    public void onItemClick(String filterType);

    public String getFilterType();
}
