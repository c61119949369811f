/*
 * Shows a placeholder row in a MultiType RecyclerView list. An EmptyItem carries the message and
 * an optional icon resource, onCreateViewHolder inflates common_empty_binder, and onBindViewHolder
 * writes the text into tv_desc and the icon into iv_icon.
 */
package com.rensavio.obdario.commonlibrary.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import base.common.lang.util.CollectionUtils;

import com.rensavio.obdario.commonlibrary.R;

import me.drakeet.multitype.ItemViewBinder;

public class CommonEmptyBinder extends ItemViewBinder<CommonEmptyBinder.EmptyItem, CommonEmptyBinder.ViewHolder> implements View.OnClickListener {

    /**
     * Immutable data for one empty row; an imageRes of 0 means no icon was chosen.
     */
    public static class EmptyItem {
        private int imageRes;
        private String text;

        public EmptyItem(int imageRes, String text) {
            this.text = text;
            this.imageRes = imageRes;
        }

        /**
         * Leaves imageRes at 0, so the row shows the default blank icon when bound.
         */
        public EmptyItem(String text) {
            this.text = text;
        }

        public int getImageRes() {
            return this.imageRes;
        }

        public String getText() {
            return this.text;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView descView;

        /**
         * Looks up both views once when the holder is created, so each bind reuses them instead of
         * searching the layout again.
         */
        ViewHolder(View view) {
            super(view);
            this.iconView = (ImageView) view.findViewById(R.id.iv_icon);
            this.descView = (TextView) view.findViewById(R.id.tv_desc);
        }
    }

    public CommonEmptyBinder() {
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder viewHolder, @NonNull EmptyItem emptyItem) {
        viewHolder.descView.setText(CollectionUtils.toDisplayText(emptyItem.getText()));
        // Falls back to the default blank icon when no image resource was given
        viewHolder.iconView.setImageResource(emptyItem.getImageRes() == 0 ? R.drawable.common_fans_blank_icon : emptyItem.getImageRes());
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        // Passes false for attachToRoot so that the RecyclerView itself adds the row view to the
        // parent.
        View inflate = layoutInflater.inflate(R.layout.common_empty_binder, viewGroup, false);
        return new ViewHolder(inflate);
    }
}
