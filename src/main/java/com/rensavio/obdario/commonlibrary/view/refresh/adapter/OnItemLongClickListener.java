package com.rensavio.obdario.commonlibrary.view.refresh.adapter;

import android.view.View;

/**
 * Long click on an item of a BaseRensaVioAdapter; true when the click was consumed.
 */
public interface OnItemLongClickListener {
    boolean onItemLongClick(BaseRensaVioAdapter adapter, View view, int position);
}
