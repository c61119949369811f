package com.obdario.live.entity;

/**
 * One beauty filter of the filter list: its shown name, its filter type and its place in the list.
 */
public class ItemData {
    public String filterName;
    public String filterType;
    public int position;
}
