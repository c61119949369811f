/*
 * Binds a plain section-title row whose item is a String, using the raw ItemViewBinder type, so
 * the holder and item are cast on every bind.
 */
package com.obdario.chat.model.binder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ms.rensavio.R;

import me.drakeet.multitype.ItemViewBinder;

public class SearchTitleBinder extends ItemViewBinder {

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object o) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // The registered item must be a String; any other type throws ClassCastException here.
        String searchTitle = (String) o;
        viewHolder.itemView.getContext();
        // Null or empty titles become "" so a recycled row's old title is cleared.
        viewHolder.titleText.setText(TextUtils.isEmpty(searchTitle) ? "" : searchTitle);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_search_title, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Holds the single title view, looked up once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;

        ViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_search_title);
        }
    }
}
