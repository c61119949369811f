/*
 * Binds the static "no person found" row of the add-person search, inflating item_search_empty
 * with no data.
 */
package com.obdario.chat.model.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.chat.model.bean.SearchEmptyBean;
import com.ms.rensavio.R;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 添加人没有找到
 */
public class SearchEmptyBinder extends ItemViewBinder<SearchEmptyBean, SearchEmptyBinder.ViewHolder> {

    public SearchEmptyBinder() {
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_search_empty, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Reads nothing from the bean: the row only shows the inflated layout.
     */
    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull SearchEmptyBean item) {
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
