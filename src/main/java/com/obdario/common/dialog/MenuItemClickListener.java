package com.obdario.common.dialog;

import android.view.View;
import android.widget.AdapterView;

/**
 * Forwards list item clicks to the adapter's own click handler. The adapter field must be set
 * before the first click.
 */
class MenuItemClickListener implements AdapterView.OnItemClickListener {
    
    MenuAdapter adapter;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row view is passed on because its tag holds the ViewHolder.
        adapter.itemClickListener.onClick(view);
    }
}
