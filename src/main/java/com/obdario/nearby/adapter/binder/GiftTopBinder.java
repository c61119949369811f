/*
 * Header row of the gift wall. It inflates item_gift_wall_top and binds nothing from the
 * GiftTopBean, so the row shows only what the layout holds.
 */
package com.obdario.nearby.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.nearby.entity.GiftTopBean;
import com.ms.rensavio.R;

import me.drakeet.multitype.ItemViewBinder;

/**
 * The header row of the gift wall: the section's title over the full width.
 */
public class GiftTopBinder extends ItemViewBinder<GiftTopBean, GiftTopBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_gift_wall_top, parent, false));
    }

    /**
     * Intentionally empty: no field of the bean reaches the view.
     */
    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull GiftTopBean item) {
    }

    /**
     * Holds only the row view; there are no child views to cache.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
