package com.obdario.common.dialog;

import android.graphics.drawable.Drawable;

/**
 * Row model for MenuAdapter; the adapter reads these public fields each time it binds a row.
 */
public class MenuItem {

    public String title = "";
    
    public int menuId = 0;
    
    public String subtitle = "";
    
    public int subtitleResId = 0;
    
    public Drawable icon = null;
    
    public boolean showSubtitle = false;
    
    public boolean visible = true;
    
    public boolean clickable = true;
    
    public CustomzieHelp.AppNewTipType newTipType = CustomzieHelp.AppNewTipType.NONE;
    
    /**
     * Any value above zero greys the row out and starts the adapter's shared countdown.
     */
    public long countdownMillis = 0;
    
    public MenuItem(int menuId, String title) {
        this.menuId = menuId;
        this.title = title;
        // Overrides the empty default, so the subtitle stays hidden until one is assigned.
        this.subtitle = null;

        this.icon = null;
    }
}
