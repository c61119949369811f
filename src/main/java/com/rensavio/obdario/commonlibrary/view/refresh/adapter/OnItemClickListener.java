package com.rensavio.obdario.commonlibrary.view.refresh.adapter;

import android.view.View;

/**
 * Click on an item of a BaseRensaVioAdapter; position is the layout position.
 */
public interface OnItemClickListener {
    void onItemClick(BaseRensaVioAdapter adapter, View view, int position);
}
