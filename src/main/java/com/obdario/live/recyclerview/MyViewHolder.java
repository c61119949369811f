package com.obdario.live.recyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The plain holder the adapter items bind their views to.
 */
public class MyViewHolder extends RecyclerView.ViewHolder {

    public MyViewHolder(View itemView) {
        super(itemView);
    }
}
