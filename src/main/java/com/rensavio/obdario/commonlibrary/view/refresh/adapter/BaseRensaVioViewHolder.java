package com.rensavio.obdario.commonlibrary.view.refresh.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * View holder of the adapters built on BaseRensaVioAdapter.
 */
public class BaseRensaVioViewHolder extends RecyclerView.ViewHolder {
    public BaseRensaVioViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
